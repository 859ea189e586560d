/*
 * Holds one delivery address: recipient name, phone, the three region levels, the street detail
 * and a default flag. ApiImService uses it as the body of addAddr and as the item type of
 * getAddrList. It is Serializable, so an instance can be written with Java serialization.
 */
package com.pridatra.panda.entity;

import java.io.Serializable;

public class AddrInfo implements Serializable {
    /**
     * id has a getter but no setter, so an instance made with new keeps id 0 and code using this
     * class can only read it.
     */
    private int id;
    private String name;
    private String tel;
    private String province;
    private String city;
    private String county;
    private String addressDetail;
    /**
     * isDefault also has only a getter, so a freshly built address always reads false here.
     */
    private boolean isDefault;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public boolean isDefault() {
        return isDefault;
    }
}
