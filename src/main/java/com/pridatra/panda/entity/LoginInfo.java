/*
 * Payload of loginByWx and loginByPhone: a token plus UserData, which pairs the user's inviteCode
 * with a UserInfo.
 */
package com.pridatra.panda.entity;

public class LoginInfo {
    private String token;
    private UserData userInfo;

    public String getToken() {
        return token;
    }

    public UserData getUserInfo() {
        return userInfo;
    }

    /**
     * Static nested, so UserData is built without an enclosing LoginInfo.
     */
    public static class UserData {
        private String inviteCode;
        private UserInfo user;

        public String getInviteCode() {
            return inviteCode;
        }

        public UserInfo getUser() {
            return user;
        }
    }
}
