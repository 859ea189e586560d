package com.pridatra.panda.dialog;

import android.content.Context;

/**
 * Asks to confirm an action, with cancel and confirm buttons; its onSelectClickListener is SimpleTipsDialog's.
 */
public class SimpleWarningDialog extends SimpleTipsDialog {

    public SimpleWarningDialog(Context context, String cancelText, String confirmText, String content) {
        super(context, cancelText, confirmText, content);
    }
}
