/*
 * One code in the list that getLotCodesByGoodsId returns for a goods id.
 */
package com.pridatra.panda.entity;

public class GoodsLotCodeInfo {
    private String code;

    public GoodsLotCodeInfo() {
    }

    public GoodsLotCodeInfo(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
