/*
 * One item from getHomeGoods for a category: id, name, picture, counterPrice and lotNum. It is a
 * lighter shape than GoodsInfo, with no brief, retailPrice or integral.
 */
package com.pridatra.panda.entity;

import java.math.BigDecimal;

public class HomeGoodsInfo {
    private int id;
    private String name;
    private String picUrl;
    private BigDecimal counterPrice;
    private int lotNum;

    public int getId() {
        return id;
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

    public int getLotNum() {
        return lotNum;
    }
}
