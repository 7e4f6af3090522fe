package com.teltenex.app.android.utils;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts the same small gap (2dp) on every side of each item of a grid.
 */
public class RecyclerInsetsDecoration extends RecyclerView.ItemDecoration {

    private final int mInsets;

    public RecyclerInsetsDecoration(Context context) {
        mInsets = ScreenUtil.instance(context).dip2px(2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(mInsets, mInsets, mInsets, mInsets);
    }
}
