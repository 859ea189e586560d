/*
 * Binds each BrotherCategoryInfo.Category to a grid cell showing its name and its icon, which is
 * loaded from the icon URL through GlideUtils.
 */
package com.pridatra.panda.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pridatra.panda.R;
import com.pridatra.panda.entity.BrotherCategoryInfo;
import com.pridatra.panda.util.GlideUtils;

import java.util.List;

/**
 * 频道页头部的分类宫格
 */
public class CategoryAdapter extends BaseQuickAdapter<BrotherCategoryInfo.Category, BaseViewHolder> {
    public CategoryAdapter(List<BrotherCategoryInfo.Category> data) {
        super(R.layout.item_list_category, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BrotherCategoryInfo.Category item) {
        helper.setText(R.id.tv_name, item.getName());
        // mContext is the context held by BaseQuickAdapter; it is passed to the image loader.
        GlideUtils.load(mContext, item.getIconUrl(), helper.getView(R.id.img_icon));
    }
}
