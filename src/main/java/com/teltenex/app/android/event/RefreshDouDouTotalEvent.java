/*
 * Carries one long value, set at construction and exposed through getDd and setDd.
 */
package com.teltenex.app.android.event;

public class RefreshDouDouTotalEvent {

    private long dd;

    public long getDd() {
        return dd;
    }

    public void setDd(long dd) {
        this.dd = dd;
    }

    public RefreshDouDouTotalEvent(long dd) {
        this.dd = dd;
    }
}
