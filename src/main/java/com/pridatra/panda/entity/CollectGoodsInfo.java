/*
 * One row of getCollectGoodsList: valueId identifies the goods, which is shown with its name,
 * picture and counterPrice.
 */
package com.pridatra.panda.entity;

import java.math.BigDecimal;

public class CollectGoodsInfo {
    private int valueId;
    private String name;
    private String picUrl;
    /**
     * BigDecimal keeps the price exact and avoids double rounding.
     */
    private BigDecimal counterPrice;

    public int getValueId() {
        return valueId;
    }

    public String getName() {
        return name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public BigDecimal getCounterPrice() {
        return counterPrice;
    }
}
