/*
 * Shows a user's profile as a pager whose page count and titles come from the given title list.
 * Each page is a fragment built for the given user id, chosen by position.
 */
package com.teltenex.app.android.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.teltenex.app.android.R;
import com.teltenex.app.android.fragments.BaseFragment;
import com.teltenex.app.android.fragments.UserTagsAndPhotosFragment;
import com.teltenex.app.android.fragments.ViewUserHistoryFragment;

import java.util.List;

public class UserInfoPagerAdapter extends FragmentPagerAdapter {

    private List<String>  mTitle;
    private Context mContext;
    private long mUid;



    /**
     * Not read by any method here; the titles shown come from mTitle instead.
     */
    private final String[] TITLES = {
            "tagandphotos","userhistory",
    };

    private final int[] ICONS = {
            R.drawable.fan_home_icon,
            R.drawable.fan_draft_icon,
    };

    public UserInfoPagerAdapter(FragmentManager fm,Context context,List<String> title,long uid) {
        super(fm);

        mUid = uid;
        mContext = context;
        mTitle = title;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        // Uses the same list as getCount, so every position the pager asks for is in range.
        return mTitle.get(position);
    }

    @Override
    public int getCount() {
        return mTitle.size();
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment;
        // Only position 1 gets the history page. Every other position, such as 0 or a third
        // title's position 2, gets the tags-and-photos page with an empty second argument.
        switch (position){
            case 1:
                fragment = ViewUserHistoryFragment.newInstance(mUid);
                break;
            default:
                fragment = UserTagsAndPhotosFragment.newInstance(mUid,"");
                break;
        }

        return fragment;
    }
}
