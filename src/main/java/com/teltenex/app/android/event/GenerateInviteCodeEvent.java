package com.teltenex.app.android.event;

/**
 * Raw server reply to making a batch of invite codes.
 */
public class GenerateInviteCodeEvent {

    private String jsonObject;

    public GenerateInviteCodeEvent(String jsonObject) {
        this.jsonObject = jsonObject;
    }

    public String getJsonObject() {
        return jsonObject;
    }
}
