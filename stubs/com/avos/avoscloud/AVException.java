// Stand-in for the LeanCloud IM SDK (not served): the SDK's general error type, only named by
// the app's AVIMTypedMessageArrayCallback.
package com.avos.avoscloud;

public class AVException extends Exception {

    public AVException(String message) {
        super(message);
    }
}
