/*
 * Holds session-related data about a user: membership details, a list of UnusedTicketVo tickets
 * and a followed flag, each with a getter and setter.
 */
package com.teltenex.app.android.entity;

import java.util.List;

public class SessionInfoVo {

    /**
     * 用户会员是否过期、会员类型
     */
    private MemberShipEntity membershipInfo;

    /**
     * Stays null until setHelloTickets is called; the getter returns the stored list itself.
     */
    private List<UnusedTicketVo> helloTickets;

    /**
     * The getter is isBeFollowed() and the setter is setIsBeFollowed(). The flag is false until it
     * is set.
     */
    private boolean isBeFollowed;

    public MemberShipEntity getMembershipInfo() {
        return membershipInfo;
    }

    public void setMembershipInfo(MemberShipEntity membershipInfo) {
        this.membershipInfo = membershipInfo;
    }

    public List<UnusedTicketVo> getHelloTickets() {
        return helloTickets;
    }

    public void setHelloTickets(final List<UnusedTicketVo> helloTickets) {
        this.helloTickets = helloTickets;
    }

    public boolean isBeFollowed() {
        return isBeFollowed;
    }

    public void setIsBeFollowed(boolean isBeFollowed) {
        this.isBeFollowed = isBeFollowed;
    }
}
