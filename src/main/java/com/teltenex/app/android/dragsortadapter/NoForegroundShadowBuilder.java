package com.teltenex.app.android.dragsortadapter;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Drag shadow of a list item drawn without the item's foreground (e.g. its pressed ripple), and
 * held at the point where the finger touched the item rather than at its centre.
 */
public class NoForegroundShadowBuilder extends View.DragShadowBuilder {
    private final Point mTouchPoint;

    public NoForegroundShadowBuilder(View view, Point touchPoint) {
        super(view);
        mTouchPoint = touchPoint;
    }

    @Override
    public void onProvideShadowMetrics(Point shadowSize, Point shadowTouchPoint) {
        View view = getView();
        shadowSize.set(view.getWidth(), view.getHeight());
        shadowTouchPoint.set(mTouchPoint.x, mTouchPoint.y);
    }

    @Override
    public void onDrawShadow(Canvas canvas) {
        View view = getView();
        Drawable foreground = view.getForeground();
        view.setForeground(null);
        view.draw(canvas);
        view.setForeground(foreground);
    }
}
