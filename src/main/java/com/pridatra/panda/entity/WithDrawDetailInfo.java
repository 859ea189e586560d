/*
 * One withdrawal record from getWithDrawList, also returned by withDraw. amount, account, time and
 * status are all strings, so status is compared as text.
 */
package com.pridatra.panda.entity;

public class WithDrawDetailInfo {
    private String amount;
    private String account;
    private String addTime;
    private String status;

    public String getAmount() {
        return amount;
    }

    public String getAccount() {
        return account;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getStatus() {
        return status;
    }
}
