// Stand-in for the Umeng social SDK (not served): an image to share, by URL, with its title.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final String mUrl;
    private String mTitle;

    public UMImage(Context context, String url) {
        mUrl = url;
    }

    public void setTitle(String title) {
        mTitle = title;
    }
}
