package com.lormelio.videolist.visibility.items;

import android.view.View;

/**
 * The active item: its position in the list and the row view it was shown in when it became
 * active.
 */
public class ListItemData {

    private final int mIndex;
    private final View mView;

    public ListItemData(int index, View view) {
        mIndex = index;
        mView = view;
    }

    public int getIndex() {
        return mIndex;
    }

    public View getView() {
        return mView;
    }
}
