/*
 * Binds each AddrInfo to an item_list_addr row showing the name, the phone and a single address
 * line.
 */
package com.pridatra.panda.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pridatra.panda.R;
import com.pridatra.panda.entity.AddrInfo;

import java.util.List;

/**
 * The user's addresses in AddrListActivity.
 */
public class AddrListAdapter extends BaseQuickAdapter<AddrInfo, BaseViewHolder> {
    public AddrListAdapter(List<AddrInfo> data) {
        super(R.layout.item_list_addr, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddrInfo item) {
        // The address line joins province, city, county and detail with single spaces; for
        // example, parts A, B, C and D become "A B C D".
        helper.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_phone, item.getTel())
                .setText(R.id.tv_addr, item.getProvince() + " " + item.getCity() + " " + item.getCounty() + " " + item.getAddressDetail());
    }
}
