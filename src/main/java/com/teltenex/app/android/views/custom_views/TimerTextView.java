/*
 * Text view in Roboto Light that shows a seconds countdown through a NumberTextViewHandler and
 * hands it the stored completion listener each time a countdown starts.
 */
package com.teltenex.app.android.views.custom_views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.teltenex.app.android.views.NumberTextViewHandler;

/**
 * TextView showing a countdown in seconds.
 */
public class TimerTextView extends TextView {
    NumberTextViewHandler playHandler;

    TimerCompletedListener timerCompletedListener;

    public TimerTextView(Context context) {
        super(context);

        if (!isInEditMode()) {
            init(context);
        }

    }

    public TimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            init(context);
        }
    }

    public TimerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            init(context);
        }
    }

    private void init(Context context) {
        Typeface font = Typeface.createFromAsset(context.getAssets(), "Roboto-Light.ttf");
        setTypeface(font);
        // Ten is the start count that a stop or reset shows before any displayCounter call.
        playHandler = new NumberTextViewHandler(this, 10);
    }

    public TimerCompletedListener getTimerCompletedListener() {
        return timerCompletedListener;
    }

    public void setTimerCompletedListener(TimerCompletedListener timerCompletedListener) {
        this.timerCompletedListener = timerCompletedListener;
    }

    /**
     * The listener is passed at start, so setting a new one later affects only the next countdown.
     * Example: displayCounter(5) shows 5 down to 0, notifies the listener, then shows 5 again.
     * Must be called on the main thread.
     */
    public void displayCounter(final int count) {
        playHandler.playTextView(count, timerCompletedListener);
    }

    public void stopDisplayText() {
        playHandler.stopPlayTextView();
    }

    public boolean isShowCaption() {
        return playHandler.isShowCaption();
    }
}
