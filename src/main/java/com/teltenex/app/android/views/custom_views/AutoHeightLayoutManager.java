package com.teltenex.app.android.views.custom_views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Linear layout manager that measures its children, so a RecyclerView with a wrap_content height
 * (or one inside a scroll view) takes the full height of its rows.
 */
public class AutoHeightLayoutManager extends LinearLayoutManager {

    public AutoHeightLayoutManager(Context context) {
        super(context);
        setAutoMeasureEnabled(true);
    }
}
