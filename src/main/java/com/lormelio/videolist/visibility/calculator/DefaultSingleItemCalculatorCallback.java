package com.lormelio.videolist.visibility.calculator;

import android.view.View;

import com.lormelio.videolist.visibility.items.ListItem;

/**
 * Hands the change of the active item to the items themselves.
 */
public class DefaultSingleItemCalculatorCallback implements SingleListViewItemActiveCalculator.Callback {

    @Override
    public void activateNewCurrentItem(ListItem item, View view, int position) {
        item.setActive(view, position);
    }

    @Override
    public void deactivateCurrentItem(ListItem item, View view, int position) {
        item.deactivate(view, position);
    }
}
