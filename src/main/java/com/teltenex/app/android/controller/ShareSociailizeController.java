package com.teltenex.app.android.controller;

import android.app.Activity;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;

/**
 * Shares channel posts and New Year greetings through the Umeng share service. The content (text
 * with the link to the shared page, and the cover image) is set on the service first; then either
 * the share board opens (posts) or one platform is shared to directly (greetings).
 * stop() drops the screen, after which the controller must not be used.
 */
public class ShareSociailizeController {

    private static final String SHARE_HOST = "http://www.app.example/share/";
    private static final String NEW_YEAR_HOST = "http://static.festival-media.example/";
    private static final String NEW_YEAR_DEFAULT_TITLE = "拜年电话";

    private Activity mActivity;
    private UMSocialService mController;
    private String mEventId;

    public ShareSociailizeController(Activity activity) {
        this(activity, UMServiceFactory.getUMSocialService("SoldeRen_Share"));
    }

    public ShareSociailizeController(Activity activity, UMSocialService controller) {
        mActivity = activity;
        mController = controller;
    }

    /**
     * The greeting event that setShareNewYearContent links to.
     */
    public void setupConfigForShare(String eventId) {
        mEventId = eventId;
    }

    /**
     * Shares a link to the greeting page of the configured event. Mode 1 is a single greeting,
     * any other mode a group greeting; an empty title gets the default one.
     */
    public void setShareNewYearContent(String title, int mode) {
        String page = mode == 1 ? "voiceblessing/index.html" : "voiceblessing4client/groupIndex.html";
        String url = NEW_YEAR_HOST + page + "?eventId=" + mEventId;
        String text = TextUtils.isEmpty(title) ? NEW_YEAR_DEFAULT_TITLE : title;
        mController.setShareContent(text + " " + url);
    }

    public void performShare(SHARE_MEDIA platform) {
        mController.postShare(mActivity, platform, null);
    }

    /**
     * Opens the share board for a channel post: the text and a link to the post, with its cover.
     */
    public void shareToSocializeV2(String postId, String channelId, String imageCoverUrl,
                                   String title, String content, boolean isChannelOwner) {
        String url = SHARE_HOST + "post/" + postId + ".html?channelId=" + channelId;
        mController.setShareContent(content + " " + url);
        UMImage image = null;
        if (!TextUtils.isEmpty(imageCoverUrl)) {
            image = new UMImage(mActivity, imageCoverUrl);
            image.setTitle(title);
        }
        mController.setShareMedia(image);
        mController.openShare(mActivity, false);
    }

    /**
     * Shares a post the viewer has just published; the same share board as shareToSocializeV2.
     */
    public void shareToSocializeForPublishV2(String postId, String channelId, String imageCoverUrl,
                                             String title, String content, boolean isChannelOwner) {
        shareToSocializeV2(postId, channelId, imageCoverUrl, title, content, isChannelOwner);
    }

    public void stop() {
        mActivity = null;
    }
}
