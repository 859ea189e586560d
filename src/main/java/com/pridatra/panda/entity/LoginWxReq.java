package com.pridatra.panda.entity;

public class LoginWxReq {
    private String code;

    public LoginWxReq(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
