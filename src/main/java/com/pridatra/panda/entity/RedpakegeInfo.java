package com.pridatra.panda.entity;

/**
 * The user's red packet; also posted on EventBus when it changes.
 */
public class RedpakegeInfo {
    private int rpkId;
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

    public void setRpkId(int rpkId) {
        this.rpkId = rpkId;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public double getWdMoney() {
        return wdMoney;
    }

    public void setWdMoney(double wdMoney) {
        this.wdMoney = wdMoney;
    }

    public double getExMoney() {
        return exMoney;
    }

    public void setExMoney(double exMoney) {
        this.exMoney = exMoney;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public int getExCoin() {
        return exCoin;
    }

    public void setExCoin(int exCoin) {
        this.exCoin = exCoin;
    }

    public String getTask() {
        return task;
    }

    public void setTask(String task) {
        this.task = task;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isCoinConversion() {
        return coinConversion;
    }

    public void setCoinConversion(boolean coinConversion) {
        this.coinConversion = coinConversion;
    }

    public boolean isGoldConversion() {
        return goldConversion;
    }

    public void setGoldConversion(boolean goldConversion) {
        this.goldConversion = goldConversion;
    }
}
