/*
 * Adapts a RecyclerView with a LinearLayoutManager to ItemsPositionGetter: the children and their
 * count come from the layout manager, and each child's adapter position comes from the
 * RecyclerView, so the calculator can pair every attached row with its list item.
 */
package com.lormelio.videolist.visibility.scroll;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Reads the children through the list's layout manager and their positions from the
 * RecyclerView.
 */
public class RecyclerViewItemPositionGetter implements ItemsPositionGetter {

    private final LinearLayoutManager mLayoutManager;
    private final RecyclerView mRecyclerView;

    public RecyclerViewItemPositionGetter(LinearLayoutManager layoutManager, RecyclerView recyclerView) {
        mLayoutManager = layoutManager;
        mRecyclerView = recyclerView;
    }

    @Override
    public int getChildCount() {
        return mLayoutManager.getChildCount();
    }

    @Override
    public View getChildAt(int index) {
        return mLayoutManager.getChildAt(index);
    }

    @Override
    public int getItemPosition(View view) {
        // getChildAdapterPosition returns RecyclerView.NO_POSITION (-1) for a child with no
        // adapter position, which the calculator's range check skips.
        return mRecyclerView.getChildAdapterPosition(view);
    }
}
