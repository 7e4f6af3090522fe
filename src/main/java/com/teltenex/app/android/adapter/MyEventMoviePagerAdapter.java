/*
 * Supplies a ViewPager with exactly two pages: position 0 creates an EventMoviesGridFragment and
 * position 1 an EventMoviesDraftFragment, each built with empty string arguments. Page titles are
 * read from the array passed to the constructor.
 */
package com.teltenex.app.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.teltenex.app.android.fragments.BaseFragment;
import com.teltenex.app.android.fragments.EventMoviesDraftFragment;
import com.teltenex.app.android.fragments.EventMoviesGridFragment;

public class MyEventMoviePagerAdapter extends FragmentPagerAdapter {

    /**
     * Indexed by page position, so it needs at least PAGE_COUNT entries; a shorter array makes
     * getPageTitle throw ArrayIndexOutOfBoundsException.
     */
    private String[] titles;

    public MyEventMoviePagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }

    final int PAGE_COUNT = 2;

    // Returns total number of pages
    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    // Returns the fragment to display for that page
    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 or 1 falls through the switch and returns null; ViewPager asks
        // only for positions below getCount.
        BaseFragment baseFragment = null;
        switch (position) {
            case 0:
                baseFragment = EventMoviesGridFragment.newInstance("", "");
                break;
            case 1:
                baseFragment = EventMoviesDraftFragment.newInstance("", "");
                break;
        }
        return baseFragment;
    }

    // Returns the page title for the top indicator
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

}
