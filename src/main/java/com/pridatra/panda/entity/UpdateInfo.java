/*
 * Payload of getVersionInfo: an update level, the text to show, and a url.
 */
package com.pridatra.panda.entity;

/**
 * isUpdate: 0 none, 1 optional, 2 forced.
 */
public class UpdateInfo {
    private int isUpdate;
    private String content;
    private String url;

    public int getIsUpdate() {
        return isUpdate;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
