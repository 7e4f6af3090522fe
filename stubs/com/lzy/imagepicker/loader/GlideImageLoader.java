// Stand-in for the lzy ImagePicker library's Glide loader (not served): draws a local image file
// with Glide, scaled to the given size and fitted by the view's scale type.
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        Glide.with(activity).load(new File(path)).override(width, height).into(imageView);
    }
}
