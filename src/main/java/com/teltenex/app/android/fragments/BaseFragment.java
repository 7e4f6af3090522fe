package com.teltenex.app.android.fragments;

import android.support.v4.app.Fragment;

import com.umeng.analytics.MobclickAgent;

/**
 * Base of the app's fragments: each one is counted in the page statistics under getPageName()
 * while it is resumed.
 */
public abstract class BaseFragment extends Fragment {

    public BaseFragment() {
    }

    /**
     * Name under which the fragment is counted in the page statistics.
     */
    public abstract String getPageName();

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getPageName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getPageName());
    }
}
