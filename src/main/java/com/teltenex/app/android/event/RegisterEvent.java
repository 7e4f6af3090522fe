package com.teltenex.app.android.event;

/**
 * Moves the register (or reset password) flow from one step to the next; phone and code are
 * what the user entered so far, null when not entered on this step.
 */
public class RegisterEvent {

    private String phone;
    private String code;
    private int step;
    private int nextStep;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getNextStep() {
        return nextStep;
    }

    public void setNextStep(int nextStep) {
        this.nextStep = nextStep;
    }
}
