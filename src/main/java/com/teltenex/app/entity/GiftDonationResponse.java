package com.teltenex.app.entity;

/**
 * Server reply to giving a gift; status -5000 means the balance is too low.
 */
public class GiftDonationResponse {

    private int status;
    private String message;
    private GiftHistoryEntity data;

    public int getStatus() {
        return status;
    }

    public GiftHistoryEntity getData() {
        return data;
    }
}
