package com.pridatra.panda.entity;

/**
 * coinType 1 = points, 2 = cash.
 */
public class AssetsInfo {
    private int coinType;
    private String totalAmount;
    private int userId;

    public int getCoinType() {
        return coinType;
    }

    public void setCoinType(int coinType) {
        this.coinType = coinType;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
