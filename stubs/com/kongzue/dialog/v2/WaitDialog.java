// Stand-in for the dialog library (com.kongzue.dialog v2): a dialog that cannot be cancelled,
// showing the caller's progress view above the tip text.
package com.kongzue.dialog.v2;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class WaitDialog extends BaseDialog {
    public static WaitDialog show(Context context, String tip, View customView) {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.addView(customView);
        TextView text = new TextView(context);
        text.setText(tip);
        box.addView(text);
        WaitDialog d = new WaitDialog();
        d.dialog = builder(context).setView(box).setCancelable(false).show();
        return d;
    }
}
