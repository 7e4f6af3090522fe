package com.teltenex.app.android.event;

/**
 * Relationship with the viewed user; 0 means no permission to view the history.
 */
public class NoPermissionToViewHistory {

    private int relationship;

    public NoPermissionToViewHistory(int relationship) {
        this.relationship = relationship;
    }

    public int getRelationship() {
        return relationship;
    }
}
