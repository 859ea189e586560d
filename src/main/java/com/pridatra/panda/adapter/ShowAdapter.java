/*
 * Binds each DynamicInfo post to an item_list_show row showing the author, time, text, like count
 * and liked state. The picture grid is cleared and rebuilt on every bind, with one 100dp square
 * ImageView per non-empty URL. The goods block is shown only when the post carries goods. Clicks
 * on the like label and on the goods block are registered as child clicks for the adapter's owner
 * to handle.
 */
package com.pridatra.panda.adapter;

import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pridatra.panda.R;
import com.pridatra.panda.entity.DynamicInfo;
import com.pridatra.panda.util.GlideUtils;
import com.pridatra.panda.util.PandaUtils;

import java.util.List;

/**
 * 晒图 posts: author, text, pictures, likes and the goods shown.
 */
public class ShowAdapter extends BaseQuickAdapter<DynamicInfo, BaseViewHolder> {
    public ShowAdapter(List<DynamicInfo> data) {
        super(R.layout.item_list_show, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicInfo item) {
        GlideUtils.load(mContext, item.getAvatar(), helper.getView(R.id.img_head));
        helper.setText(R.id.tv_name, item.getNickname())
                .setText(R.id.tv_time, item.getAddTime())
                .setText(R.id.tv_content, item.getContent())
                .setText(R.id.tv_zan, "赞 " + item.getParseCount());
        TextView tvZan = helper.getView(R.id.tv_zan);
        // The like label's selected state mirrors getParse, for the liked appearance.
        tvZan.setSelected(item.getParse());

        GridLayout pics = helper.getView(R.id.gl_pics);
        // Removes the pictures added by an earlier bind; otherwise a recycled row would stack old
        // and new pictures.
        pics.removeAllViews();
        if (item.getPicUrls() != null) {
            // 100dp converted to pixels once, then used as both width and height of every picture.
            int size = SizeUtils.dp2px(100);
            for (String url : PandaUtils.getGoodsPhoto(item.getPicUrls())) {
                // Empty URL entries are skipped, so no blank cell is added to the grid.
                if (url.length() == 0) {
                    continue;
                }
                ImageView imageView = new ImageView(mContext);
                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                params.width = size;
                params.height = size;
                // Right and bottom margins of 4dp leave gaps between neighbouring pictures.
                params.setMargins(0, 0, SizeUtils.dp2px(4), SizeUtils.dp2px(4));
                imageView.setLayoutParams(params);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                pics.addView(imageView);
                GlideUtils.load(mContext, url, imageView);
            }
        }

        DynamicInfo.Goods goods = item.getLitemallGoods();
        if (goods != null) {
            // The goods block's visibility is set on both branches, so a recycled row never keeps
            // the previous post's goods block.
            helper.getView(R.id.good_layout).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_goods_name, goods.getName())
                    .setText(R.id.tv_goods_price, "￥" + goods.getCounterPrice());
            GlideUtils.load(mContext, goods.getPicUrl(), helper.getView(R.id.img_goods));
        } else {
            helper.getView(R.id.good_layout).setVisibility(View.GONE);
        }
        // Registers the like label and goods block with the adapter's child-click listener, which
        // receives the view id and the position.
        helper.addOnClickListener(R.id.tv_zan, R.id.good_layout);
    }
}
