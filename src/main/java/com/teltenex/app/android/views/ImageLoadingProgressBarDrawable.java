package com.teltenex.app.android.views;

import com.facebook.drawee.drawable.ProgressBarDrawable;

/**
 * Loading bar of a remote image: a bar in progressColor over a track in backgroundColor, growing
 * with the download and hidden once it is done.
 */
public class ImageLoadingProgressBarDrawable extends ProgressBarDrawable {

    public ImageLoadingProgressBarDrawable(int backgroundColor, int progressColor) {
        setBackgroundColor(backgroundColor);
        setColor(progressColor);
    }
}
