/*
 * Pages through a story's scenes, using edit fragments by default and play fragments when
 * read-only. With an end scene requested it adds one extra last page built from the story. Each
 * constructor sets more of the state; fields a constructor skips keep their defaults (false or
 * null). The list is kept as passed and appendScenes grows it in place.
 */
package com.teltenex.app.android.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.teltenex.app.android.dao.EventScene;
import com.teltenex.app.android.dao.EventStory;
import com.teltenex.app.android.fragments.BaseSceneFragment;

import java.util.List;

public class StoryScenePagerAdapter extends FragmentPagerAdapter {

    private List<EventScene> mScene;
    /**
     * Set only by the five-argument constructor, and getItem needs it to build the end page.
     */
    private EventStory mStory;

    private boolean mReadOnly;
    /**
     * When true, getCount reports one page more than there are scenes.
     */
    private boolean mWithEndScene;

    public StoryScenePagerAdapter(FragmentManager fm, List<EventScene> scenes) {
        super(fm);
        mScene = scenes;
    }

    public StoryScenePagerAdapter(FragmentManager fm, List<EventScene> scenes, boolean ro) {
        super(fm);
        mScene = scenes;
        mReadOnly = ro;
    }

    public StoryScenePagerAdapter(FragmentManager fm, EventStory story, List<EventScene> scenes, boolean ro, boolean we) {
        super(fm);
        mScene = scenes;
        mReadOnly = ro;
        mWithEndScene = we;

        mStory = story;
    }

    public void appendScenes(List<EventScene> data){
        mScene.addAll(data);
        // notifyDataSetChanged makes the pager call getCount again and pick up the new pages.
        notifyDataSetChanged();
    }

    public List<EventScene> getAllScene(){
       return mScene;
    }

    /**
     * Example: read-only with an end scene and 3 scenes gives 4 pages. Positions 0 to 2 become
     * play fragments, and position 3 equals mScene.size() and becomes the end page. Without
     * read-only, every position becomes an edit fragment.
     */
    @Override
    public BaseSceneFragment getItem(int position) {

        // read-only mode plays scenes and may append a final end page
        return mReadOnly ?
                mWithEndScene && position == mScene.size() ? BaseSceneFragment.newEndInstance(mStory, mStory.getEventId().longValue()) :
                        BaseSceneFragment.newPlayInstance(mScene.get(position)) :
                BaseSceneFragment.newInstance(mScene.get(position));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The extra end page has no scene of its own, so its title is an empty string.
        return position == mScene.size() ? "" : mScene.get(position).getCaption();
    }

    @Override
    public int getCount() {
        return !mWithEndScene ? mScene.size() : mScene.size() + 1;
    }
}
