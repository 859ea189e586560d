/*
 * Shows fixed text on how prizes are credited. getInstance builds the fragment with an empty
 * argument bundle, and onCreateView fills the shared rule layout's tv_rule1 with three numbered
 * rules.
 */
package com.pridatra.panda.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridatra.panda.R;
import com.pridatra.panda.base.BaseFragment;

/**
 * Static rules page: how prizes are credited (领奖规则).
 */
public class JoinRuleFragment4 extends BaseFragment {

    public static JoinRuleFragment4 getInstance() {
        JoinRuleFragment4 fragment = new JoinRuleFragment4();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The points per prize in this text, 1000, 100 and 10, are the amounts
        // BackendState.LEVEL_POINTS credits for levels 1 to 3.
        View view = inflater.inflate(R.layout.fragment_rule_join, container, false);
        ((TextView) view.findViewById(R.id.tv_rule1)).setText("1.开奖后奖励自动发放到账户，每个中奖的抽奖码发放一次：一等奖1000积分，二等奖100积分，三等奖10积分；\n" +
                "2.中奖结果可在开奖页和我的-中奖记录中查看，积分明细可在我的-积分中查看；\n" +
                "3.积分可在积分商城兑换商品。");
        return view;
    }
}
