// Stand-in for the LeanCloud IM SDK (not served): receiver of the messages the in-process
// message service (AVIMMessageManager) delivers to an open client.
package com.avos.avoscloud.im.v2;

public class AVIMMessageHandler {

    public void onMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
    }

    public void onMessageReceipt(AVIMMessage message, AVIMConversation conversation,
                                 AVIMClient client) {
    }
}
