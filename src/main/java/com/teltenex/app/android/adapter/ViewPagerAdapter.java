/*
 * Provides a fixed set of eight SampleFragment pages whose titles come from a caller-supplied
 * array.
 */
package com.teltenex.app.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.teltenex.app.android.fragments.SampleFragment;

public class ViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * getCount returns this instead of titles.length, so the titles array needs at least eight
     * entries or getPageTitle throws ArrayIndexOutOfBoundsException.
     */
    final int PAGE_COUNT = 8;
    private String[] titles;

    public ViewPagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        SampleFragment sampleFragment = null;
        // Each of the eight cases builds SampleFragment.newInstance with its own position. A
        // position outside 0 to 7 returns null, though getCount never offers one.
        switch (position) {
            case 0:
                sampleFragment = SampleFragment.newInstance(position);
                break;
            case 1:
                sampleFragment = SampleFragment.newInstance(position);
                break;
            case 2:
                sampleFragment = SampleFragment.newInstance(position);
                break;
            case 3:
                sampleFragment = SampleFragment.newInstance(position);
                break;
            case 4:
                sampleFragment = SampleFragment.newInstance(position);
                break;
            case 5:
                sampleFragment = SampleFragment.newInstance(position);
                break;
            case 6:
                sampleFragment = SampleFragment.newInstance(position);
                break;
            case 7:
                sampleFragment = SampleFragment.newInstance(position);
                break;
            default:

        }
        return sampleFragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}
