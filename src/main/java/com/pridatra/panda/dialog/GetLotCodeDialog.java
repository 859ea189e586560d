/*
 * Shows a formatted lottery code with a tinted draw-time notice, and pulses the get button with
 * two endlessly reversing scale animators until the dialog is dismissed. Close only dismisses. The
 * get button dismisses and then calls the select listener if one is set. init sets a full-width,
 * content-high, centered window, and isCancelAble reports false.
 */
package com.pridatra.panda.dialog;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SpanUtils;
import com.pridatra.panda.R;
import com.pridatra.panda.util.PandaUtils;

public class GetLotCodeDialog extends BaseDialog {

    private ImageView imgClose;
    private TextView tvChange;
    private TextView tvCode;
    private LinearLayout llGet;

    private String code;
    private String change;

    /**
     * Both values are only stored here. The views are filled later, when onCreate builds them.
     */
    public GetLotCodeDialog(Context context,String code, String change) {
        super(context);
        this.code=code;
        this.change=change;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_get_lot_code);
        initView();
    }

    /**
     * Must run after setContentView, because each findViewById here looks up the dialog's own
     * layout.
     */
    private void initView() {
        tvChange =  findViewById(R.id.tv_change);
        tvCode =  findViewById(R.id.tv_code);
        imgClose =  findViewById(R.id.img_close);
        llGet=  findViewById(R.id.ll_get);
        tvCode.setText(PandaUtils.formatCode(code));
        // SpanUtils applies setForegroundColor to the span appended just before it, so only the
        // hour part is tinted and the rest keeps the layout color.
        tvChange.setText(new SpanUtils()
                .append("明日").append("10点").setForegroundColor(Color.parseColor("#F54A45"))
                .append("开奖，不容错过哟！")
                .create());
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        llGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first fires the dismiss listener, which cancels the pulse before the
                // callback runs. listener is read at click time, so setOnSelectListener can still
                // be called after show.
                dismiss();
               if (listener!=null){
                   listener.onSelect();
               }
            }
        });
        // Each cycle goes from 1 to 1.1 over 1000 ms and then back, with no end. X and Y share
        // timing, so the button grows evenly.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(llGet, "scaleX", 1f, 1.1f);//后两个参数为变化范围
        scaleXAnimator.setRepeatCount(Animation.INFINITE);
        scaleXAnimator.setRepeatMode(Animation.REVERSE);
        scaleXAnimator.setDuration(1000);
        scaleXAnimator.start();

        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(llGet, "scaleY", 1f, 1.1f);//后两个参数为变化范围
        scaleYAnimator.setRepeatCount(Animation.INFINITE);
        scaleYAnimator.setRepeatMode(Animation.REVERSE);
        scaleYAnimator.setDuration(1000);
        scaleYAnimator.start();
        // The loop would outlive the dialog: it stops when the dialog is dismissed.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                scaleXAnimator.cancel();
                scaleYAnimator.cancel();
            }
        });
    }

    @Override
    public void init(Context context) {
        // Width fills the screen and height wraps the layout. Changed attributes take effect only
        // when they are written back with setAttributes.
        Window window = getWindow();
        window.setWindowAnimations(R.style.BottomAnim);
        //将window居中显示
        window.setGravity(Gravity.CENTER);
        //消除边距
        window.getDecorView().setPadding(0, 0, 0, 0);
//设置窗口的宽度为充满全屏
        WindowManager.LayoutParams windowParams = window.getAttributes();
//设置窗口的高度为包裹内容
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(windowParams);
    }

    @Override
    public boolean isCancelAble() {
        return false;
    }
    public interface OnSelectListener{
        void onSelect();
    }
    /**
     * Stays null until setOnSelectListener is called. The get-button handler checks for null
     * before calling it.
     */
    private OnSelectListener listener;
    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }
}
