/*
 * Shifts an inner view of each ViewPager page against the scroll, so that view moves slower than
 * the page. Only pages whose tag is a ViewPagerViewHolder with a non-null parallax view are
 * affected.
 */
package com.teltenex.app.android.adapter;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * ViewPager视差变换
 */
public class ParallaxTransform implements ViewPager.PageTransformer {
    private float parallaxSpeed = .3f;

    @Override
    public void transformPage(View view, float pagePos) {

        //pagePos 页面相对位置
        if (view.getTag() != null && view.getTag() instanceof ViewPagerViewHolder) {
            View parallaxView = ((ViewPagerViewHolder) view.getTag()).getParallaxView();
            if (parallaxView == null)
                return;
            // Pages a full width or more away from centre are left as they are.
            if (pagePos <= -1.0f || pagePos >= 1.0f)
                return;
            // Example: pagePos 0.5, speed 0.3, width 1000 gives a translation of -150 px.
            parallaxView.setTranslationX(-pagePos * parallaxSpeed * view.getWidth());
        }
    }

    public void setParallaxSpeed(float parallaxSpeed) {
        this.parallaxSpeed = parallaxSpeed;
    }
}
