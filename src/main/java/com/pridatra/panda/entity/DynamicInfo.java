package com.pridatra.panda.entity;

import java.math.BigDecimal;

/**
 * A 晒图 post; picUrls is comma-separated.
 */
public class DynamicInfo {
    private int id;
    private String nickname;
    private String avatar;
    private String content;
    private String picUrls;
    private String addTime;
    private boolean parse;
    private int parseCount;
    private Goods litemallGoods;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPicUrls() {
        return picUrls;
    }

    public void setPicUrls(String picUrls) {
        this.picUrls = picUrls;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public boolean getParse() {
        return parse;
    }

    public void setParse(boolean parse) {
        this.parse = parse;
    }

    public int getParseCount() {
        return parseCount;
    }

    public void setParseCount(int parseCount) {
        this.parseCount = parseCount;
    }

    public Goods getLitemallGoods() {
        return litemallGoods;
    }

    public void setLitemallGoods(Goods litemallGoods) {
        this.litemallGoods = litemallGoods;
    }

    public static class Goods {
        private int id;
        private String name;
        private String picUrl;
        private BigDecimal counterPrice;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public BigDecimal getCounterPrice() {
            return counterPrice;
        }

        public void setCounterPrice(BigDecimal counterPrice) {
            this.counterPrice = counterPrice;
        }
    }
}
