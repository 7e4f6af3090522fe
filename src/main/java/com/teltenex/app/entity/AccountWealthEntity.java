package com.teltenex.app.entity;

/**
 * Balances of the account: dy (earned, can be withdrawn), dd (bought, spent on gifts) and the
 * total dy earned so far.
 */
public class AccountWealthEntity {

    private long dy;
    private long dd;
    private long historyGotDy;

    public long getDy() {
        return dy;
    }

    public void setDy(long dy) {
        this.dy = dy;
    }

    public long getDd() {
        return dd;
    }

    public void setDd(long dd) {
        this.dd = dd;
    }

    public long getHistoryGotDy() {
        return historyGotDy;
    }

    public void setHistoryGotDy(long historyGotDy) {
        this.historyGotDy = historyGotDy;
    }
}
