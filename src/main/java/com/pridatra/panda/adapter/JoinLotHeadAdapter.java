package com.pridatra.panda.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pridatra.panda.R;
import com.pridatra.panda.util.GlideUtils;

import java.util.List;

/**
 * Avatars of the users holding draw codes for a goods, in a row.
 */
public class JoinLotHeadAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public JoinLotHeadAdapter(List<String> data) {
        super(R.layout.item_list_join_head, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        GlideUtils.load(mContext, item, helper.getView(R.id.img_head));
    }
}
