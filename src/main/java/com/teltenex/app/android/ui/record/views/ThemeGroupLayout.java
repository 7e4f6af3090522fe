package com.teltenex.app.android.ui.record.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Observable;
import java.util.Observer;

/**
 * Strip of theme tiles with one choice. A tap passes the chosen theme's name to
 * mObservable.notifyObservers, and every tile in the strip marks itself chosen or not.
 */
public class ThemeGroupLayout extends LinearLayout {
    public final Observable mObservable = new Observable() {
        @Override
        public void notifyObservers(Object data) {
            // Observable only notifies after a change has been marked.
            setChanged();
            super.notifyObservers(data);
        }
    };

    public ThemeGroupLayout(Context context) {
        super(context);
    }

    public ThemeGroupLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof Observer) {
            mObservable.addObserver((Observer) child);
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (child instanceof Observer) {
            mObservable.deleteObserver((Observer) child);
        }
    }
}
