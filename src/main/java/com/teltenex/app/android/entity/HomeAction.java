/*
 * Holds four int values for one home-screen action: sequence number, icon, background and action
 * name. They are set together through the constructor and can be changed later through the
 * setters.
 */
package com.teltenex.app.android.entity;

public class HomeAction {

    private int seqNo;

    private int actionName;

    private int icon;

    private int backGround;

    /**
     * The argument order differs from the field order: actionName comes last. For example, new
     * HomeAction(1, a, b, c) stores icon=a, backGround=b, actionName=c.
     */
    public HomeAction(int seqNo, int icon, int backGround, int actionName) {
        this.seqNo = seqNo;
        this.icon = icon;
        this.backGround = backGround;
        this.actionName = actionName;
    }

    public int getActionName() {
        return actionName;
    }

    public void setActionName(int actionName) {
        this.actionName = actionName;
    }

    public int getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(int seqNo) {
        this.seqNo = seqNo;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getBackGround() {
        return backGround;
    }

    public void setBackGround(int backGround) {
        this.backGround = backGround;
    }
}
