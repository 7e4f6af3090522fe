/*
 * Types a text into a weakly held TextView one character every 100 ms on the main looper, with
 * message code 1 as the step and 10 as the stop. playTextView stores the text, marks the caption
 * as showing and calls run, which clears the view and schedules the first step. Each step shows a
 * longer prefix until the last shows the full text and clears the caption flag; stopPlayTextView
 * cancels pending steps and posts a message that shows the full text at once.
 */
package com.teltenex.app.android.views;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public final class TextViewHandler extends Handler {
    private final WeakReference<TextView> weakReferenceTextView;
    private CharSequence textViewContents;
    private float charsShown;
    private float charsPerStep;
    private int remainingSteps;
    private boolean isShowCaption = false;

    public TextViewHandler(final TextView textView, CharSequence text) {
        this.weakReferenceTextView = new WeakReference<TextView>(textView);
        this.textViewContents = text;
    }

    public void playTextView(CharSequence text) {
        this.textViewContents = text;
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
            --remainingSteps;

            // Example: for "abc" run sets three steps, which show "a", "ab", then the full "abc"
            // about 300 ms after the start.
            if (remainingSteps == 0) {
                textView.setText(textViewContents);
                setIsShowCaption(false);

            } else {

                charsShown += charsPerStep;
                // Clamping to the text length keeps subSequence within range.
                final int substrLenght = Math.min(textViewContents.length(), (int) charsShown);
                textView.setText(textViewContents.subSequence(0, substrLenght));
                sendEmptyMessageDelayed(1, 100L);
            }
        }
    }

    public void run() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("Only allowed to run in UI-Thread");
        }

        // TextUtils.isEmpty also covers null; an empty or null text schedules nothing and leaves
        // the caption flag true.
        if (!TextUtils.isEmpty(textViewContents)) {
            final int toggleEveryChars = 1; // one step per character
            remainingSteps = textViewContents.length() / toggleEveryChars;
            // With one step per character this is always 1, and the division runs on ints before
            // widening to float.
            charsPerStep = textViewContents.length() / remainingSteps;
            charsShown = 0.0f;

            final TextView textView = weakReferenceTextView.get();
            if (textView != null) {
                textView.setText("");
            }

            removeMessages(1);
            sendEmptyMessageDelayed(1, 100L);
        }
    }

    @Override
    public void handleMessage(final Message message) {
        switch (message.what) {
            case 0: {
                removeMessages(0);
            }

            // falls through: a stop request also shows the full text
            case 10: {
                removeMessages(10);

                final TextView textView = weakReferenceTextView.get();
                if (textView != null) {
                    textView.setText(textViewContents);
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
