/*
 * One row of getInviteList: an invited user's avatar and nickname, a time and an amount, all as
 * text.
 */
package com.pridatra.panda.entity;

public class InviteInfo2 {
    private String avatar;
    private String nickname;
    /**
     * add_time keeps its underscore, unlike addTime elsewhere, and its getter is named getAdd_time
     * to match.
     */
    private String add_time;
    private String amount;

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getAmount() {
        return amount;
    }
}
