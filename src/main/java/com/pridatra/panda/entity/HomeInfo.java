package com.pridatra.panda.entity;

import java.util.List;

public class HomeInfo {
    private List<ChannelInfo> channel;
    private List<GoodsInfo> newGoodsList;
    private List<BannerInfo> banner;
    private boolean check;

    public List<ChannelInfo> getChannel() {
        return channel;
    }

    public void setChannel(List<ChannelInfo> channel) {
        this.channel = channel;
    }

    public List<GoodsInfo> getNewGoodsList() {
        return newGoodsList;
    }

    public void setNewGoodsList(List<GoodsInfo> newGoodsList) {
        this.newGoodsList = newGoodsList;
    }

    public List<BannerInfo> getBanner() {
        return banner;
    }

    public void setBanner(List<BannerInfo> banner) {
        this.banner = banner;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
