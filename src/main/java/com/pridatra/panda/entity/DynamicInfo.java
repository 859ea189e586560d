/*
 * A post from getDynamicList, with its author's nickname and avatar, its text, pictures and time,
 * and the goods it refers to. Only parse and parseCount have setters, so a screen can change those
 * two in place without refetching the list. Everything else is read-only here.
 */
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
    /**
     * A caller splitting this on "," gets one URL per element; an empty string splits into one
     * empty element, not zero.
     */
    private String picUrls;
    private String addTime;
    /**
     * The boolean getter is named getParse, not isParse.
     */
    private boolean parse;
    /**
     * This class puts no bound on parseCount; setParseCount accepts any int, negative ones
     * included.
     */
    private int parseCount;
    /**
     * The nested Goods holds the item's id, name, picture and counterPrice; nothing here stops it
     * from being null.
     */
    private Goods litemallGoods;

    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getPicUrls() {
        return picUrls;
    }

    public String getAddTime() {
        return addTime;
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

    /**
     * Same four fields as CollectGoodsInfo, except that the key is id instead of valueId.
     */
    public static class Goods {
        private int id;
        private String name;
        private String picUrl;
        private BigDecimal counterPrice;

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
    }
}
