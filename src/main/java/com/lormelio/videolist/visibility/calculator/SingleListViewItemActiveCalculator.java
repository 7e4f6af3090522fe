package com.lormelio.videolist.visibility.calculator;

import android.view.View;

import com.lormelio.videolist.visibility.items.ListItem;
import com.lormelio.videolist.visibility.items.ListItemData;
import com.lormelio.videolist.visibility.scroll.ItemsPositionGetter;

import java.util.List;

/**
 * Keeps one item of the list active: the one whose row is the most visible on screen. When
 * another row becomes the most visible one, the previous item is deactivated and that one is
 * activated through the callback. The list is read, not copied, so it must stay in the order of
 * the adapter's positions.
 */
public class SingleListViewItemActiveCalculator {

    /**
     * Told when the active item changes.
     */
    public interface Callback {
        void activateNewCurrentItem(ListItem item, View view, int position);

        void deactivateCurrentItem(ListItem item, View view, int position);
    }

    private final Callback mCallback;
    private final List<? extends ListItem> mListItems;
    private ListItemData mCurrentItem;

    public SingleListViewItemActiveCalculator(Callback callback, List<? extends ListItem> listItems) {
        mCallback = callback;
        mListItems = listItems;
    }

    /**
     * The active item, or null before any row was visible.
     */
    public ListItemData getmCurrentItem() {
        return mCurrentItem;
    }

    /**
     * Finds the most visible row among the children on screen (the upper one on a tie) and makes
     * its item the active one if it is not already. Rows with no visible part are never
     * activated.
     */
    public void onScrolled(ItemsPositionGetter itemsPositionGetter, int scrollState) {
        View bestView = null;
        int bestPosition = -1;
        int bestPercents = 0;
        for (int i = 0; i < itemsPositionGetter.getChildCount(); i++) {
            View view = itemsPositionGetter.getChildAt(i);
            int position = itemsPositionGetter.getItemPosition(view);
            if (position < 0 || position >= mListItems.size()) {
                continue;
            }
            int percents = mListItems.get(position).getVisibilityPercents(view);
            if (percents > bestPercents) {
                bestPercents = percents;
                bestView = view;
                bestPosition = position;
            }
        }
        if (bestView == null) {
            return;
        }
        if (mCurrentItem != null && mCurrentItem.getIndex() == bestPosition) {
            return;
        }
        // The list may have shrunk since the last call (a refresh clears it).
        if (mCurrentItem != null && mCurrentItem.getIndex() < mListItems.size()) {
            mCallback.deactivateCurrentItem(mListItems.get(mCurrentItem.getIndex()),
                    mCurrentItem.getView(), mCurrentItem.getIndex());
        }
        mCurrentItem = new ListItemData(bestPosition, bestView);
        mCallback.activateNewCurrentItem(mListItems.get(bestPosition), bestView, bestPosition);
    }
}
