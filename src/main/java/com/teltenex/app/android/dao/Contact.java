/*
 * Holds only a nullable Long id, which ContactDao maps to the _id key of one CONTACT row; the
 * class implements Serializable.
 */
package com.teltenex.app.android.dao;

import java.io.Serializable;

/**
 * A contact row.
 */
public class Contact implements Serializable {

    private Long id;

    public Contact() {
    }

    public Contact(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
