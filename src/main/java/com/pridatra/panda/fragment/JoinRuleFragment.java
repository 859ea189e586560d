/*
 * Shows fixed text on how to take part in the draw. getInstance builds the fragment with an empty
 * argument bundle, and onCreateView inflates the shared rule layout and fills its tv_rule1 view
 * with four numbered rules.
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
 * Static rules page: how to take part (参与抽奖).
 */
public class JoinRuleFragment extends BaseFragment {

    public static JoinRuleFragment getInstance() {
        JoinRuleFragment fragment = new JoinRuleFragment();
        // An empty bundle, so getArguments() returns non-null for this fragment.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_rule_join, container, false);
        ((TextView) view.findViewById(R.id.tv_rule1)).setText("1.在商品详情页点击参与抽奖，每观看一段视频广告即可获得一个7位数字的抽奖码；\n" +
                "2.同一商品每人每天最多可获得6个抽奖码；\n" +
                "3.每日0点至23:59:59期间获得的抽奖码为同一期，在次日早上10点开奖；\n" +
                "4.参与抽奖不需要支付任何费用。");
        return view;
    }
}
