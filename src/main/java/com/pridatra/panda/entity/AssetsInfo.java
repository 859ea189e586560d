/*
 * One balance entry; getAssets returns a List of these rather than a page.
 */
package com.pridatra.panda.entity;

/**
 * coinType 1 = points, 2 = cash.
 */
public class AssetsInfo {
    private int coinType;
    /**
     * totalAmount is text, so it has to be parsed before any arithmetic.
     */
    private String totalAmount;
    private int userId;

    public int getCoinType() {
        return coinType;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public int getUserId() {
        return userId;
    }
}
