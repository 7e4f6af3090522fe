// Stand-in for the lzy ImagePicker library's image loader interface (not served): how the picker
// draws an image file into a view.
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

public interface ImageLoader {

    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);
}
