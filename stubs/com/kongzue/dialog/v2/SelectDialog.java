// Stand-in for the dialog library (com.kongzue.dialog v2): a title, a message and two buttons.
package com.kongzue.dialog.v2;

import android.content.Context;
import android.content.DialogInterface;

public class SelectDialog extends BaseDialog {
    public static SelectDialog show(Context context, String title, String message, String okText,
                                    DialogInterface.OnClickListener onOk, String cancelText,
                                    DialogInterface.OnClickListener onCancel) {
        SelectDialog d = new SelectDialog();
        d.dialog = showWithButtons(builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(okText, onOk).setNegativeButton(cancelText, onCancel));
        return d;
    }
}
