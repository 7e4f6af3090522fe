package com.teltenex.app.android.ui.record.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Horizontal scroller that tells its listener when the user moves it, by dragging or flinging.
 * Scrolls made from code between setIsAutoScroll(true) and setIsAutoScroll(false) are not
 * reported.
 */
public class HorizontalScrollViewEx extends HorizontalScrollView {
    private boolean mIsAutoScroll;
    private ScrollListener mScrollListener;

    public HorizontalScrollViewEx(Context context) {
        super(context);
    }

    public HorizontalScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsAutoScroll(boolean isAutoScroll) {
        mIsAutoScroll = isAutoScroll;
    }

    public void setOnFlingListener(ScrollListener listener) {
        mScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (!mIsAutoScroll && mScrollListener != null) {
            mScrollListener.OnChanged(l != oldl);
        }
    }

    public interface ScrollListener {
        /**
         * changed is true when the horizontal position moved.
         */
        void OnChanged(boolean changed);
    }
}
