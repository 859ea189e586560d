/*
 * Centered message box whose texts are fixed by one of three constructors and applied in onCreate;
 * both buttons notify the optional listener and then dismiss. Cancelability defaults to true and
 * is read back by BaseDialog through isCancelAble, so a value set through the constructor or
 * through setCancelable before the first show survives the base set-up.
 */
package com.pridatra.panda.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.pridatra.panda.R;

/**
 * A message with a confirm button and, when a cancel text is given, a cancel button.
 */
public class SimpleTipsDialog extends BaseDialog {

    private String cancelText;
    private String confirmText;
    private String content;
    /**
     * Default true; only the third constructor or setCancelable changes it.
     */
    private boolean cancelable = true;
    private onSelectClickListener listener;

    public SimpleTipsDialog(Context context, String confirmText, String content) {
        super(context);
        this.confirmText = confirmText;
        this.content = content;
    }

    public SimpleTipsDialog(Context context, String cancelText, String confirmText, String content) {
        super(context);
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        this.content = content;
    }

    public SimpleTipsDialog(Context context, String confirmText, String content, boolean cancelable) {
        super(context);
        this.confirmText = confirmText;
        this.content = content;
        this.cancelable = cancelable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_simple_tips);
        TextView tvContent = findViewById(R.id.tv_content);
        TextView tvCancel = findViewById(R.id.tv_cancel);
        TextView tvConfirm = findViewById(R.id.tv_confirm);
        tvContent.setText(content);
        tvConfirm.setText(confirmText);
        // The constructors without a cancelText leave it null, which hides the cancel button and
        // leaves confirm as the only choice.
        if (cancelText == null) {
            tvCancel.setVisibility(View.GONE);
        } else {
            tvCancel.setText(cancelText);
        }
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
                // The listener is called first, and the dialog closes whatever the listener does.
                dismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
            }
        });
    }

    @Override
    public void init(Context context) {
        Window window = getWindow();
        window.setWindowAnimations(R.style.BottomAnim);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        // Fixed 300dp width, converted to pixels for the current screen density.
        params.width = SizeUtils.dp2px(300);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    @Override
    public boolean isCancelAble() {
        return cancelable;
    }

    @Override
    public void setCancelable(boolean flag) {
        // Kept, so that BaseDialog's onCreate applies a value set before show().
        cancelable = flag;
        // BaseDialog's onCreate calls this with isCancelAble(), so the same value is written back;
        // outside-touch cancelling there follows the same value.
        super.setCancelable(flag);
    }

    public void setOnSelectClickListener(onSelectClickListener listener) {
        this.listener = listener;
    }

    /**
     * Both methods must be implemented, although onCancel fires only when a cancel button is
     * shown.
     */
    public interface onSelectClickListener {
        void onConfirm();

        void onCancel();
    }
}
