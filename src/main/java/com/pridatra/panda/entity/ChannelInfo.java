/*
 * A channel with an id and a name; HomeInfo lists them, and JifentemFragment takes a channel id
 * for getJifenGoodsList.
 */
package com.pridatra.panda.entity;

public class ChannelInfo {
    private int id;
    private String name;

    public ChannelInfo() {
    }

    /**
     * The name-only constructor leaves id at 0.
     */
    public ChannelInfo(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
