package com.teltenex.app.android.adapter;

import android.view.View;

/**
 * Tag a pager page's root view carries when part of the page should move at its own speed:
 * ParallaxTransform shifts the view returned here while the page slides.
 */
public interface ViewPagerViewHolder {
    View getParallaxView();
}
