/*
 * Each row shows a draw date, its open code and a nested list of the prizes won. convert merges
 * the xingyun prizes and then the xiangsi prizes into one list, and gives the row a new inner
 * RewardRecordItemAdapter. showPrizes fills that adapter with either the first FOLD_SIZE prizes or
 * all of them, depending on the item's showMore flag. The toggle flips that flag on the RewardInfo
 * itself, so a row's folded or unfolded state survives rebinding.
 */
package com.pridatra.panda.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pridatra.panda.R;
import com.pridatra.panda.entity.RewardInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per draw date the user won in: the open code and its prizes (幸运奖 first, then the
 * others), folded to the first few until the row's showMore is set.
 */
public class RewardRecordAdapter extends BaseQuickAdapter<RewardInfo, BaseViewHolder> {

    /**
     * Number of prizes shown while a row is folded; the toggle appears only when a row has more
     * prizes than this.
     */
    private static final int FOLD_SIZE = 2;

    public RewardRecordAdapter(List<RewardInfo> data) {
        super(R.layout.item_list_reward_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final RewardInfo item) {
        helper.setText(R.id.tv_no, item.getLotDate() + "期")
                .setText(R.id.tv_code, "开奖码:" + item.getOpenCode());
        // A fresh list on each bind, so prizes from a recycled row never carry over.
        final List<RewardInfo.PrizeLotInfo> prizes = new ArrayList<>();
        if (item.getPrize() != null) {
            if (item.getPrize().getXingyun() != null) prizes.addAll(item.getPrize().getXingyun());
            if (item.getPrize().getXiangsi() != null) prizes.addAll(item.getPrize().getXiangsi());
        }
        RecyclerView recyclerView = helper.getView(R.id.recyclerview);
        // A new layout manager and inner adapter are created on every bind, so nothing from the
        // recycled row's nested list is reused.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // With nested scrolling off, scroll gestures over the prizes move the outer list.
        recyclerView.setNestedScrollingEnabled(false);
        final RewardRecordItemAdapter itemAdapter = new RewardRecordItemAdapter(null);
        itemAdapter.bindToRecyclerView(recyclerView);
        final TextView tvMore = helper.getView(R.id.tv_show_more);
        // Example: 3 prizes show the toggle, while 2 prizes hide it.
        tvMore.setVisibility(prizes.size() > FOLD_SIZE ? View.VISIBLE : View.GONE);
        showPrizes(itemAdapter, tvMore, prizes, item.isShowMore());
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is stored on the data item rather than the view, so the state follows
                // the record when views are recycled.
                item.setShowMore(!item.isShowMore());
                showPrizes(itemAdapter, tvMore, prizes, item.isShowMore());
            }
        });
    }

    private void showPrizes(RewardRecordItemAdapter itemAdapter, TextView tvMore, List<RewardInfo.PrizeLotInfo> prizes, boolean showMore) {
        // Example: with 5 prizes folded, only the first 2 are shown, and after expanding all 5 are
        // shown; with 2 prizes, both always show.
        if (showMore || prizes.size() <= FOLD_SIZE) {
            itemAdapter.setNewData(prizes);
        } else {
            // A copy of the subList, so the inner adapter holds an independent list instead of a
            // view backed by prizes.
            itemAdapter.setNewData(new ArrayList<>(prizes.subList(0, FOLD_SIZE)));
        }
        // The label reads 收起 (collapse) while expanded and 展开 (expand) while folded.
        tvMore.setText(showMore ? "收起" : "展开");
    }
}
