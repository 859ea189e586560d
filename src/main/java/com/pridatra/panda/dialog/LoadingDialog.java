/*
 * Centered, non-cancelable dialog that shows a progress layout with a caption passed to the
 * constructor; neither back nor outside taps close it, so the caller must dismiss it.
 */
package com.pridatra.panda.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

import com.pridatra.panda.R;

/**
 * A spinner with a short text while a request runs.
 */
public class LoadingDialog extends BaseDialog {

    private String desc;

    public LoadingDialog(Context context, String desc) {
        super(context);
        this.desc = desc;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caption is read once, when the dialog is first created, and later shows reuse the
        // same text.
        setContentView(R.layout.dialog_loading);
        TextView tvContent = findViewById(R.id.tv_content);
        tvContent.setText(desc);
    }

    @Override
    public void init(Context context) {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public boolean isCancelAble() {
        return false;
    }
}
