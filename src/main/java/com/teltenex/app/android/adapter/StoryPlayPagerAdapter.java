/*
 * Supplies one play-mode BaseSceneFragment per EventScene to a ViewPager, with the page count
 * equal to the list's current size.
 */
package com.teltenex.app.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.teltenex.app.android.dao.EventScene;
import com.teltenex.app.android.fragments.BaseSceneFragment;

import java.util.List;

public class StoryPlayPagerAdapter extends FragmentPagerAdapter {

    private List<EventScene> scenes;

    public StoryPlayPagerAdapter(FragmentManager fm, List<EventScene> scenes) {
        super(fm);
        this.scenes = scenes;
    }

    @Override
    public Fragment getItem(int position) {
        // Stays null when position is not below the list size.
        BaseSceneFragment fragment = null;
        if (scenes.size() > position) {
            EventScene scene = scenes.get(position);
            fragment = BaseSceneFragment.newPlayInstance(scene);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return scenes.size();
    }
}
