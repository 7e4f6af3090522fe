package com.teltenex.app.android.fragments;

import android.graphics.Bitmap;

/**
 * 图片加载完成，返回bitmap对象
 */
public interface ImageLoadingCompletedInterface {

    /**
     * 图片加载完成
     * @param bitmap
     */
    public void completedBitmap(Bitmap bitmap);
}
