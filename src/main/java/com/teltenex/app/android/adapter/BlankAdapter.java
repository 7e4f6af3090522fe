package com.teltenex.app.android.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager with one empty page per title; it only gives the tabs their count and titles. The list
 * is the caller's own, so changing it and calling notifyDataSetChanged retitles the tabs.
 */
public class BlankAdapter extends PagerAdapter {
    private Context mContext;
    private List<String> mTitles;

    public BlankAdapter(Context context, List<String> titles) {
        mContext = context;
        mTitles = titles;
    }

    @Override
    public int getCount() {
        return mTitles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = new View(mContext);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * The pages are all alike, so after a change every one is rebuilt; this lets the pager drop a
     * page when the titles shrink from two to one.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
