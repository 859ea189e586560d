/*
 * Centered offer dialog that opens a red packet. The open button calls openRedPakage; on success
 * the returned packet is posted on EventBus, a RedPackgeGuideDialog is shown with it and this
 * dialog closes. The close button only dismisses. Server errors show their message and failed
 * calls show a fixed toast, and both leave the dialog open for another try.
 */
package com.pridatra.panda.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.blankj.utilcode.util.ToastUtils;
import com.pridatra.panda.R;
import com.pridatra.panda.entity.BaseResult;
import com.pridatra.panda.entity.RedpakegeInfo;
import com.pridatra.panda.http.ApiImService;
import com.pridatra.panda.http.RetrofitUtils;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Shown while the user has no red packet: opening one posts it on EventBus and leads to the guide.
 */
public class MainRedPackgeDialog extends BaseDialog {
    /**
     * Kept as an Activity because the follow-up guide dialog is built with it once this dialog is
     * gone.
     */
    Activity context;

    public MainRedPackgeDialog(Activity context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_main_red_packge);
        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.btn_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRedPackge();
            }
        });
    }

    /**
     * Each tap fires its own request, so repeated taps before the reply start separate requests.
     */
    private void openRedPackge() {
        RetrofitUtils.getInstance().get(ApiImService.class)
                .openRedPakage()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult<RedpakegeInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResult<RedpakegeInfo> result) {
                        // errno 0 means the packet opened; the same data object is both the event
                        // payload and the guide's input.
                        if (result.getErrno() == 0) {
                            EventBus.getDefault().post(result.getData());
                            // The guide is built from the stored activity, not from getContext(),
                            // and is shown before this dialog dismisses.
                            new RedPackgeGuideDialog(context, result.getData()).show();
                            dismiss();
                        } else {
                            ToastUtils.showShort(result.getErrmsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a network or parsing failure the dialog stays, so the button can be
                        // pressed again.
                        ToastUtils.showShort("请求失败！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Wrap-content window centered with the bottom slide animation, so the layout's own size
     * decides the popup size.
     */
    @Override
    public void init(Context context) {
        Window window = getWindow();
        window.setWindowAnimations(R.style.BottomAnim);
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(windowParams);
    }

    @Override
    public boolean isCancelAble() {
        return true;
    }
}
