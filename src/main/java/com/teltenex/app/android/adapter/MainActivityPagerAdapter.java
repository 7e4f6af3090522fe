/*
 * Supplies the main screen's three tabs, each a FragmentFeed created with a feed type, and logs an
 * analytics event when a tab's fragment is made. TITLES fixes both the tab count and the titles,
 * so positions run from 0 to 2.
 */
package com.teltenex.app.android.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.teltenex.app.android.fragments.FragmentFeed;
import com.umeng.analytics.MobclickAgent;

public class MainActivityPagerAdapter extends FragmentPagerAdapter {
    private final String[] TITLES = { "发现", "最新", "吐槽" };
    private Context mContext;

    public MainActivityPagerAdapter(FragmentManager fm,Context context) {
        super(fm);
        mContext=context;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    /**
     * FragmentPagerAdapter calls this only when no fragment exists yet for the position, so each
     * event fires when the fragment is created, not on every page change. Position 0 maps to type
     * 2, 1 to type 1 and 2 to type 3. Any other position falls back to the position-0 case.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                MobclickAgent.onEvent(mContext,"turn_new");
                fragment = FragmentFeed.newInstance(2);
                break;
            case 1:
                MobclickAgent.onEvent(mContext,"turn_complain");
                fragment = FragmentFeed.newInstance(1);
                break;
            case 2:
                MobclickAgent.onEvent(mContext,"turn_discovery");
                fragment = FragmentFeed.newInstance(3);
                break;
            default:
                MobclickAgent.onEvent(mContext,"turn_new");
                fragment = FragmentFeed.newInstance(2);
                break;
        }
        return fragment;

    }
}
