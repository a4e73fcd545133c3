// Stand-in for the dialog library (com.kongzue.dialog v2): a text input with OK / Cancel; OK hands
// the text to the listener (which dismisses), text changes are reported, a custom view can follow.
package com.kongzue.dialog.v2;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.kongzue.dialog.listener.InputDialogOkButtonClickListener;
import com.kongzue.dialog.listener.InputDialogTextChangedListener;

public class InputDialog extends BaseDialog {
    private LinearLayout box;

    public static InputDialog show(Context context, String title, String message,
                                   final InputDialogOkButtonClickListener onOk,
                                   final InputDialogTextChangedListener onChanged) {
        final InputDialog d = new InputDialog();
        d.box = new LinearLayout(context);
        d.box.setOrientation(LinearLayout.VERTICAL);
        android.app.AlertDialog.Builder builder = builder(context);
        final EditText input = new EditText(builder.getContext());
        d.box.addView(input);
        d.dialog = showWithButtons(builder.setTitle(title).setMessage(message).setView(d.box)
                .setPositiveButton(android.R.string.ok, null).setNegativeButton(android.R.string.cancel, null));
        input.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                onChanged.onafterTextChanged(d.dialog, s);
            }
        });
        // Set after show so that OK does not close the dialog by itself.
        d.dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onOk.onClick(d.dialog, input.getText().toString());
            }
        });
        return d;
    }

    public InputDialog setCustomView(View view) {
        box.addView(view);
        return this;
    }

    public InputDialog setCanCancel(boolean canCancel) {
        dialog.setCancelable(canCancel);
        return this;
    }
}
