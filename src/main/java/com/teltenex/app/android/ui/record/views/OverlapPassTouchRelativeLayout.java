/*
 * Lets touches pass through to children while watching them for double taps. Each event is fed to
 * a gesture detector without being consumed. When a double tap lands on a spot the listener
 * reports as a target, the listener is told.
 */
package com.teltenex.app.android.ui.record.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class OverlapPassTouchRelativeLayout extends RelativeLayout {
    private GestureDetector gestureDetector;
    private GestureDetectorListener gestureDetectorListener;

    public OverlapPassTouchRelativeLayout(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        init();
    }

    private void init() {
        this.gestureDetector = new GestureDetector(getContext(), new GSimpleOnGestureListener());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent paramMotionEvent) {
        // onTouchEvent always returns false, so the layout never intercepts and children still
        // receive every event.
        return onTouchEvent(paramMotionEvent);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent paramMotionEvent) {
        this.gestureDetector.onTouchEvent(paramMotionEvent);
        return false;
    }
    
    /**
     * With no listener set, double taps are ignored.
     */
    public void setOnTargetExecutor(GestureDetectorListener gestureDetectorListener) {
        this.gestureDetectorListener = gestureDetectorListener;
    }
    
    public interface GestureDetectorListener {
        public abstract void onDoubleTapConfirmed();
        
        /**
         * Receives the tap position in this layout's pixels, truncated to int.
         */
        public abstract boolean isTargetAt(int X, int y);
    }
    
    class GSimpleOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent paramMotionEvent) {
            if (gestureDetectorListener != null) {

                // Confirms the double tap only where the listener reports a target; the return
                // value tells the detector whether the tap was handled.
                if (gestureDetectorListener.isTargetAt((int) paramMotionEvent.getX(),
                        (int) paramMotionEvent.getY())) {
                    gestureDetectorListener.onDoubleTapConfirmed();
                    return true;
                } else {
                    return false;
                }
                
            }
            return false;
        }
    }
}
