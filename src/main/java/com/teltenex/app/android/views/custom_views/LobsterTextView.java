/*
 * Text view in Roboto Light that types its text out through a TextViewHandler, delegating
 * starting, stopping and progress reporting to it.
 */
package com.teltenex.app.android.views.custom_views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.teltenex.app.android.views.TextViewHandler;

/**
 * TextView that types out its text character by character.
 */
public class LobsterTextView extends TextView {
    TextViewHandler playHandler;

    public LobsterTextView(Context context) {
        super(context);

        // In the layout editor init is skipped, so the font is not set and playHandler stays null.
        if (!isInEditMode()) {
            init(context);
        }

    }

    public LobsterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            init(context);
        }
    }

    public LobsterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            init(context);
        }
    }

    private void init(Context context) {
        Typeface font = Typeface.createFromAsset(context.getAssets(), "Roboto-Light.ttf");
        setTypeface(font);
        playHandler = new TextViewHandler(this, "");
    }

    /**
     * Must run on the main thread, since the handler's run throws RuntimeException otherwise.
     */
    public void displayText(final CharSequence text) {
        playHandler.playTextView(text);
    }

    public void stopDisplayText() {
        playHandler.stopPlayTextView();
    }

    /**
     * True from displayText until typing finishes or is stopped.
     */
    public boolean isShowCaption() {
        return playHandler.isShowCaption();
    }
}
