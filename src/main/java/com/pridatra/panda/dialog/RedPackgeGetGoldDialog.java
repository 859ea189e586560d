/*
 * Shows how far a red packet's balance is from an exchange: the amount held, and how many more
 * units are needed to reach 1000. The "coin" task counts coins and shows the cash left to the
 * withdrawal target. Any other task counts gold and shows its coin exchange value. The next button
 * dismisses and then calls ShareToWxUtils.toShare. Close only dismisses. The window wraps its
 * content and is centered.
 */
package com.pridatra.panda.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.blankj.utilcode.util.SpanUtils;
import com.pridatra.panda.R;
import com.pridatra.panda.entity.RedpakegeInfo;
import com.pridatra.panda.util.PandaUtils;
import com.pridatra.panda.util.ShareToWxUtils;

public class RedPackgeGetGoldDialog extends BaseDialog {

    TextView tvMoney;
    TextView tvMoney2;
    RedpakegeInfo redpakegeInfo;
    /**
     * The info must be non-null and have a non-null task, because initView reads both directly
     * without checks.
     */
    public RedPackgeGetGoldDialog(Context context, RedpakegeInfo redpakegeInfo) {
        super(context);
        this.redpakegeInfo=redpakegeInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_red_packge_get_gold);
        initView();
    }

    private void initView() {
        tvMoney= findViewById(R.id.tv_money);
        tvMoney2= findViewById(R.id.tv_money2);

        // These defaults are overwritten by both branches below.
        String danweiStr="金币";
        String danwei2Str="元";
        String money="";
        String needMoney="";
        String targetMoney="";

        // Example: 300 coins gives needMoney "700.0". Subtracting from 1000.0 forces double
        // arithmetic, and string concatenation keeps the ".0".
        if (redpakegeInfo.getTask().equals("coin")) {
            danweiStr="金币";
            danwei2Str="元";
            needMoney= "" + (1000.0-redpakegeInfo.getCoin());
            money= "" + redpakegeInfo.getCoin();
            targetMoney=PandaUtils.get2Money(redpakegeInfo.getWdMoney()-redpakegeInfo.getMoney());
        }else {
            danweiStr="元宝";
            danwei2Str="金币";
            needMoney= "" + (1000.0-redpakegeInfo.getGold());
            money= "" + redpakegeInfo.getGold();
            targetMoney=""+redpakegeInfo.getExCoin();
        }
        // Each setForegroundColor tints only the span appended just before it. Here that is the
        // unit, while the amounts keep the layout's text color.
        tvMoney.setText(new SpanUtils()
                .append(money)
                .append(danweiStr)
                .setForegroundColor(Color.parseColor("#ffffff"))
                .create());
        tvMoney2.setText(new SpanUtils()
                .append("仅差")
                .setForegroundColor(Color.parseColor("#ffffff"))
                .append(needMoney)
                .append("个" + danweiStr + "即可兑换")
                .setForegroundColor(Color.parseColor("#ffffff"))
                .append(targetMoney)
                .append(danwei2Str)
                .setForegroundColor(Color.parseColor("#ffffff"))
                .create());
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The dialog dismisses before sharing. The share helper is built on the dialog's
                // context.
                new ShareToWxUtils(getContext()).toShare();
            }
        });
        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void init(Context context) {
        Window window = getWindow();
        window.setWindowAnimations(R.style.BottomAnim);
        //将window居中显示
        window.setGravity(Gravity.CENTER);
        //消除边距
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams windowParams = window.getAttributes();
//设置窗口的宽高为包裹内容
        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(windowParams);
    }

    @Override
    public boolean isCancelAble() {
        return true;
    }
}
