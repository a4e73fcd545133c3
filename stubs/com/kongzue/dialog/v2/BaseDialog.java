// Stand-in for the dialog library (com.kongzue.dialog v2): the shown android.app.AlertDialog that
// every dialog kind wraps.
package com.kongzue.dialog.v2;

import android.app.AlertDialog;
import android.content.Context;

public class BaseDialog {
    AlertDialog dialog;

    static AlertDialog.Builder builder(Context context) {
        return new AlertDialog.Builder(context, DialogSettings.dialog_theme == 0
                ? android.R.style.Theme_DeviceDefault_Light_Dialog_Alert : android.R.style.Theme_DeviceDefault_Dialog_Alert);
    }

    public void doDismiss() {
        dialog.dismiss();
    }
}
