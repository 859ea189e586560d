/*
 * Hosts four tab fragments in a ViewPager that four text tabs switch between, and at startup
 * checks for an app update and for an unbound invite code. It also drives a red-packet entry
 * (`frameRdp` with the amount in `tvMoney`). hasRedPakage decides whether the packet exists,
 * getMyRedPakage loads it, and a tap picks one of several dialogs, one of which can call
 * converGold. The field `redpakegeInfo` is shared state: getRedpackgeAndShowDialog and the
 * RedpakegeInfo event write it, and converGold reads it. The activity registers with EventBus in
 * onCreate and unregisters in onDestroy. Events update the amount, close the screen on logout and
 * reopen the share dialog.
 */
package com.pridatra.panda.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.pridatra.panda.R;
import com.pridatra.panda.adapter.ViewStatePagerAdapter;
import com.pridatra.panda.base.BaseActivity;
import com.pridatra.panda.dialog.MainRedPackgeDialog;
import com.pridatra.panda.dialog.RedPackgeGuideDialog;
import com.pridatra.panda.dialog.RedPackgeLotDialog;
import com.pridatra.panda.dialog.ShareTaskDialog;
import com.pridatra.panda.dialog.SimpleTipsDialog;
import com.pridatra.panda.dialog.UploadDialog;
import com.pridatra.panda.dialog.WithDrawDialog;
import com.pridatra.panda.dialog.WriteInviteCodeDialog;
import com.pridatra.panda.entity.BaseResult;
import com.pridatra.panda.entity.RedpakegeInfo;
import com.pridatra.panda.entity.UpdateInfo;
import com.pridatra.panda.event.LogoutEvent;
import com.pridatra.panda.event.WXShareInfoEvent;
import com.pridatra.panda.fragment.HomeFragment;
import com.pridatra.panda.fragment.MessageFragment;
import com.pridatra.panda.fragment.MineFragment;
import com.pridatra.panda.fragment.ShowFragment;
import com.pridatra.panda.http.ApiImService;
import com.pridatra.panda.http.RetrofitUtils;
import com.pridatra.panda.util.AdvUtils;
import com.pridatra.panda.util.PandaUtils;
import com.pridatra.panda.util.UserInfoCache;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {

    ViewPager viewPager;
    TextView tvHome;
    TextView tvShow;
    TextView tvMessage;
    TextView tvMine;
    FrameLayout frameRdp;
    TextView tvMoney;

    ViewStatePagerAdapter pagerAdapter;

    /**
     * Wall-clock time in milliseconds of the last back press that did not exit. It starts at 0.
     */
    private long mBackPressed;
    /**
     * The window in milliseconds within which a second back press exits.
     */
    private static final int TIME_EXIT = 2000;

    /**
     * Null until getRedpackgeAndShowDialog succeeds or a RedpakegeInfo event arrives. converGold
     * reads its id.
     */
    private RedpakegeInfo redpakegeInfo;

    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        EventBus.getDefault().register(this);
        initTranslate();

        viewPager = findViewById(R.id.viewpager);
        tvHome = findViewById(R.id.tv_home);
        tvShow = findViewById(R.id.tv_show);
        tvMessage = findViewById(R.id.tv_message);
        tvMine = findViewById(R.id.tv_mine);
        frameRdp = findViewById(R.id.frame_rdp);
        tvMoney = findViewById(R.id.tv_money);

        // The list order sets the page indexes that selectPosition uses: 0 home, 1 show, 2
        // message, 3 mine.
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(HomeFragment.getInstance());
        fragments.add(ShowFragment.getInstance());
        fragments.add(MessageFragment.getInstance());
        fragments.add(MineFragment.getInstance());

        pagerAdapter = new ViewStatePagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // With four pages, no page is ever more than three away from the current one. A limit of 4
        // therefore keeps every created fragment alive when switching tabs.
        viewPager.setOffscreenPageLimit(4);

        // The initial tab highlight matches page 0, which the ViewPager shows first.
        tvMine.setSelected(false);
        tvMessage.setSelected(false);
        tvShow.setSelected(false);
        tvHome.setSelected(true);

        tvHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPosition(0);
            }
        });

        tvShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPosition(1);
            }
        });

        tvMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPosition(2);
                // Only the message and mine tabs also request an interstitial ad. The home and
                // show tabs just switch pages.
                AdvUtils.getInstance().getInsertAdv(MainActivity.this);
            }
        });

        tvMine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPosition(3);
                AdvUtils.getInstance().getInsertAdv(MainActivity.this);
            }
        });

        frameRdp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkRedpackgeOnClick();
            }
        });
        // Both checks run on every creation of this activity. The invite dialog opens at once, and
        // the update dialog opens whenever its response arrives.
        checkVersion();

        checkInvite();
    }

    /**
     * The invite dialog appears while the flag is false, that is until an inviter's code is bound.
     * The cached invite code is the user's own code and does not count.
     */
    private void checkInvite() {
        boolean inviteBound = UserInfoCache.getInstance().getInviteFlag();

        if (!inviteBound) {
            new WriteInviteCodeDialog(mContext).show();
        }
    }

    private void checkVersion() {
        RetrofitUtils.getInstance().get(ApiImService.class)
                .getVersionInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult<UpdateInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResult<UpdateInfo> updateInfoBaseResult) {
                        if (updateInfoBaseResult.getErrno() == 0) {
                            // Any non-zero isUpdate value opens the update dialog. Zero does
                            // nothing.
                            if (updateInfoBaseResult.getData().getIsUpdate() != 0) {
                                new UploadDialog(MainActivity.this, updateInfoBaseResult.getData()).show();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * A public entry point that only delegates to checkRedpackge. Nothing in this class calls it,
     * so frameRdp's visibility and the amount are set only when another caller uses it.
     */
    public void initRedpackge() {
        checkRedpackge();
    }

    /**
     * Unlike checkRedpackgeOnClick, this makes frameRdp visible in both branches and loads the amount
     * through getRedpackge, which only updates the label.
     */
    private void checkRedpackge() {
        RetrofitUtils.getInstance().get(ApiImService.class)
                .hasRedPakage()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult<Boolean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResult<Boolean> result) {
                        // Short-circuit evaluation reads the Boolean data only after errno is 0.
                        if (result.getErrno() == 0 && result.getData()) {
                            frameRdp.setVisibility(View.VISIBLE);
                            getRedpackge();
                        } else {
                            // Reached both on a non-zero errno and on false data. The entry is
                            // still shown, and the dialog is opened instead of loading an amount.
                            frameRdp.setVisibility(View.VISIBLE);
                            MainRedPackgeDialog dialog = new MainRedPackgeDialog(MainActivity.this);
                            dialog.show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort("请求失败！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Runs when frameRdp is tapped. It leaves visibility alone, and on true it hands off to
     * getRedpackgeAndShowDialog, which chooses a dialog.
     */
    private void checkRedpackgeOnClick() {
        RetrofitUtils.getInstance().get(ApiImService.class)
                .hasRedPakage()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult<Boolean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResult<Boolean> result) {
                        // As in checkRedpackge, the data is read only when errno is 0. Every other
                        // case opens MainRedPackgeDialog.
                        if (result.getErrno() == 0 && result.getData()) {
                            getRedpackgeAndShowDialog();
                        } else {
                            MainRedPackgeDialog dialog = new MainRedPackgeDialog(MainActivity.this);
                            dialog.show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort("请求失败！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void getRedpackge() {
        RetrofitUtils.getInstance().get(ApiImService.class)
                .getMyRedPakage()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult<RedpakegeInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResult<RedpakegeInfo> result) {
                        if (result.getErrno() == 0) {
                            // Shows the amount with a ¥ prefix, as formatted by
                            // PandaUtils.get2Money. Unlike getRedpackgeAndShowDialog, this does
                            // not store the packet in redpakegeInfo.
                            tvMoney.setText("¥" + PandaUtils.get2Money(result.getData().getMoney()));
                        } else {
                            ToastUtils.showShort("请求失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort("请求失败！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void getRedpackgeAndShowDialog() {
        RetrofitUtils.getInstance().get(ApiImService.class)
                .getMyRedPakage()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult<RedpakegeInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResult<RedpakegeInfo> result) {
                        if (result.getErrno() == 0) {
                            // Stored before any dialog opens, so a later confirm in the conversion
                            // dialog sends this packet's id.
                            redpakegeInfo = result.getData();
                            tvMoney.setText("¥" + PandaUtils.get2Money(result.getData().getMoney()));
                            // The dialogs are checked in order: a conversion flag first, then
                            // withdrawal, then coin or gold, then the guide. For example, with
                            // both flags false and money 10 equal to wdMoney 10, WithDrawDialog
                            // opens. With money 10, wdMoney 8, coin 0 and gold 5,
                            // RedPackgeLotDialog opens. If coin and gold were both 0, the guide
                            // dialog would open instead.
                            if (redpakegeInfo.isCoinConversion() || redpakegeInfo.isGoldConversion()) {
                                SimpleTipsDialog dialog = new SimpleTipsDialog(mContext, "立即兑换", "马上兑换，立即提现");
                                dialog.show();
                                // The listener is attached after show(). Cancel does nothing, and
                                // confirm starts the conversion.
                                dialog.setOnSelectClickListener(new SimpleTipsDialog.onSelectClickListener() {
                                    @Override
                                    public void onCancel() {

                                    }

                                    @Override
                                    public void onConfirm() {
                                        converGold();
                                    }
                                });
                            } else {
                                // The values are compared with == on what get2Money2 returns for
                                // each, not on the raw fields.
                                if ((PandaUtils.get2Money2(redpakegeInfo.getWdMoney()) == PandaUtils.get2Money2(redpakegeInfo.getMoney()))) {
                                    WithDrawDialog dialog = new WithDrawDialog(MainActivity.this);
                                    dialog.show();
                                } else {
                                    if (redpakegeInfo.getCoin() > 0 || redpakegeInfo.getGold() > 0) {
                                        RedPackgeLotDialog dialog = new RedPackgeLotDialog(MainActivity.this, redpakegeInfo);
                                        dialog.show();
                                    } else {
                                        RedPackgeGuideDialog dialog = new RedPackgeGuideDialog(MainActivity.this, redpakegeInfo);
                                        dialog.show();
                                    }
                                }
                            }
                        } else {
                            ToastUtils.showShort("请求失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort("请求失败！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends the packet id from the last stored redpakegeInfo. That value comes from getRedpackgeAndShowDialog
     * or from the latest RedpakegeInfo event.
     */
    private void converGold() {
        RetrofitUtils.getInstance().get(ApiImService.class)
                .converGold(redpakegeInfo.getRpkId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult<RedpakegeInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResult<RedpakegeInfo> result) {
                        if (result.getErrno() == 0) {
                            // The label takes the money returned by the conversion. The stored
                            // redpakegeInfo is left as it was.
                            tvMoney.setText("¥" + PandaUtils.get2Money(result.getData().getMoney()));
                            ToastUtils.showShort("兑换成功！");
                        } else {
                            ToastUtils.showShort("请求失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort("请求失败！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Delivered on the main thread because it writes tvMoney. It replaces the stored packet, so a
     * later converGold sends this event's id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RedpakegeInfo redpakegeInfo) {
        this.redpakegeInfo = redpakegeInfo;
        tvMoney.setText("¥" + PandaUtils.get2Money(this.redpakegeInfo.getMoney()));
    }


    @Override
    public void initTranslate() {
        ImmersionBar.with(this)
                .navigationBarEnable(false)
                .statusBarColor(R.color.translate)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    public void onBackPressed() {
        // The first press shows the toast and records the time. A second press within 2000 ms
        // exits. For example, a press at t=10000 stores 10000. A press at 11500 exits because
        // 12000 > 11500, while a press at 12500 only toasts again and stores 12500. Since the
        // field starts at 0, the first press never exits.
        if (mBackPressed + TIME_EXIT > System.currentTimeMillis()) {
            super.onBackPressed();
            return;
        } else {
            ToastUtils.showShort("再点击一次返回键退出程序!");
        }
        mBackPressed = System.currentTimeMillis();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so no event reaches this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(LogoutEvent event) {
        // Any posted LogoutEvent closes this screen.
        this.finish();
    }

    /**
     * Reused across share events while it exists.
     */
    ShareTaskDialog shareTaskDialog;

    @Subscribe
    public void onEvent(WXShareInfoEvent event) {
        // Only result code 0 reacts. If the dialog is showing, it is dismissed and the same
        // instance is shown again. If it exists but is hidden, or is null, a new dialog replaces
        // it and is shown.
        if (event.getResultCode() == 0) {
            if (shareTaskDialog != null && shareTaskDialog.isShowing()) {
                shareTaskDialog.dismiss();
            } else {
                shareTaskDialog = new ShareTaskDialog(mContext);
            }
            shareTaskDialog.show();
        }
    }

    /**
     * For indexes 0 to 3, exactly one tab is selected. Any other index clears all four highlights
     * and is still passed to setCurrentItem. The false argument switches pages without the scroll
     * animation.
     */
    public void selectPosition(int index) {
        tvMine.setSelected(index == 3);
        tvMessage.setSelected(index == 2);
        tvShow.setSelected(index == 1);
        tvHome.setSelected(index == 0);
        viewPager.setCurrentItem(index, false);
    }

}
