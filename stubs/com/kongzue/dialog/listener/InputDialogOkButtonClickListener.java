// Stand-in for the dialog library (com.kongzue.dialog): OK on an InputDialog.
package com.kongzue.dialog.listener;

import android.app.Dialog;

public interface InputDialogOkButtonClickListener {
    void onClick(Dialog dialog, String inputText);
}
