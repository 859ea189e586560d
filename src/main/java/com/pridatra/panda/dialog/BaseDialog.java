package com.pridatra.panda.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.pridatra.panda.R;

/**
 * Title-less dialog. The window set-up and cancelability are applied in onCreate, after the
 * subclass constructor has set its fields.
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context, R.style.BaseDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        init(getContext());
        setCancelable(isCancelAble());
        setCanceledOnTouchOutside(isCancelAble());
    }

    /**
     * Configures the window (gravity, size, animations).
     */
    public abstract void init(Context context);

    public abstract boolean isCancelAble();
}
