/*
 * Shows a privacy notice that the user has to answer. Refusing dismisses the notice and finishes
 * the Activity passed in. Agreeing dismisses it and then calls the OnAggreListener, if one is set.
 * isCancelAble returns false. The caller should register the listener before the agree button can
 * be pressed, because a press before that notifies no one.
 */
package com.pridatra.panda.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.google.android.material.button.MaterialButton;
import com.pridatra.panda.R;

public class YinSiTipDialog extends BaseDialog {
    private MaterialButton btnRefuse;
    private MaterialButton btnAggre;
    Activity activity;

    public YinSiTipDialog(@NonNull Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_yinsi_tips);
        initView();
    }

    private void initView() {
        btnRefuse = findViewById(R.id.btn_refuse);
        btnAggre = findViewById(R.id.btn_aggre);
        btnRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Finishing the Activity after dismissing it closes the screen that showed the
                // notice, so the user cannot continue without agreeing.
                activity.finish();
            }
        });
        btnAggre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // With no listener set, agreeing only closes the dialog.
                if (listener != null) {
                    listener.onAggre();
                }
            }
        });
    }

    @Override
    public void init(Context context) {
        Window window = getWindow();
        window.setWindowAnimations(R.style.BottomAnim);
        window.setGravity(Gravity.CENTER);

        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);
    }

    @Override
    public boolean isCancelAble() {
        return false;
    }
    /**
     * Holds a single listener; each call to setOnAggreListener replaces the previous one, and
     * passing null removes it.
     */
    OnAggreListener listener;
    public void setOnAggreListener(OnAggreListener listener) {
        this.listener = listener;
    }

    public interface OnAggreListener{
        void onAggre();
    }
}
