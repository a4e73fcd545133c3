// Stand-in for the dialog library (com.kongzue.dialog v2): global dialog settings.
package com.kongzue.dialog.v2;

public class DialogSettings {
    public static boolean use_blur;
    public static int style;
    public static int tip_theme;
    /** 0 = light dialogs, anything else dark. */
    public static int dialog_theme;
}
