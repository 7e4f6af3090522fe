package com.teltenex.app.android.event;

/**
 * Asks to send a verification code by SMS to the phone; codeType tells register from reset.
 */
public class SendSmsEvent {

    private String phone;
    private int codeType;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getCodeType() {
        return codeType;
    }

    public void setCodeType(int codeType) {
        this.codeType = codeType;
    }
}
