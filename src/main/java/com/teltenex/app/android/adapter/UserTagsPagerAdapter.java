/*
 * Shows a user's tags as a pager whose page count and titles come from the given title list. Each
 * page is a UserTagsFragment for the user id with a category string picked by the page's position.
 */
package com.teltenex.app.android.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.teltenex.app.android.R;
import com.teltenex.app.android.fragments.UserTagsFragment;

import java.util.List;

public class UserTagsPagerAdapter extends FragmentPagerAdapter {

    private List<String>  mTitle;
    private Context mContext;
    private long mUid;



    /**
     * Not read by any method here; page titles come from mTitle.
     */
    private final String[] TITLES = {
            "properties","likes","super_reability",
    };

    private final int[] ICONS = {
            R.drawable.fan_home_icon,
            R.drawable.fan_draft_icon,
            R.drawable.fan_home_icon
    };

    public UserTagsPagerAdapter(FragmentManager fm,Context context,List<String> title,long uid) {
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
        UserTagsFragment userTagsFragment;
        // Positions 0, 1 and 2 map to "1", "2" and "3". Any later position, for example a fourth
        // title at position 3, falls to the default and repeats category "1".
        switch (position){
            case 0:
                userTagsFragment = UserTagsFragment.newInstance(mUid,"1");
                break;
            case 1:
                userTagsFragment = UserTagsFragment.newInstance(mUid,"2");
                break;
            case 2:
                userTagsFragment = UserTagsFragment.newInstance(mUid,"3");
                break;
            default:
                userTagsFragment = UserTagsFragment.newInstance(mUid,"1");
                break;
        }

        return userTagsFragment;
    }
}
