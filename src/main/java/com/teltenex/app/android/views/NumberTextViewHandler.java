/*
 * Runs a once-per-second countdown in a weakly held TextView on the main looper, with message code
 * 1 as the tick and 10 as the reset. playTextView stores the start count and completion listener,
 * marks the caption as showing and calls run, which displays the count and schedules the first
 * tick. Each tick decrements and redisplays the count; on reaching zero it calls the listener and
 * posts a reset that puts the start count back on screen.
 */
package com.teltenex.app.android.views;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.teltenex.app.android.views.custom_views.TimerCompletedListener;

import java.lang.ref.WeakReference;

public final class NumberTextViewHandler extends Handler {
    private TimerCompletedListener listener;
    /**
     * Held weakly so a pending tick does not keep the view alive; once the view is collected,
     * ticks stop rescheduling and the listener is never called.
     */
    private final WeakReference<TextView> weakReferenceTextView;
    private int textViewContents;
    private int remainingCount;
    private float progressValue;
    private float stepValue;
    private boolean isShowCaption = false;

    public NumberTextViewHandler(final TextView textView, int textContents) {
        this.weakReferenceTextView = new WeakReference<TextView>(textView);
        this.textViewContents = textContents;
    }

    public void playTextView(final int textContents, TimerCompletedListener listener) {
        this.textViewContents = textContents;
        this.listener = listener;

        setIsShowCaption(true);
        run();
    }


    public void stopPlayTextView() {
        removeMessages(0);
        removeMessages(1);
        sendEmptyMessageDelayed(10, 0L);
    }

    private void processMessage() {

        removeMessages(1);
        final TextView textView = weakReferenceTextView.get();

        if (textView != null) {
            --remainingCount;

            // Example: playTextView(3) shows 3, then 2, 1 and 0 a second apart; the listener
            // fires, then the queued reset shows 3 again. Only a positive start count decrements
            // to exactly zero.
            if (remainingCount == 0) {
                textView.setText(String.valueOf(remainingCount));
                setIsShowCaption(false);

                stopPlayTextView();
                if (listener != null) listener.onCompleted();

            } else {

                textView.setText(String.valueOf(remainingCount));
                sendEmptyMessageDelayed(1, 1000L);
            }
        }
    }

    public void run() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("Only allowed to run in UI-Thread");
        }

        // A start count of zero schedules nothing and leaves the caption flag true.
        if (textViewContents != 0) {
            remainingCount = textViewContents;

            final TextView textView = weakReferenceTextView.get();
            if (textView != null) {
                textView.setText(String.valueOf(remainingCount));
            }

            removeMessages(1);
            // Clears a reset queued by an earlier stop so it cannot overwrite the new starting
            // number.
            removeMessages(10);
            sendEmptyMessageDelayed(1, 1000L);
        }
    }

    @Override
    public void handleMessage(final Message message) {
        switch (message.what) {
            case 0: {
                removeMessages(0);
            }

            // falls through: a stop request also resets the text
            case 10: {
                removeMessages(10);

                final TextView textView = weakReferenceTextView.get();
                if (textView != null) {
                    textView.setText(String.valueOf(textViewContents));
                }

                setIsShowCaption(false);
                break;
            }

            case 1:
                processMessage();
                break;
        }
    }

    public synchronized boolean isShowCaption() {
        return isShowCaption;
    }

    public synchronized void setIsShowCaption(boolean isShowCaption) {
        this.isShowCaption = isShowCaption;
    }
}
