/*
 * One banner, with an image url, an optional name and a link; HomeInfo carries a list of them.
 */
package com.pridatra.panda.entity;

import java.io.Serializable;

public class BannerInfo implements Serializable {
    private String name;
    private String url;
    private String link;

    public BannerInfo() {
    }

    /**
     * Builds an image-only banner, which leaves name and link null.
     */
    public BannerInfo(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getLink() {
        return link;
    }
}
