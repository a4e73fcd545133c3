package com.quaterix.story_photo_lab;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    @Test
    public void filterCardOpensTheEditorOnThePickedPhoto() throws Exception {
        Host.start(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.idle(500);
        activity.findViewById(R.id.cvFilterEditor).performClick();
        Host.pick(activity, Host.photo("red", 200, 100, Color.RED));
        Host.idle(2000);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("EditorFragment"));
        assertEquals(200, CurrentPhoto.BitmapList.get(0).getWidth());
    }
}
