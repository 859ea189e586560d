/*
 * Request body for loginByWx; it carries only code, which is set once in the constructor.
 */
package com.pridatra.panda.entity;

public class LoginWxReq {
    private String code;

    public LoginWxReq(String code) {
        this.code = code;
    }
}
