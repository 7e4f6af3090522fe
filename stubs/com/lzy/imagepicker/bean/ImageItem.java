// Stand-in for the lzy ImagePicker library's picked image (not served): the fields the app reads.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    /** Local file path, or the image URL for remote images. */
    public String path;
    public String name;
    public int width;
    public int height;
}
