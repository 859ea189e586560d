/*
 * Serializable data holder for one draw result: an open code, a lot date, a UI flag and a
 * PrizeInfo that groups prize entries into two lists of PrizeLotInfo. Every member is a plain
 * field with a getter and a setter, so nothing is checked or derived here, and reference fields
 * stay null until they are set. The nested types implement Serializable as well, because Java
 * serialization needs every object reached from a RewardInfo to be serializable.
 */
package com.pridatra.panda.entity;

import java.io.Serializable;
import java.util.List;

public class RewardInfo implements Serializable {
    private String openCode;
    private String lotDate;
    private PrizeInfo prize;
    /**
     * Starts false for every new instance, and only the accessor pair below reads or writes it in
     * this class.
     */
    private boolean showMore = false;

    public boolean isShowMore() {
        return showMore;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    public String getOpenCode() {
        return openCode;
    }

    public void setOpenCode(String openCode) {
        this.openCode = openCode;
    }

    public String getLotDate() {
        return lotDate;
    }

    public void setLotDate(String lotDate) {
        this.lotDate = lotDate;
    }

    public PrizeInfo getPrize() {
        return prize;
    }

    public void setPrize(PrizeInfo prize) {
        this.prize = prize;
    }

    /**
     * Holds the two prize lists. The getters return the stored list objects themselves, so changes
     * made through a returned list show up in this instance.
     */
    public static class PrizeInfo implements Serializable {
        private List<PrizeLotInfo> xiangsi;
        private List<PrizeLotInfo> xingyun;

        public List<PrizeLotInfo> getXiangsi() {
            return xiangsi;
        }

        public void setXiangsi(List<PrizeLotInfo> xiangsi) {
            this.xiangsi = xiangsi;
        }

        public List<PrizeLotInfo> getXingyun() {
            return xingyun;
        }

        public void setXingyun(List<PrizeLotInfo> xingyun) {
            this.xingyun = xingyun;
        }
    }


    /**
     * One prize entry. Numeric fields default to 0 and String fields to null until their setters
     * run, so an entry that is only partly filled reads as a zero price and a zero count.
     */
    public static class PrizeLotInfo implements Serializable {

        private double counter_price;
        private int lot_num;
        private String code;
        private int lot_level;
        private int category_id;
        private int id;
        private String lot_date;
        private String unit;
        private String pic_url;
        private String name;

        /**
         * counter_price is a double, so sums of prices can pick up binary rounding errors.
         */
        public double getCounter_price() {
            return counter_price;
        }

        public void setCounter_price(double counter_price) {
            this.counter_price = counter_price;
        }

        public int getLot_num() {
            return lot_num;
        }

        public void setLot_num(int lot_num) {
            this.lot_num = lot_num;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public int getLot_level() {
            return lot_level;
        }

        public void setLot_level(int lot_level) {
            this.lot_level = lot_level;
        }

        public int getCategory_id() {
            return category_id;
        }

        public void setCategory_id(int category_id) {
            this.category_id = category_id;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getLot_date() {
            return lot_date;
        }

        public void setLot_date(String lot_date) {
            this.lot_date = lot_date;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPic_url() {
            return pic_url;
        }

        public void setPic_url(String pic_url) {
            this.pic_url = pic_url;
        }
    }
}
