package com.pridatra.panda.entity;

import java.io.Serializable;

public class BannerInfo implements Serializable {
    private int id;
    private String name;
    private String url;
    private String link;

    public BannerInfo() {
    }

    public BannerInfo(String url) {
        this.url = url;
    }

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
