/*
 * Launches the app through Host, which serves the sample server folder, and checks the first
 * screen. The main fragment is attached under its tag, the three editor cards and a non-empty
 * title are shown, the header save control is gone, and the navigation title has a typeface.
 */
package com.quaterix.story_photo_lab;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startsOnTheMainScreen() throws Exception {
        MainActivity activity = Host.launch(null);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("MainFragment"));
        assertTrue(activity.findViewById(R.id.cvFilterEditor).isShown());
        assertTrue(activity.findViewById(R.id.cvCollageEditor).isShown());
        assertTrue(activity.findViewById(R.id.cvBulgeEditor).isShown());
        assertTrue(((TextView) activity.findViewById(R.id.txtTitle)).getText().length() > 0);
        // rlHeaderSaveImage is a static field of MainActivity, read directly rather than found by
        // id, so Host's reset of statics matters here.
        assertEquals(View.GONE, MainActivity.rlHeaderSaveImage.getVisibility());
        assertNotNull(((TextView) activity.findViewById(R.id.tvNavigationTitle)).getTypeface());
    }
}
