/*
 * An exchange order as returned by getOrderList: its order number, consignee, mobile, address
 * text, creation time and the goods it contains. ExchangeInfo and its nested ExchangeGoodsInfo are
 * both Serializable and can be written with Java serialization. Every field has a setter except
 * addTime, so an order can also be built by hand.
 */
package com.pridatra.panda.entity;

import java.io.Serializable;
import java.util.List;

public class ExchangeInfo implements Serializable {
    private String orderSn;
    private String consignee;
    private String mobile;
    /**
     * address is one preformatted string, unlike AddrInfo's separate province, city, county and
     * detail fields.
     */
    private String address;
    private String addTime;
    /**
     * setGoodsList stores the list it is given, not a copy, so later changes to that list show
     * through getGoodsList.
     */
    private List<ExchangeGoodsInfo> goodsList;

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddTime() {
        return addTime;
    }

    public List<ExchangeGoodsInfo> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<ExchangeGoodsInfo> goodsList) {
        this.goodsList = goodsList;
    }

    /**
     * Must be Serializable too: serializing an ExchangeInfo writes out the elements of goodsList,
     * and an element that isn't Serializable would throw NotSerializableException.
     */
    public static class ExchangeGoodsInfo implements Serializable {
        private String goodsName;
        private String picUrl;
        /**
         * Here price is text, while the other goods types hold it as BigDecimal.
         */
        private String price;

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
