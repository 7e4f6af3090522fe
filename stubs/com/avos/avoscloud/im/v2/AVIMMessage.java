// Stand-in for the LeanCloud IM SDK (not served): one IM message, carrying its text content.
package com.avos.avoscloud.im.v2;

public class AVIMMessage {
    private String mContent;

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }
}
