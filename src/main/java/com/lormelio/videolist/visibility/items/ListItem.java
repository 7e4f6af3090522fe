package com.lormelio.videolist.visibility.items;

import android.view.View;

/**
 * An element of a list whose most visible row is made the active one.
 */
public interface ListItem {

    /**
     * Share of the row's view that is on screen, from 0 to 100.
     */
    int getVisibilityPercents(View view);

    void setActive(View newActiveView, int newActiveViewPosition);

    void deactivate(View currentView, int position);
}
