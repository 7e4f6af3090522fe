/*
 * A fixed pager of PAGE_COUNT pages: position 1 builds AccountFragment and every other position
 * builds HomeFragment, both with two empty arguments. The context parameter is accepted but not
 * used.
 */
package com.teltenex.app.android.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.teltenex.app.android.fragments.AccountFragment;
import com.teltenex.app.android.fragments.HomeFragment;

/**
 * The two pages of HomeActivity, chosen by its bottom tabs: 0 the home stories, 1 the account.
 */
public class HomeActivityPagerAdapter extends FragmentPagerAdapter {
    private static final int PAGE_COUNT = 2;

    public HomeActivityPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when its manager has no fragment for that
        // position yet, so each page is built once and then reused.
        if (position == 1) {
            return AccountFragment.newInstance("", "");
        }
        return HomeFragment.newInstance("", "");
    }
}
