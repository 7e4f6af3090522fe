/*
 * Shows a user's store as a pager whose page count and titles come from the given title list.
 * Every page is a ProductionFragment for the user id; only the type string passed to it depends on
 * the position.
 */
package com.teltenex.app.android.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.teltenex.app.android.R;
import com.teltenex.app.android.fragments.ProductionFragment;

import java.util.List;

public class UserStorePagerAdapter extends FragmentPagerAdapter {

    private List<String>  mTitle;
    private Context mContext;
    private long mUid;



    /**
     * Not read by any method here; the page titles come from mTitle.
     */
    private final String[] TITLES = {
            "photo","photo_album",
    };

    private final int[] ICONS = {
            R.drawable.fan_home_icon,
            R.drawable.fan_draft_icon,
    };

    public UserStorePagerAdapter(FragmentManager fm,Context context,List<String> title,long uid) {
        super(fm);

        mUid = uid;
        mContext = context;
        mTitle = title;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return mTitle.get(position);
    }

    @Override
    public int getCount() {
        return mTitle.size();
    }

    @Override
    public Fragment getItem(int position) {
        ProductionFragment fragment;
        // Position 1 asks for "photo", and every other position, including 0, asks for
        // "photo_album". A title list longer than two therefore repeats the album page.
        switch (position){
            case 1:
                fragment = ProductionFragment.newInstance(mUid,"photo");
                break;
            default:
                fragment = ProductionFragment.newInstance(mUid,"photo_album");
                break;
        }

        return fragment;
    }
}
