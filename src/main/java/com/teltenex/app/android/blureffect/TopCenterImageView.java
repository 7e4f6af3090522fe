package com.teltenex.app.android.blureffect;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view that fills itself with the image like centerCrop, but keeps the image's top edge at
 * the top of the view: only the bottom and the two sides are cut off.
 */
public class TopCenterImageView extends ImageView {

    public TopCenterImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public TopCenterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public TopCenterImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        Drawable drawable = getDrawable();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            int viewWidth = r - l;
            int viewHeight = b - t;
            // The larger of the two ratios makes the image cover the whole view; e.g. a 100 x 100
            // image in a 300 x 600 view is scaled 6 times and 150 px is cut from each side.
            float scale = Math.max((float) viewWidth / drawable.getIntrinsicWidth(),
                    (float) viewHeight / drawable.getIntrinsicHeight());
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            matrix.postTranslate((viewWidth - drawable.getIntrinsicWidth() * scale) / 2, 0);
            setImageMatrix(matrix);
        }
        return super.setFrame(l, t, r, b);
    }
}
