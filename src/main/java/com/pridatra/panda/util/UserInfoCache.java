/*
 * Stores the user's login data in SharedPreferences through SPUtils and uses its fields as a
 * per-object cache. getInstance returns a new object on each call, so cached fields last only as
 * long as that object, and values are normally read back from preferences. Each setter writes both
 * the field and its preference key. logOut overwrites the stored strings with empty values.
 */
package com.pridatra.panda.util;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.pridatra.panda.entity.UserInfo;

public class UserInfoCache {

    private String inviteCode,token,realName,zfbAccount;
    private UserInfo userInfo;
    private boolean inviteFlag =false;
    private boolean userAggre = false;

    public static UserInfoCache getInstance(){
        return new UserInfoCache();
    }


    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
        SPUtils.getInstance().put("USER_INVITE_CODE", inviteCode);
    }

    public String getInviteCode() {
        // An empty cached value counts as missing and triggers a preference read, so a value set
        // to "" is read from storage again on each call.
        if (inviteCode == null || inviteCode.length() == 0)
            inviteCode = SPUtils.getInstance().getString("USER_INVITE_CODE");
        return inviteCode;
    }

    public void setToken(String token) {
        this.token = token;
        SPUtils.getInstance().put("USER_TOKEN", token);
    }

    public String  getToken() {
        if (token == null || token.length() == 0)
            token = SPUtils.getInstance().getString("USER_TOKEN");
        return token;
    }
    public void setZfbAccount(String zfbAccount) {
        this.zfbAccount = zfbAccount;
        SPUtils.getInstance().put("USER_ZFB_ACCOUNT", zfbAccount);
    }

    public String  getZfbAccount() {
        if (zfbAccount == null || zfbAccount.length() == 0)
            zfbAccount = SPUtils.getInstance().getString("USER_ZFB_ACCOUNT");
        return zfbAccount;
    }

    public void setRealName(String realName) {
        this.realName = realName;
        SPUtils.getInstance().put("USER_REAL_NAME", realName);
    }

    public String  getRealName() {
        if (realName == null || realName.length() == 0)
            realName = SPUtils.getInstance().getString("USER_REAL_NAME");
        return realName;
    }

    public void setInviteFlag(boolean inviteFlag) {
        this.inviteFlag = inviteFlag;
        SPUtils.getInstance().put("INVITE_FLAG", inviteFlag);
    }

    public boolean getInviteFlag() {
        // Flags are read from preferences on every call, with false as the default, so the field
        // never skips the read.
        inviteFlag= SPUtils.getInstance().getBoolean("INVITE_FLAG",false);
        return inviteFlag;
    }
    public void setUserAggre(boolean userAggre) {
        this.userAggre = userAggre;
        SPUtils.getInstance().put("USER_AGREE_YINSI", userAggre);
    }

    public boolean getUserAggre() {
        userAggre= SPUtils.getInstance().getBoolean("USER_AGREE_YINSI",false);
        return userAggre;
    }

    public void saveUserInfo(UserInfo userInfo){
        this.userInfo=userInfo;
        String json = GsonUtils.toJson(userInfo, UserInfo.class);
        SPUtils.getInstance().put("USER_INFO", json);
    }
    public UserInfo getUserInfo(){
        if (this.userInfo==null){
            String json = SPUtils.getInstance().getString("USER_INFO","");
            // The parsed object is cached only in this instance, so later saveUserInfo calls on
            // other instances are not seen here.
            userInfo = GsonUtils.fromJson(json, UserInfo.class);
        }
        return userInfo;
    }

    public void logOut(){
        // The two boolean flags are left unchanged by logout.
        SPUtils.getInstance().put("USER_INFO", "");
        setToken("");
        setInviteCode("");
        setRealName("");
        setZfbAccount("");
    }
    public boolean isLogin() {
       String token = getToken();
       // Any non-empty token counts as logged in, so this returns false after logOut, which stores
       // an empty token.
       if (token != null && token.length() > 0){
           return true;
       }else {
           return false;
       }
    }
}
