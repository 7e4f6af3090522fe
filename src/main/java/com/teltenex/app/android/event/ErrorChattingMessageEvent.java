/*
 * Carries one local message id, which the constructor takes under the name localKeyId and stores
 * in localMsgId.
 */
package com.teltenex.app.android.event;

public class ErrorChattingMessageEvent {
    public long getLocalMsgId() {
        return localMsgId;
    }

    public void setLocalMsgId(long localMsgId) {
        this.localMsgId = localMsgId;
    }

    private long localMsgId;

    public ErrorChattingMessageEvent(long localKeyId){
        this.localMsgId = localKeyId;
    }
}
