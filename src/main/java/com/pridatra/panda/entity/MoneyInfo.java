/*
 * One row of getRpgList, with amount, remark and addTime as strings, the same shape as JifenInfo.
 */
package com.pridatra.panda.entity;

public class MoneyInfo {
    private String amount;
    private String remark;
    private String addTime;

    public String getAmount() {
        return amount;
    }

    public String getRemark() {
        return remark;
    }

    public String getAddTime() {
        return addTime;
    }
}
