/*
 * Row type for getLotNames, getMyJoinList and getMyJLotWinByDate. It holds the goods id, name,
 * picture, counter price and lotNum, together with a nickname, an avatar, a code and lot_level.
 * The class is Serializable and all its fields are read-only here.
 */
package com.pridatra.panda.entity;

import java.io.Serializable;
import java.math.BigDecimal;

public class LotNamesInfo implements Serializable {
    private int id;
    private String name;
    /**
     * Naming is mixed: pic_url, counter_price and lot_level use underscores while lotNum does not,
     * and each getter copies its field name exactly.
     */
    private String pic_url;
    private BigDecimal counter_price;
    private int lotNum;
    private String nickname;
    private String avatar;
    private String code;
    /**
     * lot_level is a plain int, and this class gives no meaning to its values.
     */
    private int lot_level;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPic_url() {
        return pic_url;
    }

    public BigDecimal getCounter_price() {
        return counter_price;
    }

    public int getLotNum() {
        return lotNum;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCode() {
        return code;
    }

    public int getLot_level() {
        return lot_level;
    }
}
