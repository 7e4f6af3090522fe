package com.teltenex.app.android.event;

/**
 * Search text entered on the friend search screen.
 */
public class SearchFriendsEvent {

    private String query;

    public SearchFriendsEvent(String query) {
        this.query = query;
    }

    public String getQuery() {
        return query;
    }
}
