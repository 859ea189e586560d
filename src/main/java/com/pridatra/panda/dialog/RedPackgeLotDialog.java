/*
 * Runs a lottery wheel over an 11-cell grid and, when it stops, opens RedPackgeGetGoldDialog for
 * the same packet. The grid is four columns wide, and the start cell at position 5 spans two, so
 * the other ten cells ring it. Tapping the start cell runs one linear ValueAnimator that walks the
 * highlight around that ring and lands on the cell matching the packet's task. Five cells are
 * drawn at random each time the dialog is built. Next dismisses and shares, and close dismisses,
 * which also stops a running wheel.
 */
package com.pridatra.panda.dialog;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pridatra.panda.R;
import com.pridatra.panda.adapter.RedPackgeLotListAdapter;
import com.pridatra.panda.entity.RedPackgeLotInfo;
import com.pridatra.panda.entity.RedpakegeInfo;
import com.pridatra.panda.util.PandaUtils;
import com.pridatra.panda.util.ShareToWxUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RedPackgeLotDialog extends BaseDialog {

    TextView tvMoney;
    TextView tvMoney2;
    RecyclerView recyclerView;
    RedPackgeLotListAdapter adapter;
    List<RedPackgeLotInfo> datas;
    /**
     * The ring in clockwise order: top row 0 to 3, right cell 6, bottom row 10 back to 7, then
     * left cell 4. Position 5 is left out because it is the start button.
     */
    private int[] lotIndexs = {0, 1, 2, 3, 6, 10, 9, 8, 7, 4};
    RedpakegeInfo redpakegeInfo;
    /**
     * Set once by startLot and never reset, so each dialog spins at most once.
     */
    private boolean isRun = false;
    /**
     * The animator's final value. The update handler compares against it to detect the last step.
     */
    int endNum;
    /**
     * Used for runOnUiThread during the spin and for building the share helper.
     */
    Activity context;

    public RedPackgeLotDialog(Activity context, RedpakegeInfo redpakegeInfo) {
        super(context);
        this.redpakegeInfo = redpakegeInfo;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_red_packge_lot);
        initView();
    }

    private void initView() {
        tvMoney = findViewById(R.id.tv_money);
        tvMoney2 = findViewById(R.id.tv_money2);
        recyclerView = findViewById(R.id.recyclerview);
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                new ShareToWxUtils(context).toShare();
            }
        });
        tvMoney.setText(PandaUtils.get2Money(redpakegeInfo.getMoney()));
        tvMoney2.setText("累积到" + PandaUtils.get2Money(redpakegeInfo.getWdMoney()) + "元即可提现到支付宝");
        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Four columns, with position 5 taking two spans, give three rows of four cells: 0 to 3,
        // then 4, 5 and 6, then 7 to 10.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        initLotData();
        adapter = new RedPackgeLotListAdapter(datas);
        adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                int spanSize = 1;
                if (position == 5) {
                    spanSize = 2;
                }
                return spanSize;
            }
        });
        recyclerView.setAdapter(adapter);
        // Only the start cell reacts to taps. Taps on every other cell are ignored.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (position == 5) {
                    startLot();
                }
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
        return false;
    }

    /**
     * Builds exactly 11 cells. Positions 1, 3, 7, 9 and 10 get random variants, and position 5 is
     * the start button with no image. The count must stay at 11 to match lotIndexs, the span
     * lookup and the endNum arithmetic.
     */
    private void initLotData() {
        Random random = new Random();
        datas = new ArrayList<>();
        datas.add(new RedPackgeLotInfo("0.01红包", R.drawable.ic_lot_red_packge_1));
        datas.add(getARedPack(random.nextInt(3)));
        datas.add(new RedPackgeLotInfo("金币", R.drawable.ic_lot_red_packge_3));
        datas.add(getARedPack(random.nextInt(3)));
        datas.add(new RedPackgeLotInfo("元宝", R.drawable.ic_lot_red_packge_4));
        datas.add(new RedPackgeLotInfo("开始抽奖", 0));
        datas.add(new RedPackgeLotInfo("直接提现", R.drawable.ic_lot_red_packge_2));
        datas.add(getARedPack(random.nextInt(3)));

        datas.add(new RedPackgeLotInfo("0.01红包", R.drawable.ic_lot_red_packge_1));
        datas.add(getARedPack(random.nextInt(3)));
        datas.add(getARedPack(random.nextInt(3)));
    }

    /**
     * Values 0 to 3 pick the four preset instances in order, and any other value falls back to the
     * first.
     */
    private RedPackgeLotInfo getARedPack(int num) {
        RedPackgeLotInfo redPackgeLotInfo;
        switch (num) {
            case 0:
                redPackgeLotInfo = RedPackgeLotInfo.getInstance1();
                break;
            case 1:
                redPackgeLotInfo = RedPackgeLotInfo.getInstance2();
                break;
            case 2:
                redPackgeLotInfo = RedPackgeLotInfo.getInstance3();
                break;
            case 3:
                redPackgeLotInfo = RedPackgeLotInfo.getInstance4();
                break;

            default:
                redPackgeLotInfo = RedPackgeLotInfo.getInstance1();
        }
        return redPackgeLotInfo;
    }

    private void startLot() {
        if (isRun) return;
        isRun = true;
        // (11 − 1) × 6 = 60 gives six full laps, because datas.size() − 1 equals lotIndexs.length
        // (10). Adding a cell means changing both. For coin, 62 % 10 = 2 maps to data position 2.
        // Otherwise, 69 % 10 = 9 and lotIndexs[9] maps to data position 4, the 元宝 cell.
        endNum = (datas.size() - 1) * 6;
        if (redpakegeInfo.getTask().equals("coin")) {
            endNum += 2;
        } else {
            endNum += 9;
        }

        // This is a linear run of 62 or 69 steps over 8 seconds, about 8 steps per second. Frames
        // may skip values, but the final update reports endNum, which triggers the close.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, endNum);
        valueAnimator.setDuration(8000);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.start();
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Each update clears every cell's check and then marks one, so exactly one
                        // cell is highlighted. Example: value 15 gives 15 % 10 = 5, and
                        // lotIndexs[5] = 10, the bottom-right cell.
                        int num = (int) valueAnimator.getAnimatedValue();
                        Log.d("TAG", "run: ======" + num);
                        int index = lotIndexs[num % lotIndexs.length];

                        for (int i = 0; i < datas.size(); i++) {
                            datas.get(i).setCheck(false);
                        }
                        datas.get(index).setCheck(true);
                        // Redraws the whole grid on every step, not just the two cells that
                        // changed.
                        adapter.notifyDataSetChanged();
                        // The 500 ms delay keeps the landing cell visible before the gold dialog
                        // replaces this one.
                        if (num == endNum) {
                            Log.d("TAG", "onAnimationEnd: ==================");
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Log.d("TAG", "onAnimationEnd: ========run==========");
                                    // The gold dialog is shown before this dialog dismisses, so
                                    // the screen never sits without a dialog between them.
                                    new RedPackgeGetGoldDialog(getContext(), redpakegeInfo).show();
                                    dismiss();
                                }
                            }, 500);
                        }
                    }
                });

            }
        });
        // Closing or sharing while the wheel runs stops it, so no gold dialog follows.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                valueAnimator.cancel();
            }
        });

    }
}
