package com.teltenex.app.android.adapter;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page transition for the register and password pagers: the page leaving to the left slides out
 * as usual, the page on the right stays in place, fading and shrinking as if it sat one level
 * below.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {
    /**
     * Scale of the lower page when it is a full width away.
     */
    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View view, float position) {
        if (position <= -1 || position >= 1) {
            // Off screen on either side.
            view.setAlpha(0);
        } else if (position <= 0) {
            // The page moving out to the left keeps the default slide.
            view.setAlpha(1);
            view.setTranslationX(0);
            view.setScaleX(1);
            view.setScaleY(1);
        } else {
            // The page on the right: the translation cancels the slide, so it stays under the
            // current page while it fades out and shrinks; at position 0.5 it is half transparent
            // and scaled to 0.875.
            view.setAlpha(1 - position);
            view.setTranslationX(view.getWidth() * -position);
            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - position);
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        }
    }
}
