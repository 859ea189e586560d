/*
 * One entry of getLotCodes: a code and the lotDate text it belongs to.
 */
package com.pridatra.panda.entity;

public class LotCodeInfo {
    private String code;
    private String lotDate;

    public String getCode() {
        return code;
    }

    public String getLotDate() {
        return lotDate;
    }
}
