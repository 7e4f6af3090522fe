// Stand-in for the LeanCloud IM SDK (not served): the conversation a message arrives in; the app
// only receives it as a parameter.
package com.avos.avoscloud.im.v2;

public class AVIMConversation {
}
