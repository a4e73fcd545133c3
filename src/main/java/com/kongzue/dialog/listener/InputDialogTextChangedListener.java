/*
 * Callback run after the text of an input dialog changes.
 */
package com.kongzue.dialog.listener;

import android.app.Dialog;
import android.text.Editable;

public interface InputDialogTextChangedListener {
    void onafterTextChanged(Dialog dialog, Editable editable);
}
