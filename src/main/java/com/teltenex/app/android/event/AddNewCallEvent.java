/*
 * Wraps a single integer call type, given at construction and replaceable later; the allowed
 * values are not defined in this class.
 */
package com.teltenex.app.android.event;

public class AddNewCallEvent {
    private   int callType;
    public AddNewCallEvent(int callType){
        this.callType = callType;
    }
    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }
}
