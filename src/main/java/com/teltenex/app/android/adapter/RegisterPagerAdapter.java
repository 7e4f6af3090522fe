/*
 * Supplies one registration page, the phone-input fragment, to a ViewPager and passes it the mode
 * given at construction.
 */
package com.teltenex.app.android.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.teltenex.app.android.fragments.BaseFragment;
import com.teltenex.app.android.fragments.RegisterInputPhoneFragment;

public class RegisterPagerAdapter extends FragmentPagerAdapter {

    private int mode;

    public RegisterPagerAdapter(FragmentManager fm, int mode) {
        super(fm);
        this.mode = mode;
    }

    @Override
    public BaseFragment getItem(int i) {
        BaseFragment fragment = null;
        // Index 0 is the only page; any other index returns null, and getCount of 1 keeps the
        // pager from asking for one.
        switch(i){
            case 0:
                fragment = RegisterInputPhoneFragment.newInstance(mode);
                break;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title=null;
        switch(position){
            case 0:
                // The title is a fixed literal label, not a string resource.
                title="input_phone_fragment";
                break;
        }
        return title;
    }

    @Override
    public int getCount() {
        return 1;
    }
}
