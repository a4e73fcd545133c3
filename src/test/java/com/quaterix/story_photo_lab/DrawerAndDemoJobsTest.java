/*
 * Checks the navigation drawer's items and two demo screens. Drawer items are first sent while
 * Robolectric resolves any intent, so each item's app-specific URI goes out. After activity
 * checking is switched on and only a web handler and the chooser are registered, each item must
 * fall back to an http URI or the chooser. The demo part draws the touch screen before and after a
 * tap, and reads the blur screen's image before and after processing with a wider bar.
 */
package com.quaterix.story_photo_lab;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.quaterix.story_photo_lab.MaskedDrawable.AndroidBitmapProcessingActivity;
import com.quaterix.story_photo_lab.MaskedDrawable.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer's items and the touch and blur demo screens. */
@RunWith(RobolectricTestRunner.class)
public class DrawerAndDemoJobsTest {
    /**
     * Triggers the menu item and returns the data of the next started intent, which the shadow
     * hands out once.
     */
    private static String sent(MainActivity main, Menu menu, int item) {
        menu.performIdentifierAction(item, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        return intent.getDataString();
    }

    @Test
    public void drawerItemsSendTheirIntentsWithTheWebFallback() throws Exception {
        MainActivity main = Host.launch(null);
        main.findViewById(R.id.btnSettings).performClick();
        Host.idle(300);
        View decor = main.getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888))); // drawing slides the drawer
        assertTrue(MainActivity.drawer.isDrawerVisible(Gravity.END));
        Menu menu = ((NavigationView) main.findViewById(R.id.navMenu)).getMenu();
        // nothing is checked yet: the store and Instagram apps take their intents
        assertEquals("market://details?id=" + main.getPackageName(), sent(main, menu, R.id.rate_us));
        assertEquals("http://instagram.com/_u/sample_profile", sent(main, menu, R.id.follow_us));

        // from here only a browser and the chooser are installed
        shadowOf(main.getApplication()).checkActivities(true);
        ShadowPackageManager packages = shadowOf(main.getPackageManager());
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW), chooser = new IntentFilter(Intent.ACTION_CHOOSER);
        web.addDataScheme("http");
        web.addDataScheme("https");
        // Each filter gets its own component named after its action, and the default category lets
        // implicit startActivity intents match it.
        for (IntentFilter filter : new IntentFilter[]{web, chooser}) {
            ComponentName app = new ComponentName("app", "app." + filter.getAction(0));
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            packages.addActivityIfNotPresent(app);
            packages.addIntentFilterForActivity(app, filter);
        }
        // With no store app, rate us falls back to the http store page.
        assertEquals("http://play.google.com/store/apps/details?id=" + main.getPackageName(), sent(main, menu, R.id.rate_us));
        assertEquals("http://instagram.com/sample_profile", sent(main, menu, R.id.follow_us));
        menu.performIdentifierAction(R.id.feedback, 0);
        // Feedback goes through the chooser, so the mail intent sits inside EXTRA_INTENT.
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("Story Photo Lab", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("https://privacy.example/privacy-policy", sent(main, menu, R.id.privacy_policy));
    }

    @Test
    public void touchClearsTheOverlayAndTheBlurButtonRedrawsWithTheBar() throws Exception {
        StartActivity touchScreen = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The touch screen's own view is the first child of the content frame.
        View view = ((ViewGroup) touchScreen.findViewById(android.R.id.content)).getChildAt(0);
        Bitmap background = BitmapFactory.decodeResource(touchScreen.getResources(), R.drawable.rain_2);
        Bitmap before = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(before));
        // Touching at (96, 96) clears the overlay there, showing the rain_2 background pixel,
        // while the corner at (2, 2) stays as it was.
        Host.touch(view, MotionEvent.ACTION_DOWN, 96, 96);
        Bitmap after = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(after));
        assertNotEquals(before.getPixel(96, 96), after.getPixel(96, 96));
        assertEquals(background.getPixel(96, 96), after.getPixel(96, 96));
        assertEquals(before.getPixel(2, 2), after.getPixel(2, 2));

        AndroidBitmapProcessingActivity blurScreen = Robolectric.buildActivity(AndroidBitmapProcessingActivity.class).setup().get();
        ImageView image = blurScreen.findViewById(R.id.imageAfter);
        // Kept from before processing, to compare with the result of the wider setting.
        Bitmap glow = ((BitmapDrawable) image.getDrawable()).getBitmap();
        ((SeekBar) blurScreen.findViewById(R.id.blurBar)).setProgress(20);
        // The label shows the bar's progress plus one: 20 reads "21".
        assertEquals("21", ((TextView) blurScreen.findViewById(R.id.blurText)).getText().toString());
        // Processing replaces the drawable, so a second read gets the new bitmap.
        blurScreen.findViewById(R.id.doProcess).performClick();
        Bitmap wider = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // the wider glow reaches the corners
        assertEquals(Color.BLACK, glow.getPixel(2, 2));
        assertNotEquals(Color.BLACK, wider.getPixel(2, 2));
    }
}
