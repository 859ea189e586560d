/*
 * Feeds goods picture URLs to a youth Banner. onCreateHolder builds a bare ImageView that fills
 * the page, and onBindView loads that page's URL into it through GlideUtils, using the context
 * given to the constructor. setNewData and getDataList pass straight through to the base adapter's
 * setDatas and its mDatas field, which lets callers replace or read the URL list.
 */
package com.pridatra.panda.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridatra.panda.util.GlideUtils;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

/**
 * Goods pictures for a detail banner, one full-size ImageView per url.
 */
public class GoodsPicBannerAdapter extends BannerAdapter<String, GoodsPicBannerAdapter.ImageHolder> {
    private Context context;

    public GoodsPicBannerAdapter(Context context, List<String> data) {
        super(data);
        this.context = context;
    }

    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        // MATCH_PARENT in both directions plus CENTER_CROP fills every banner page, cropping
        // pictures whose proportions differ from the banner's.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ImageHolder(imageView);
    }

    @Override
    public void onBindView(ImageHolder holder, String data, int position, int size) {
        GlideUtils.load(context, data, holder.imageView);
    }

    public void setNewData(List<String> data) {
        setDatas(data);
    }

    public List<String> getDataList() {
        // Returns the base adapter's mDatas field itself rather than a copy made here.
        return mDatas;
    }

    public static class ImageHolder extends RecyclerView.ViewHolder {
        /**
         * Package-visible so that onBindView can reach the view without calling findViewById.
         */
        ImageView imageView;

        public ImageHolder(ImageView view) {
            super(view);
            this.imageView = view;
        }
    }
}
