/*
 * Feeds BannerInfo items to a youth Banner, one full-page ImageView per item. onCreateHolder
 * builds the view with CENTER_CROP, and onBindView loads the item's URL through GlideUtils, using
 * the context kept from the constructor. The holder class is package-private, so only this package
 * can name it.
 */
package com.pridatra.panda.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pridatra.panda.entity.BannerInfo;
import com.pridatra.panda.util.GlideUtils;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

/**
 * 首页轮播图适配器：每个轮播一张图片
 */
public class HomeBannerAdapter extends BannerAdapter<BannerInfo, HomeBannerAdapter.ImageHolder> {

    private Context context;

    public HomeBannerAdapter(Context context, List<BannerInfo> datas) {
        super(datas);
        this.context = context;
    }

    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // CENTER_CROP fills the whole page and crops banners whose proportions differ from the
        // banner area.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ImageHolder(imageView);
    }

    @Override
    public void onBindView(ImageHolder holder, BannerInfo data, int position, int size) {
        // getUrl is the only BannerInfo field read here.
        GlideUtils.load(context, data.getUrl(), holder.imageView);
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        ImageHolder(@NonNull ImageView view) {
            super(view);
            imageView = view;
        }
    }
}
