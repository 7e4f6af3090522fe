// Stand-in for the LeanCloud IM SDK (not served): the error handed to IM callbacks.
package com.avos.avoscloud.im.v2;

public class AVIMException extends Exception {

    public AVIMException(String message) {
        super(message);
    }
}
