/*
 * Payload of getGoodsDetail. It holds the goods Info, the list of Product variants, the
 * userHasCollect value, a list of strings in lotAvatar and a check flag. Info carries both prices,
 * the gallery, a link and lotNum. All three classes are Serializable, which only works if every
 * field type is too, as ArrayList, BigDecimal, String and Integer are.
 */
package com.pridatra.panda.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class GoodsDetailInfo implements Serializable {
    private Info info;
    private List<Product> productList;
    /**
     * userHasCollect is an int rather than a boolean, so callers decide which values count as
     * collected.
     */
    private int userHasCollect;
    private List<String> lotAvatar;
    private boolean check;

    public Info getInfo() {
        return info;
    }

    public List<Product> getProductList() {
        return productList;
    }

    public int getUserHasCollect() {
        return userHasCollect;
    }

    public List<String> getLotAvatar() {
        return lotAvatar;
    }

    public boolean isCheck() {
        return check;
    }

    public static class Info implements Serializable {
        private int id;
        private String name;
        private String picUrl;
        private String detail;
        private String link;
        private BigDecimal counterPrice;
        private BigDecimal retailPrice;
        /**
         * gallery is typed as ArrayList rather than List, so it can be passed straight to APIs
         * that require an ArrayList.
         */
        private ArrayList<String> gallery;
        /**
         * lotNum is a boxed Integer here, unlike the int in GoodsInfo, so it can be null, and
         * unboxing it without a check throws NullPointerException.
         */
        private Integer lotNum;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getDetail() {
            return detail;
        }

        public String getLink() {
            return link;
        }

        public BigDecimal getCounterPrice() {
            return counterPrice;
        }

        public BigDecimal getRetailPrice() {
            return retailPrice;
        }

        public ArrayList<String> getGallery() {
            return gallery;
        }

        public Integer getLotNum() {
            return lotNum;
        }
    }

    public static class Product implements Serializable {
        private int id;
        /**
         * number is held as a String, so any numeric use needs parsing first.
         */
        private String number;

        public int getId() {
            return id;
        }

        public String getNumber() {
            return number;
        }
    }
}
