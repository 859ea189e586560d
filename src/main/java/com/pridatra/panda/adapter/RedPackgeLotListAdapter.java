/*
 * Binds RedPackgeLotInfo cells to item_list_red_packge_lot. Each cell shows the name, an icon only
 * when one is given, and a selected state copied from isCheck on every bind.
 */
package com.pridatra.panda.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pridatra.panda.R;
import com.pridatra.panda.entity.RedPackgeLotInfo;

import java.util.List;

/**
 * One cell of the red-packet lottery: icon (none for the start cell) and name, highlighted while checked.
 */
public class RedPackgeLotListAdapter extends BaseQuickAdapter<RedPackgeLotInfo, BaseViewHolder> {
    public RedPackgeLotListAdapter(List<RedPackgeLotInfo> data) {
        super(R.layout.item_list_red_packge_lot, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RedPackgeLotInfo item) {
        helper.setText(R.id.tv_name, item.getName());
        ImageView imgIcon = helper.getView(R.id.img_icon);
        // An icon resource of 0 means the cell has no icon. The view is hidden with GONE rather
        // than left blank, and 0 is never a valid Android resource id.
        if (item.getIconRes() == 0) {
            imgIcon.setVisibility(View.GONE);
        } else {
            // Set to VISIBLE explicitly, because a recycled view may have been hidden while it
            // showed a cell with no icon.
            imgIcon.setVisibility(View.VISIBLE);
            imgIcon.setImageResource(item.getIconRes());
        }
        // Selection is re-read from the item's check flag on each bind, so moving the highlight
        // means changing the flags and refreshing the adapter.
        helper.itemView.setSelected(item.isCheck());
    }
}
