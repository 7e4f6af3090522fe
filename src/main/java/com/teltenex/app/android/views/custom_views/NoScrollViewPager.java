/*
 * Lets swipe paging be switched off. While mNoScroll is true, both touch callbacks return false
 * before ViewPager sees the event, so the pager neither takes touches from its pages nor follows
 * drags.
 */
package com.teltenex.app.android.views.custom_views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swipe paging can be turned off; pages are then changed only through
 * setCurrentItem.
 */
public class NoScrollViewPager extends ViewPager {

    private boolean mNoScroll = false;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        mNoScroll = noScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The check comes before super, so no drag state starts while paging is off.
        return !mNoScroll && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return !mNoScroll && super.onInterceptTouchEvent(event);
    }
}
