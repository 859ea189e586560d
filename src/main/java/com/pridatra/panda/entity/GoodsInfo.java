/*
 * A goods item as returned by the home index, search, related, remind and points-shop endpoints;
 * JifentemFragment shows these in a grid and opens ExchangeDetailActivity with the id.
 */
package com.pridatra.panda.entity;

import java.io.Serializable;
import java.math.BigDecimal;

public class GoodsInfo implements Serializable {
    private int id;
    private String name;
    private String brief;
    private String picUrl;
    private BigDecimal counterPrice;
    private BigDecimal retailPrice;
    /**
     * A primitive int, unlike the Integer lotNum in GoodsDetailInfo.Info, so it can never be null.
     */
    private int lotNum;
    private boolean integral;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBrief() {
        return brief;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public BigDecimal getCounterPrice() {
        return counterPrice;
    }

    public BigDecimal getRetailPrice() {
        return retailPrice;
    }

    public int getLotNum() {
        return lotNum;
    }

    public boolean isIntegral() {
        return integral;
    }
}
