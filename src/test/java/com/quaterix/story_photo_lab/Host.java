package com.quaterix.story_photo_lab;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.quaterix.story_photo_lab.Common.CommonFields;
import com.quaterix.story_photo_lab.ThreadTask.FilterTask;
import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import static org.robolectric.Shadows.shadowOf;

/** What Android does and Robolectric does not: providers, FileDownloader's service, a GL ES 2.0 device, and the pack server on loopback. */
public class Host {
    /**
     * Only one pack server exists at a time; each start stops the previous one before binding the
     * port again.
     */
    private static HttpServer server;

    /** Prepares the device; serves the files under {@code dir} (the sample in stubs/server when null) at the app's database URL. */
    public static void start(File dir) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        newProcess();
        Robolectric.setupContentProvider(PicassoProvider.class);
        ConfigurationInfo info = new ConfigurationInfo();
        // The high 16 bits hold the major version and the low 16 the minor, so 0x20000 reads as
        // OpenGL ES 2.0.
        info.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(info);
        // FileDownloader sends its work to this service; it is created and given one start command
        // (flags 0, start id 1) so it is running before the app asks for downloads.
        Robolectric.buildService(FileDownloadService.SharedMainProcessService.class).create().startCommand(0, 1);
        final File root = dir != null ? dir : new File("stubs/server");
        // Stopping the old server frees the port; binding it a second time would fail.
        if (server != null) server.stop(0);
        // The port is whatever follows the last colon of the database URL, e.g. a URL ending in
        // ":8089" gives 8089. The URL must end in the port digits, or parseInt throws.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(context.getString(R.string.firebase_database_url).replaceAll(".*:", ""))), 0);
        server.createContext("/", exchange -> {
            // The request path is resolved under root, so "/StickerPacks/Cute_Pack.png" is served
            // from root/StickerPacks/Cute_Pack.png.
            File file = new File(root, exchange.getRequestURI().getPath());
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            // A length of -1 sends no body; 0 would mean chunked. A missing path gets 404 with no
            // body, and an empty file gets 200 with no body.
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    /** Each run starts as a new process would: the app's static lists empty and its static flags false. */
    private static void newProcess() throws Exception {
        // Only these classes are reset; statics of any other class keep their values from earlier
        // tests.
        for (Class<?> type : new Class<?>[]{MainActivity.class, CommonFields.class, EditorFragment.class, CurrentPhoto.class, FilterTask.class}) {
            for (Field field : type.getDeclaredFields()) {
                // Final fields are skipped, since setting them through reflection throws.
                if (!Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) continue;
                field.setAccessible(true);
                // Collections are cleared in place rather than replaced, and null fields fail the
                // instanceof check and are left alone. Static fields of other types, such as
                // objects and ints, are not reset.
                if (field.get(null) instanceof Collection) ((Collection<?>) field.get(null)).clear();
                // Only primitive boolean fields are reset; Boolean wrappers keep their values.
                if (field.getType() == boolean.class) field.setBoolean(null, false);
            }
        }
    }

    /** Starts the app as its launcher does, the pack server serving {@code dir} (see start). */
    public static MainActivity launch(File dir) throws Exception {
        start(dir);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This gives the start-up pack check time to fetch its lists and close its dialog.
        idle(500);
        return activity;
    }

    /** Opens the editor from the filter card of the started app on a 200 x 100 blue photo. */
    public static MainActivity openEditor(MainActivity activity) throws Exception {
        activity.findViewById(R.id.cvFilterEditor).performClick();
        pick(activity, photo("blue", 200, 100, Color.BLUE));
        idle(3000);
        return activity;
    }

    /** Lets the app's background work and the main looper's delayed posts run for about {@code millis}. */
    public static void idle(long millis) throws InterruptedException {
        // The wait runs in steps of 50 ms and rounds up, e.g. 30 gives one step and 0 gives none.
        for (long t = 0; t < millis; t += 50) {
            // The real sleep lets background threads progress, and the main looper's clock is
            // advanced by the same amount so delayed posts come due.
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    /** Writes a PNG photo of {@code w} x {@code h} in one colour, with a white square at its top left, and gives its path. */
    public static String photo(String name, int w, int h, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // The white square is w/4 by h/4, e.g. 50 x 25 on a 200 x 100 photo. A side under 4 pixels
        // gets no square.
        for (int x = 0; x < w / 4; x++) for (int y = 0; y < h / 4; y++) bitmap.setPixel(x, y, Color.WHITE);
        // The file name comes from name alone, so a second photo with the same name overwrites the
        // first.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** Sends {@code view} one touch event at ({@code x}, {@code y}). */
    public static void touch(View view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // The down time and event time are the same and no meta keys are set, so each call is a
        // separate, immediate event.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /** Answers the picker that {@code activity} started last with these photos, as PictureSelector hands them back. */
    public static void pick(Activity activity, String... paths) {
        List<LocalMedia> media = new ArrayList<>();
        for (String path : paths) {
            LocalMedia item = new LocalMedia();
            item.setPath(path);
            // The compressed path points to the same file and the item is marked compressed, so
            // the app gets this file whichever path it reads.
            item.setCompressPath(path);
            item.setCompressed(true);
            media.add(item);
        }
        // This takes the oldest started-for-result entry off the queue. If the activity started
        // none, the value is null and this line throws.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, PictureSelector.putIntentResult(media));
        ShadowLooper.idleMainLooper();
    }
}
