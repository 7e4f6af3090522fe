/*
 * Pairs one PhotoDataEntity with the AccountDataEntity of its publisher.
 */
package com.teltenex.app.android.entity;

public class UserPhotoDataEntity {
    /**
     * Both references are null until their setters are called.
     */
    private PhotoDataEntity data;
    private AccountDataEntity publisher;

    public PhotoDataEntity getData() {
        return data;
    }

    public void setData(PhotoDataEntity data) {
        this.data = data;
    }

    public AccountDataEntity getPublisher() {
        return publisher;
    }

    public void setPublisher(AccountDataEntity publisher) {
        this.publisher = publisher;
    }
}
