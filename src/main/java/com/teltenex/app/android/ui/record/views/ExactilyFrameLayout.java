package com.teltenex.app.android.ui.record.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame whose size is set from code: once a width and height above 0 are given, it measures
 * itself and its children to exactly that size, whatever its parent offers.
 */
public class ExactilyFrameLayout extends FrameLayout {
    private int mWidth;
    private int mHeight;

    public ExactilyFrameLayout(Context context) {
        super(context);
    }

    public ExactilyFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmWidth(int width) {
        mWidth = width;
    }

    public void setmHeight(int height) {
        mHeight = height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mWidth > 0) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(mWidth, MeasureSpec.EXACTLY);
        }
        if (mHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
