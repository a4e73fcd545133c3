/*
 * Drives the app's pack handling end to end under Robolectric, with Host serving a folder of pack
 * lists and files on loopback. It covers the check at start that fetches thumbnails for packs not
 * yet in the local tables, offline and failing-server starts, downloading a sticker or filter pack
 * from the editor's dialog, pausing a download midway, and two downloads at once. Each test begins
 * with Host.launch or Host.start, which first empties the app's static lists and clears its static
 * flags, so asserts on CommonFields and MainActivity statics see only that test's work. The server
 * helper copies the sample tree into a temporary folder and overwrites chosen files, so one pack
 * list changes without touching stubs/server.
 */
package com.quaterix.story_photo_lab;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaterix.story_photo_lab.Common.CommonFields;
import com.quaterix.story_photo_lab.Database.DatabaseHelperFilter;
import com.quaterix.story_photo_lab.Database.DatabaseHelperStickPack;
import com.quaterix.story_photo_lab.ThreadTask.StickerTask;
import com.quaterix.story_photo_lab.model.StickItem;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.wysaid.nativePort.CGENativeLibrary;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.stream.Stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pack check at start, a new sticker pack and a new filter pack, against the pack server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PackJobsTest {
    /**
     * JUnit gives each test its own temporary root and removes it afterwards, so server copies
     * never outlive a test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * True only when all three editor cards accept clicks; tests use it to tell that the app
     * became usable after the check at start, whatever that check's outcome.
     */
    private static boolean cardsUsable(MainActivity a) {
        return a.findViewById(R.id.cvFilterEditor).isClickable() && a.findViewById(R.id.cvCollageEditor).isClickable()
                && a.findViewById(R.id.cvBulgeEditor).isClickable();
    }

    /** The editor from the filter card, then its tab; gives the editor's lower list. */
    private static RecyclerView editorTab(MainActivity a, int tab) throws Exception {
        // Opening the editor picks a 200 x 100 blue photo and waits about 3 seconds, so the
        // editor's lists are filled before the tab is tapped.
        Host.openEditor(a);
        a.findViewById(tab).performClick();
        Host.idle(300);
        // The Stickers and Filters tabs are both read through this one list id, so the caller gets
        // whichever list the tapped tab shows.
        return a.findViewById(R.id.recyclerView);
    }

    /** Taps a pack marked new and the download dialog's button. */
    private static void download(View pack) throws Exception {
        // Tapping a pack marked new opens its download dialog; the wait lets it show before it is
        // taken as the latest dialog.
        pack.performClick();
        Host.idle(500);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDownloadAction).performClick();
        // The wait gives the background download and the main looper time to fetch the pack's
        // files from the loopback server and update the dialog.
        Host.idle(1500);
    }

    /** A copy of the sample server in which each (path, text) pair of {@code files} is written. */
    private File server(String... files) throws Exception {
        // A fresh folder per call keeps copies made earlier in the same test apart.
        File dir = tmp.newFolder();
        Path from = Paths.get("stubs/server");
        try (Stream<Path> walk = Files.walk(from)) {
            for (Path p : (Iterable<Path>) walk::iterator) {
                if (!Files.isRegularFile(p)) continue;
                // Relativizing against stubs/server keeps each file's subfolders:
                // stubs/server/Stickers/Cute_Pack/heart.png lands at
                // dir/Stickers/Cute_Pack/heart.png.
                Path to = dir.toPath().resolve(from.relativize(p).toString());
                // Parents are created per file because directories are skipped above and only
                // regular files are copied.
                Files.createDirectories(to.getParent());
                Files.copy(p, to);
            }
        }
        // Arguments come in path, text pairs, since files[i + 1] is read for each even i: with
        // four arguments i takes 0 and 2. Written after the copy, each replaces the sample file of
        // the same path.
        for (int i = 0; i < files.length; i += 2) Files.write(new File(dir, files[i]).toPath(), files[i + 1].getBytes());
        return dir;
    }

    @Test
    public void newPacksAtStartDownloadTheirThumbnailsAndShowInTheEditorMarkedNew() throws Exception {
        // The check at start showed exactly one dialog, and it has closed by the end of launch's
        // half-second wait.
        MainActivity a = Host.launch(null);
        Dialog check = ShadowDialog.getLatestDialog();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertFalse(check.isShowing());
        // Thumbnails are saved under the app's external files folder, in StickerPacks and
        // FilterPacks, named after the pack with .png.
        File ext = a.getExternalFilesDir(null);
        assertTrue(new File(ext, "StickerPacks/Cute_Pack.png").length() > 0);
        assertTrue(new File(ext, "FilterPacks/Warm_Pack.png").length() > 0);
        assertTrue(cardsUsable(a));

        RecyclerView stickers = editorTab(a, R.id.btnStics);
        // Child 1 holds the new pack; child 0 is the entry that opens the photo picker, as
        // StickerJobsTest uses it.
        assertEquals("Cute Pack", ((TextView) stickers.getChildAt(1).findViewById(R.id.tvPackTitle)).getText().toString());
        assertTrue(stickers.getChildAt(1).findViewById(R.id.newPackAnimationView).isShown());
        a.findViewById(R.id.btnFilters).performClick();
        Host.idle(300);
        // New filter packs appear in the category list above the filters; the pack named Warm_Pack
        // shows as category Warm with its badge.
        View warm = ((RecyclerView) a.findViewById(R.id.rvCategories)).getChildAt(0);
        assertEquals("Warm", ((TextView) warm.findViewById(R.id.tvCategory)).getText().toString());
        assertTrue(warm.findViewById(R.id.categoryBadge).isShown());
    }

    @Test
    public void offlineTheCardsAreUsableAtOnceAndNothingIsFetched() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A null active network is set before anything starts, so the activity built below sees no
        // connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Host.start is used rather than launch so the cards can be checked straight after setup,
        // before any idle time passes.
        Host.start(null);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(cardsUsable(a));
        Host.idle(500);
        // Nothing was written under the external files folder and no pack items were gathered.
        assertEquals(0, a.getExternalFilesDir(null).list().length);
        assertTrue(CommonFields.currentStickPackItems.isEmpty());
    }

    @Test
    public void aPackThatFailsAtStartStillClosesTheCheckAndTheCardsBecomeUsable() throws Exception {
        // Lost_Pack is listed beside Cute_Pack; its thumbnail request is meant to fail while
        // Cute_Pack's succeeds.
        MainActivity a = Host.launch(server("Sticker_Packs.json", "{\"Cute_Pack\": \"http://127.0.0.1:8089/StickerPacks/Cute_Pack.png\", "
                + "\"Lost_Pack\": \"http://127.0.0.1:8089/StickerPacks/Lost_Pack.png\"}"));
        // The extra second lets the failing request end before the dialog is checked.
        Host.idle(1000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(cardsUsable(a));
    }

    @Test
    public void anAppClosedBeforeThePackListsArriveChecksNothing() throws Exception {
        Host.start(null);
        // The activity is destroyed right after create, before the pack lists come back; the idle
        // then gives any late answer time to arrive, and no dialog may appear.
        Robolectric.buildActivity(MainActivity.class).create().destroy();
        Host.idle(1000);
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void packsAlreadyInTheLocalTablesAreNotNewAndTheCardsBecomeUsable() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Both packs are recorded before launch, so the check at start finds them already known
        // and shows nothing.
        new DatabaseHelperStickPack(app).insertStickPack("Cute_Pack", "Cute_Pack.png");
        new DatabaseHelperFilter(app).insertFilterPack("Warm_Pack", null, 1);
        MainActivity a = Host.launch(null);
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        assertTrue(cardsUsable(a));
        // The static lists of packs to fetch stay empty when every listed pack is already in the
        // tables.
        assertTrue(MainActivity.stickerPackDataList.isEmpty());
        assertTrue(MainActivity.filterPackDataList.isEmpty());
    }

    @Test
    public void aFailingServerLeavesTheAppUsable() throws Exception {
        MainActivity a = Host.launch(tmp.newFolder()); // every path answers 404
        assertTrue(cardsUsable(a));
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void aNewStickerPackDownloadsIsRecordedAndListsItsStickers() throws Exception {
        MainActivity a = Host.launch(null);
        RecyclerView packs = editorTab(a, R.id.btnStics);
        // Child 1 is the new Cute_Pack entry, as in the first test.
        download(packs.getChildAt(1));
        assertTrue(new File(a.getExternalFilesDir(null), "Cute_Pack/heart.png").length() > 0);
        // The pack is recorded under its name with the thumbnail file name that the start check
        // saved.
        assertEquals("Cute_Pack", CommonFields.stickPckDb.getAllStickPacks().get(0).getPackName());
        assertEquals("Cute_Pack.png", CommonFields.stickPckDb.getAllStickPacks().get(0).getFileName());
        // The dialog's counter reads finished over total files; the sample sticker pack has one.
        assertEquals("1/1 files", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvDownloadTaskCount)).getText().toString());

        ShadowDialog.getLatestDialog().findViewById(R.id.btnDownloadAction).performClick(); // "done" closes it
        // The pack is now recorded, so tapping it opens the sticker chooser, which lists the one
        // downloaded file.
        packs.getChildAt(1).performClick();
        Host.idle(500);
        RecyclerView stickers = ShadowDialog.getLatestDialog().findViewById(R.id.rvSelectSticker);
        assertEquals(1, stickers.getAdapter().getItemCount());
    }

    @Test
    public void aPackIsRecordedOnlyOnceAllItsFilesArriveAndCancelPausesThem() throws Exception {
        // The first file comes from a server that stops after 10 bytes until it is released.
        final byte[] heart = Files.readAllBytes(Paths.get("stubs/server/Stickers/Cute_Pack/heart.png"));
        // The latch holds the slow handler mid-body until the test releases it.
        final CountDownLatch release = new CountDownLatch(1);
        // A second server on its own port, apart from Host's, so only sticker_1 is slowed.
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 8090), 0);
        slow.createContext("/", exchange -> {
            // The full length is declared up front, so the client keeps waiting for the rest after
            // the first 10 bytes instead of taking the body as complete.
            exchange.sendResponseHeaders(200, heart.length);
            try {
                exchange.getResponseBody().write(heart, 0, 10);
                exchange.getResponseBody().flush();
                release.await();
                exchange.getResponseBody().write(heart, 10, heart.length - 10);
            } catch (Exception ignored) {
            }
            exchange.close();
        });
        // A cached pool lets other requests be served while one waits on the latch; without an
        // executor the server handles exchanges on its single thread.
        slow.setExecutor(Executors.newCachedThreadPool());
        slow.start();
        try {
            // sticker_1 comes from the slow server and sticker_2 from Host's, so the second file
            // finishes while the first is held.
            MainActivity a = Host.launch(server("Stickers/sticker_Cute_Pack.json", "{\"sticker_1\": \"http://127.0.0.1:8090/slow.png\", "
                    + "\"sticker_2\": \"http://127.0.0.1:8089/Stickers/Cute_Pack/heart.png\"}"));
            download(editorTab(a, R.id.btnStics).getChildAt(1));
            Button button = ShadowDialog.getLatestDialog().findViewById(R.id.btnDownloadAction);
            assertTrue(CommonFields.stickPckDb.getAllStickPacks().isEmpty()); // the last file is in, the first is not
            button.performClick(); // "Cancel"
            // Released only after Cancel, so the held request ends once the download is paused,
            // and the pack must still not be recorded.
            release.countDown();
            Host.idle(1500);
            assertTrue(CommonFields.stickPckDb.getAllStickPacks().isEmpty());
            // After Cancel the button offers Download again; tapping it resumes and both files
            // arrive.
            assertEquals("Download", button.getText().toString());
            button.performClick();
            Host.idle(2000);
            assertEquals("Cute_Pack", CommonFields.stickPckDb.getAllStickPacks().get(0).getPackName());
            // The slow file is stored in full, heart.length bytes, in the pack's folder under its
            // URL's file name.
            assertEquals(heart.length, new File(a.getExternalFilesDir(null), "Cute_Pack/slow.png").length());
            assertEquals("2/2 files", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvDownloadTaskCount)).getText().toString());
        } finally {
            // Stopped even when an assert fails, so port 8090 is free for later tests.
            slow.stop(0);
        }
    }

    @Test
    public void aStickerPackMissingAFileAndAFilterPackDownloadingTogetherKeepTheirOwnRecords() throws Exception {
        // sticker_2 points at lost.png, so this pack is meant to never get all its files.
        MainActivity a = Host.launch(server("Stickers/sticker_Cute_Pack.json", "{\"sticker_1\": \"http://127.0.0.1:8089/Stickers/Cute_Pack/heart.png\", "
                + "\"sticker_2\": \"http://127.0.0.1:8089/Stickers/Cute_Pack/lost.png\"}"));
        // Only opens the sticker pack's download dialog; its button is pressed later, once the
        // filter dialog is open too.
        editorTab(a, R.id.btnStics).getChildAt(1).performClick();
        Host.idle(500);
        // Kept, because the filter pack's dialog becomes the latest one next.
        Dialog stickers = ShadowDialog.getLatestDialog();
        a.findViewById(R.id.btnFilters).performClick();
        Host.idle(300);
        ((RecyclerView) a.findViewById(R.id.rvCategories)).getChildAt(0).performClick();
        Host.idle(500);
        // Both buttons are pressed back to back, so the sticker and filter downloads run at the
        // same time.
        stickers.findViewById(R.id.btnDownloadAction).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDownloadAction).performClick();
        Host.idle(2000);
        // The incomplete sticker pack is not recorded and stays marked new with its button back to
        // Download, while the filter pack is recorded once under its own name.
        assertTrue(CommonFields.stickPckDb.getAllStickPacks().isEmpty());
        assertTrue(CommonFields.currentStickerPack.isNewPack());
        assertEquals("Download", ((TextView) stickers.findViewById(R.id.btnDownloadAction)).getText().toString());
        assertEquals(1, CommonFields.filterPckDb.getAllFilterPacks().size());
        assertEquals("Warm_Pack", CommonFields.filterPckDb.getAllFilterPacks().get(0).getPackName());
    }

    @Test
    public void aStickerTaskForAPackWithoutAFolderGivesNoStickers() {
        List<StickItem> items = new ArrayList<>();
        // run is called directly on the test thread; with no folder for No_Pack the list handed in
        // stays empty.
        new StickerTask(RuntimeEnvironment.getApplication(), "No_Pack", items, null).run();
        assertTrue(items.isEmpty());
    }

    @Test
    public void aNewFilterPackDownloadsIsRecordedAndItsLutFiltersJoinTheListAndPreview() throws Exception {
        MainActivity a = Host.launch(null);
        RecyclerView filters = editorTab(a, R.id.btnFilters);
        // In the Filters tab a download starts from the category entry, not from the filter list.
        download(((RecyclerView) a.findViewById(R.id.rvCategories)).getChildAt(0));
        assertEquals("Warm_Pack", CommonFields.filterPckDb.getAllFilterPacks().get(0).getPackName());
        // The recorded pack counts its filters; the sample filter pack has one.
        assertEquals(1, CommonFields.filterPckDb.getAllFilterPacks().get(0).getItemCount());
        View first = filters.getChildAt(0);
        assertEquals("Warm 1", ((TextView) first.findViewById(R.id.tvFilterTitle)).getText().toString());
        // The config names its LUT image by file name; the engine asks for that image through the
        // load-image callback when the filter is applied.
        assertEquals("@adjust lut warm.png", CommonFields.filterItems.get(0).getConfigs());

        // The CGE stand-in asks the app's texture callback for the LUT: record what it hands back.
        final CGENativeLibrary.LoadImageCallback appCallback = a.mLoadImageCallback;
        // Records each bitmap the app's callback returns; loadImage always hands back the first
        // one recorded.
        final List<Bitmap> luts = new ArrayList<>();
        // Wraps the app's callback instead of replacing it, so the app still loads the LUT and
        // still receives loadImageOK.
        CGENativeLibrary.setLoadImageCallback(new CGENativeLibrary.LoadImageCallback() {
            public Bitmap loadImage(String name, Object arg) {
                luts.add(appCallback.loadImage(name, arg));
                return luts.get(0);
            }

            public void loadImageOK(Bitmap bmp, Object arg) {
                appCallback.loadImageOK(bmp, arg);
            }
        }, null);
        // Tapping the filter previews it; exactly one LUT load is expected, and it must yield a
        // bitmap.
        first.performClick();
        Host.idle(300);
        assertEquals(1, luts.size());
        assertTrue(luts.get(0) != null);
        // The apply prompt names the tapped filter.
        assertEquals("Set Warm 1?", EditorFragment.tvApplyFilterText.getText().toString());
    }
}
