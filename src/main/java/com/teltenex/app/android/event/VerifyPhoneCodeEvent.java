package com.teltenex.app.android.event;

/**
 * The verification code was sent to the phone; the code page starts its countdown.
 */
public class VerifyPhoneCodeEvent {

    private String phoneNo;

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }
}
