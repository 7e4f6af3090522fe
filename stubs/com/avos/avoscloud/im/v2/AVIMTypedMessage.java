// Stand-in for the LeanCloud IM SDK (not served): a typed message, only named by the app's
// AVIMTypedMessageArrayCallback.
package com.avos.avoscloud.im.v2;

public class AVIMTypedMessage extends AVIMMessage {
}
