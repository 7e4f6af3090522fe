package com.lormelio.videolist.visibility.scroll;

import android.view.View;

/**
 * Gives the calculator the list's child views on screen and the item position of each.
 */
public interface ItemsPositionGetter {

    int getChildCount();

    View getChildAt(int index);

    /**
     * Position of the item shown in this child view, or -1 when it has none.
     */
    int getItemPosition(View view);
}
