/*
 * Payload of getMyRedPakage, converGold, addRedMoney and openRedPakage. It holds a packet id,
 * money amounts as double, coin and gold counts as int, task and msg text, and two conversion
 * flags, all read-only here.
 */
package com.pridatra.panda.entity;

/**
 * The user's red packet; also posted on EventBus when it changes.
 */
public class RedpakegeInfo {
    /**
     * rpkId is the value that converGold, getWrokType and addRedMoney take as their rpkId
     * parameter.
     */
    private int rpkId;
    /**
     * A double can't hold every decimal exactly, so these amounts need rounding when they are
     * formatted for display.
     */
    private double money;
    private double wdMoney;
    private double exMoney;
    private int coin;
    private int gold;
    private int exCoin;
    private String task;
    private String msg;
    private boolean coinConversion;
    private boolean goldConversion;

    public int getRpkId() {
        return rpkId;
    }

    public double getMoney() {
        return money;
    }

    public double getWdMoney() {
        return wdMoney;
    }

    public double getExMoney() {
        return exMoney;
    }

    public int getCoin() {
        return coin;
    }

    public int getGold() {
        return gold;
    }

    public int getExCoin() {
        return exCoin;
    }

    public String getTask() {
        return task;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isCoinConversion() {
        return coinConversion;
    }

    public boolean isGoldConversion() {
        return goldConversion;
    }
}
