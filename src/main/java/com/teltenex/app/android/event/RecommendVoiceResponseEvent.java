/*
 * Wraps one RecommendVoiceResponse; with only the default constructor, data stays null until
 * setData is called.
 */
package com.teltenex.app.android.event;

import com.teltenex.app.android.entity.RecommendVoiceResponse;

public class RecommendVoiceResponseEvent {

    private RecommendVoiceResponse data;

    public RecommendVoiceResponse getData() {
        return data;
    }

    public void setData(RecommendVoiceResponse data) {
        this.data = data;
    }
}
