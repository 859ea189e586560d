/*
 * A user's nickname, avatar and mobile; bindPhone returns it directly, and the login calls return
 * it inside LoginInfo.UserData.
 */
package com.pridatra.panda.entity;

public class UserInfo {
    private String nickname;
    private String avatar;
    private String mobile;

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * mobile is the only writable field, so a caller can update it locally, for example after
     * bindPhone.
     */
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
