/*
 * Runs the app under Robolectric as a launch would. It builds MainActivity through setup and waits
 * through Host.idle, then draws the window's decor view into a bitmap saved as a PNG. Last it
 * walks the view tree, printing each shown, non-empty text.
 */
package com.quaterix.story_photo_lab;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

/** The start command (README): opens the app as a user does, saves target/screen.png and prints the texts it shows. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        Host.start(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.idle(3000);
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so the PNG matches the screen as drawn.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws
        // FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        print(root);
        System.out.println("screenshot: target/screen.png");
    }

    /**
     * Visits views depth-first, parent before children. Buttons are TextViews, so their labels
     * print too. isShown also drops views hidden by an ancestor.
     */
    static void print(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
