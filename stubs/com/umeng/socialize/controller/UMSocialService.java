// Stand-in for the Umeng social SDK (not served): the share service handle. It keeps the content
// and image the app sets; opening the share board or posting to a network does nothing here.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;

public class UMSocialService {
    private String mShareContent;
    private UMImage mShareMedia;

    public void setShareContent(String content) {
        mShareContent = content;
    }

    public String getShareContent() {
        return mShareContent;
    }

    public void setShareMedia(UMImage media) {
        mShareMedia = media;
    }

    public UMImage getShareMedia() {
        return mShareMedia;
    }

    public void openShare(Activity activity, boolean forceStatic) {
    }

    public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
    }
}
