// Stand-in for the dialog library (com.kongzue.dialog v2): a dialog showing a layout, bound by the
// caller once it shows.
package com.kongzue.dialog.v2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class CustomDialog extends BaseDialog {
    public interface BindView {
        void onBind(CustomDialog dialog, View rootView);
    }

    public static CustomDialog show(Context context, int layoutRes, BindView bindView) {
        CustomDialog d = new CustomDialog();
        View view = LayoutInflater.from(context).inflate(layoutRes, null);
        d.dialog = builder(context).setView(view).show();
        bindView.onBind(d, view);
        return d;
    }
}
