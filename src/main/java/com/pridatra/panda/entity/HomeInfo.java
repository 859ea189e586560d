/*
 * Payload of getHomeIndex, bundling the channel list, the new-goods list and the banners, plus a
 * check flag.
 */
package com.pridatra.panda.entity;

import java.util.List;

public class HomeInfo {
    private List<ChannelInfo> channel;
    private List<GoodsInfo> newGoodsList;
    private List<BannerInfo> banner;
    /**
     * check is a plain boolean, so it reads false unless a value is given; GoodsDetailInfo has one
     * as well.
     */
    private boolean check;

    public List<ChannelInfo> getChannel() {
        return channel;
    }

    public List<GoodsInfo> getNewGoodsList() {
        return newGoodsList;
    }

    public List<BannerInfo> getBanner() {
        return banner;
    }

    public boolean isCheck() {
        return check;
    }
}
