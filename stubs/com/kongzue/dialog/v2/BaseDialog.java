// Stand-in for the dialog library (com.kongzue.dialog v2): the shown android.app.AlertDialog that
// every dialog kind wraps.
package com.kongzue.dialog.v2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;

public class BaseDialog {
    AlertDialog dialog;

    static AlertDialog.Builder builder(Context context) {
        return new AlertDialog.Builder(context, DialogSettings.dialog_theme == 0
                ? android.R.style.Theme_DeviceDefault_Light_Dialog_Alert : android.R.style.Theme_DeviceDefault_Dialog_Alert);
    }

    /** Shows it with the dialog theme's text colour on its two buttons, which the activity's inflater makes in the app's colours. */
    static AlertDialog showWithButtons(AlertDialog.Builder builder) {
        AlertDialog dialog = builder.show();
        TypedArray attrs = builder.getContext().obtainStyledAttributes(new int[]{android.R.attr.textColorPrimary});
        ColorStateList text = attrs.getColorStateList(0);
        attrs.recycle();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(text);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(text);
        return dialog;
    }

    public void doDismiss() {
        dialog.dismiss();
    }
}
