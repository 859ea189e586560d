package com.pridatra.panda.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class GoodsDetailInfo implements Serializable {
    private Info info;
    private List<Product> productList;
    private int userHasCollect;
    private List<String> lotAvatar;
    private boolean check;

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    public List<Product> getProductList() {
        return productList;
    }

    public void setProductList(List<Product> productList) {
        this.productList = productList;
    }

    public int getUserHasCollect() {
        return userHasCollect;
    }

    public void setUserHasCollect(int userHasCollect) {
        this.userHasCollect = userHasCollect;
    }

    public List<String> getLotAvatar() {
        return lotAvatar;
    }

    public void setLotAvatar(List<String> lotAvatar) {
        this.lotAvatar = lotAvatar;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public static class Info implements Serializable {
        private int id;
        private String name;
        private String brief;
        private String picUrl;
        private String detail;
        private String link;
        private BigDecimal counterPrice;
        private BigDecimal retailPrice;
        private ArrayList<String> gallery;
        private Integer lotNum;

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

        public String getBrief() {
            return brief;
        }

        public void setBrief(String brief) {
            this.brief = brief;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public BigDecimal getCounterPrice() {
            return counterPrice;
        }

        public void setCounterPrice(BigDecimal counterPrice) {
            this.counterPrice = counterPrice;
        }

        public BigDecimal getRetailPrice() {
            return retailPrice;
        }

        public void setRetailPrice(BigDecimal retailPrice) {
            this.retailPrice = retailPrice;
        }

        public ArrayList<String> getGallery() {
            return gallery;
        }

        public void setGallery(ArrayList<String> gallery) {
            this.gallery = gallery;
        }

        public Integer getLotNum() {
            return lotNum;
        }

        public void setLotNum(Integer lotNum) {
            this.lotNum = lotNum;
        }
    }

    public static class Product implements Serializable {
        private int id;
        private String number;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }
    }
}
