package com.teltenex.app.android.entity;

/**
 * Server reply with one page of the user's New Year greetings.
 */
public class NewYearAudioHistoryResponse {

    private int status;
    private NewYearAudioHistoryEntity data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public NewYearAudioHistoryEntity getData() {
        return data;
    }

    public void setData(NewYearAudioHistoryEntity data) {
        this.data = data;
    }
}
