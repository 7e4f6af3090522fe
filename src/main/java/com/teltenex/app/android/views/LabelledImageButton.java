package com.teltenex.app.android.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * An image control that writes its description over its picture, so that a placeholder picture
 * still tells the user what the control does. Code that switches the picture by a state sets the
 * description in the same branch.
 */
public class LabelledImageButton extends ImageButton {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LabelledImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
        mPaint.setFakeBoldText(true);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(13 * getResources().getDisplayMetrics().scaledDensity);
        mPaint.setShadowLayer(3, 0, 0, Color.BLACK);
    }

    @Override
    public void setContentDescription(CharSequence description) {
        super.setContentDescription(description);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CharSequence word = getContentDescription();
        if (word != null) {
            canvas.drawText(word.toString(), getWidth() / 2f,
                    (getHeight() - mPaint.ascent() - mPaint.descent()) / 2f, mPaint);
        }
    }
}
