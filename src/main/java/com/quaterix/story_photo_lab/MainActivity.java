/*
 * Hosts the app's screens as swapped fragments inside a navigation drawer, and routes photo-picker
 * results to the sticker, blend, bulge, collage or plain editor flows. Startup sets up crash
 * reporting, Firebase and the file downloader, and registers the texture loader used by the native
 * filter library. Online, it listens to the Filter_Packs and Sticker_Packs nodes, collects remote
 * packs whose names are not in the local pack tables, and shows a dialog that downloads both lists
 * when the remote sticker count exceeds the local one. Public static fields carry state between
 * this activity, its fragments and other activities, so the flags must be set before the picker
 * returns.
 */
package com.quaterix.story_photo_lab;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.crashlytics.android.Crashlytics;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.kongzue.dialog.v2.CustomDialog;
import com.kongzue.dialog.v2.SelectDialog;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.quaterix.story_photo_lab.Activities.CollageActivity;
import com.quaterix.story_photo_lab.Common.CommonFields;
import com.quaterix.story_photo_lab.Database.DatabaseHelperFilter;
import com.quaterix.story_photo_lab.Database.DatabaseHelperStickPack;
import com.quaterix.story_photo_lab.Database.DatabaseModel.FilterPack;
import com.quaterix.story_photo_lab.Database.DatabaseModel.StickPack;
import com.quaterix.story_photo_lab.ThreadTask.NewFilterPackTask;
import com.quaterix.story_photo_lab.ThreadTask.NewStickerPackTask;
import com.quaterix.story_photo_lab.brushes.BrushesActivity;
import com.quaterix.story_photo_lab.model.ImageDataModel;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.yalantis.ucrop.util.FileUtils;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import org.wysaid.nativePort.CGENativeLibrary;

/**
 * One activity instance owns the drawer and the fragment container; the static fields are read and
 * written by EditorFragment, MainFragment, CollageActivity and BrushesActivity, so they hold their
 * values across fragment swaps.
 */
@SuppressWarnings({"UnusedAssignment", "unchecked", "StatementWithEmptyBody"})
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
        DrawerLayout.DrawerListener {
    //region Fields
    public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 123;
    // Picker output; each result branch consumes element 0 (or the whole list for a multi-collage
    // pick) so that a stale entry is not reused by the next pick.
    public static List<LocalMedia> selectList = new ArrayList<>();
    // Index of the collage slot being replaced; the change-image branch writes the new path at
    // this index of CommonFields.collageBitmapPaths.
    public static int collageSelectedImagePos;
    // Last decoded sticker bitmap; the sticker branch assigns the same bitmap to
    // CommonFields.selectedSticker as well.
    public static Bitmap selectedSticker;
    // Header container around the Save button, held statically so other classes can reach it after
    // onCreate inflates the header.
    public static RelativeLayout rlHeaderSaveImage;
    // Remote sticker packs that have no local row with the same name; cleared and rebuilt on every
    // Sticker_Packs data change and read by the download round and its listener.
    public static List<ImageDataModel> stickerPackDataList;
    // Remote filter packs missing locally; rebuilt on every Filter_Packs data change, in the same
    // way as the sticker list.
    public static List<ImageDataModel> filterPackDataList;
    // One-shot flag for the blend flow; onActivityResult tests the flags in a fixed order
    // (sticker, blend, bulge, collage change, collage multi, plain editor), so only the first true
    // flag decides what a pick does.
    public static boolean isClickAddBlend;
    // Set to true whenever a remote sticker pack is missing locally; checkNewStickerPack resets it
    // when the remote count does not exceed the local count.
    public static boolean isCheckedNewStickerPack = false;
    // Set when a remote filter pack is missing locally; reset together with the sticker flag in
    // checkNewStickerPack.
    public static boolean isCheckedNewFilterPack = false;
    // True only when onCreate found no active network, meaning no pack check was made in this run.
    public static boolean isNonCheckedNewPacks = false;
    // One-shot flag: the next pick replaces a single collage piece instead of opening an editor;
    // the branch clears it after use.
    public static boolean isClickCollageChangeImage;
    // One-shot flag: the next multi-pick becomes the full set of collage paths and starts
    // CollageActivity.
    public static boolean isOpenCollageMulti;
    // Set when the user confirms leaving the editor from the back-press dialog.
    public static boolean isClickBackFromBulgeEditor = false;
    public static String currentFilterPack;
    public static boolean isClickAddStick;
    // One-shot flag for the bulge flow; the branch clears it only once the picked photo has been
    // decoded.
    public static boolean isClickBulgeAction;
    // Static so that fragments can close or open the drawer; it is also the container id passed to
    // fragmentAc.
    public static DrawerLayout drawer;
    // True for two seconds after the first back press on MainFragment; a second press in that
    // window exits.
    boolean doubleBackToExitPressedOnce = false;
    Button btnSaveImage;
    NavigationView navigationView;
    //Database
    private ValueEventListener filterPackDBListener;
    private ValueEventListener stickPackDBListener;
    // Reference to the Filter_Packs node, whose children map pack name (key) to download URL
    // (value).
    private DatabaseReference filterPackDatabaseRef;
    private DatabaseReference stickPackDatabaseRef;
    //Dialog Widget Items
    private CustomDialog downloadPackDialog;
    //File Download Items and etc..
    private FileDownloadListener stickerPackDownloadListener;
    // Replaced with a fresh instance on each download round; callbacks compare task.getListener()
    // with this field to ignore tasks from earlier rounds.
    private FileDownloadListener filterPackDownloadListener;
    // Number of children under Sticker_Packs in the latest snapshot, local packs included;
    // compared with the local sticker pack count to decide whether to show the download dialog.
    private int databasePackCount = 0;
    // Longest side, in pixels, that decodeFile aims for before it picks a power-of-two sample
    // size.
    int IMAGE_MAX_SIZE = 1200; // max width or height
    // Finished sticker downloads in the current round, success or error; the dialog closes when it
    // equals the sticker list size.
    private int fileCount = 0;
    TextView tvNavigationTitle;
    // Set only by checkSupported: true for OpenGL ES 2.0 or newer, or when the device looks like
    // an emulator.
    private boolean supportsEs2;
    // Held so that the Cancel handler can dismiss the dialog that SelectDialog.show returned.
    SelectDialog selectDialog;


    //endregion

    public CGENativeLibrary.LoadImageCallback mLoadImageCallback = new CGENativeLibrary.LoadImageCallback() {
        @Override
        public Bitmap loadImage(String name, Object arg) {
            // Every call builds a new bitmap; loadImageOK recycles it once the library is done, so
            // the returned bitmap must not be kept or shared.
            Bitmap bmp;
            // "hehe.jpg" is read from the app assets. Any other name is looked up in the folder of
            // CommonFields.currentFilterPack_name under the external files dir, so it must be set
            // before a filter needs a texture.
            if (name.equals("hehe.jpg")) {
                AssetManager assetManager = getAssets();
                InputStream ims = null;
                try {
                    ims = assetManager.open(name);
                } catch (IOException e) {
                    Log.e("libCGE_java", "Can not open file " + name);
                    return null;
                }
                // decodeStream yields null for data it cannot decode, and that null is passed back
                // to the library as the texture.
                bmp = BitmapFactory.decodeStream(ims);
                try {
                    ims.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // Resolves to <external files dir>/<current pack name>/<texture name>; a missing
                // file makes decodeFile return null.
                String filePath = getExternalFilesDir(null).getPath() + "/" + CommonFields.currentFilterPack_name + "/" + name;
                File file = new File(filePath);
                bmp = BitmapFactory.decodeFile(file.getAbsolutePath());
            }
            return bmp;
        }

        // Called by the native library after it has uploaded the bitmap from loadImage.
        @Override
        public void loadImageOK(Bitmap bmp, Object arg) {
            Log.i("libCGE_java", "Loading bitmap over, you can choose to recycle or cache");
            // Frees the pixel memory at once instead of waiting for the garbage collector, which
            // is why loadImage hands out a fresh bitmap each time.
            bmp.recycle();
        }
    };

    //region Methods
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reporting, Firebase and the downloader are set up before any view or database
        // reference below uses them.
        Fabric.with(this, new Crashlytics());
        FirebaseApp.initializeApp(this);
        FileDownloader.setup(this);
        // The layout must be set before findViewById, otherwise every lookup below returns null.
        setContentView(R.layout.activity_main);

        drawer = findViewById(R.id.main_page_viewer);
        navigationView = findViewById(R.id.navMenu);
        // Menu taps arrive in onNavigationItemSelected, and drawer events in the DrawerListener
        // methods of this class.
        navigationView.setNavigationItemSelectedListener(this);
        drawer.setDrawerListener(this);

        // Header title with a custom font
        View headerLayout = navigationView.inflateHeaderView(R.layout.navigation_header_layout);
        tvNavigationTitle = headerLayout.findViewById(R.id.tvNavigationTitle);
        Typeface customFont = Typeface.createFromAsset(getAssets(), "fonts/Gecko Lunch.ttf");
        tvNavigationTitle.setTypeface(customFont);

        rlHeaderSaveImage = headerLayout.findViewById(R.id.rlHeaderSaveImage);

        btnSaveImage = headerLayout.findViewById(R.id.btnSaveImage);
        btnSaveImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving goes through a static method on EditorFragment, so it acts on whatever
                // state that class currently holds.
                EditorFragment.outputImage();
            }
        });

        //Configuration of FilterProc libs
        CGENativeLibrary.setLoadImageCallback(mLoadImageCallback, null);
        //Configuration of Firebase
        filterPackDatabaseRef = FirebaseDatabase.getInstance().getReference("Filter_Packs");
        stickPackDatabaseRef = FirebaseDatabase.getInstance().getReference("Sticker_Packs");

        // Fresh lists for this activity; the Firebase listeners clear and refill them, and the
        // download methods read them.
        filterPackDataList = new ArrayList<>();
        stickerPackDataList = new ArrayList<>();
        CommonFields.filterPckDb = new DatabaseHelperFilter(this);
        CommonFields.stickPckDb = new DatabaseHelperStickPack(this);
        // Snapshot of the stored packs taken once; every later comparison with remote keys uses
        // this snapshot and not a re-read of the tables.
        CommonFields.filterPackDBItems = CommonFields.filterPckDb.getAllFilterPacks();
        CommonFields.stickPackDBItems = CommonFields.stickPckDb.getAllStickPacks();

        //Add Listener DB
        if (isNetworkConnected()) {
            // For each remote child the key is the pack name and the value is its URL; a child is
            // queued only if no local pack has the same name. Example: local {A}, remote {A, B}
            // gives a list holding only B. With no local packs every child is queued, and both
            // branches build the same item.
            filterPackDBListener = filterPackDatabaseRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    filterPackDataList.clear();
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        boolean isExist = false;
                        if (CommonFields.filterPackDBItems.size() > 0) {
                            for (FilterPack filterPack : CommonFields.filterPackDBItems) {
                                if (filterPack.getPackName().equals(snapshot.getKey())) {
                                    isExist = true;
                                    break;
                                }
                            }
                            if (!isExist) {
                                ImageDataModel upload = new ImageDataModel();
                                upload.setKey(snapshot.getKey());
                                // The node value is stored as a string URL; downloadFilterPacks
                                // later reads it as the download source.
                                upload.setImageUrl(snapshot.getValue().toString());
                                upload.setNewPack(true);

                                filterPackDataList.add(upload);

                                isCheckedNewFilterPack = true;
                            }
                        } else {
                            ImageDataModel upload = new ImageDataModel();
                            upload.setKey(snapshot.getKey());
                            upload.setImageUrl(snapshot.getValue().toString());
                            upload.setNewPack(true);

                            filterPackDataList.add(upload);

                            isCheckedNewFilterPack = true;
                        }
                    }
                    // The sticker check may have opened the dialog before this list arrived.
                    if (downloadPackDialog != null) downloadFilterPacks();
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });

            // Same name matching as the filter listener, but this listener also records the total
            // remote count and drives the dialog decision.
            stickPackDBListener = stickPackDatabaseRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    stickerPackDataList.clear();
                    // Counts every child, packs already stored locally included, so it compares
                    // directly with the local table size.
                    databasePackCount = (int) dataSnapshot.getChildrenCount();
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        boolean isExist = false;
                        if (CommonFields.stickPackDBItems.size() > 0) {
                            for (StickPack stickPack : CommonFields.stickPackDBItems) {
                                if (stickPack.getPackName().equals(snapshot.getKey())) {
                                    isExist = true;
                                    break;
                                }
                            }
                            if (!isExist) {
                                ImageDataModel upload = new ImageDataModel();
                                upload.setKey(snapshot.getKey());
                                upload.setImageUrl(snapshot.getValue().toString());
                                upload.setNewPack(true);

                                stickerPackDataList.add(upload);

                                isCheckedNewStickerPack = true;
                            }
                        } else {
                            ImageDataModel upload = new ImageDataModel();
                            upload.setKey(snapshot.getKey());
                            upload.setImageUrl(snapshot.getValue().toString());
                            upload.setNewPack(true);

                            stickerPackDataList.add(upload);

                            isCheckedNewStickerPack = true;
                        }
                    }

                    // Runs after every sticker update, so a later change to the node can show the
                    // dialog again.
                    checkNewStickerPack();
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    // Also runs on a failed read; databasePackCount is then still 0 at first, so
                    // the local count is never smaller and the editor cards are made clickable.
                    checkNewStickerPack();
                }
            });
        } else {
            // Offline, no listener is attached and checkNewStickerPack never runs.
            isNonCheckedNewPacks = true;
        }

        // An unsupported device only gets a warning; the main screen still opens below.
        checkSupported();
        if (!supportsEs2) {
            Toast.makeText(this, "Your device does not support OpenGL ES 2.0!", Toast.LENGTH_SHORT).show();
        }
        // The drawer id doubles as the fragment container, so the home fragment replaces whatever
        // fills it.
        fragmentAc(R.id.main_page_viewer, new MainFragment(this), "MainFragment");
    }

    private void getAllDatabases() {
        File dir = new File("data/user/0/com.quaterix.story_photo_lab/databases");
        Log.d("Files", "Path: " + dir);
        File[] files = dir.listFiles();
        Log.d("Files", "Size: " + files.length);
        files[4].delete();
        files[8].delete();
        for (File file : files){
            file.delete();
        }
        try {
            FileUtils.copyFile(files[7].getPath(), getExternalCacheDir().getPath() + files[7].getName());
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(requestCode!=MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE){
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        else if(grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this,"GET_ACCOUNTS Denied",Toast.LENGTH_SHORT).show();
        }
    }

    // Two passes over the file: the first reads only the bounds, the second decodes with a
    // power-of-two sample size so that the longest side ends up at or below IMAGE_MAX_SIZE.
    // Returns null when the file cannot be opened or decoded.
    private Bitmap decodeFile(String path) {
        //Decode image size
        BitmapFactory.Options o = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeStream fills outWidth and outHeight without
        // allocating pixels.
        o.inJustDecodeBounds = true;
        Bitmap b = null;
        try {
            // The stream is opened afresh for each pass, because the first pass has already
            // consumed it.
            FileInputStream fis = new FileInputStream(path);
            BitmapFactory.decodeStream(fis, null, o);
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        int scale = 1;
        // Example 4000x3000: 1200/4000 = 0.3, log(0.3)/log(0.5) = 1.74, rounded up to 2, so scale
        // = 4 and the result is 1000x750. Example 2400 wide: 0.5 gives exactly 1, so scale = 2 and
        // the result is 1200. Images that already fit keep scale 1.
        if (o.outHeight > IMAGE_MAX_SIZE || o.outWidth > IMAGE_MAX_SIZE) {
            scale =
                    (int) Math.pow(
                            2,
                            (int) Math.ceil(Math.log(IMAGE_MAX_SIZE / (double) Math.max(o.outHeight, o.outWidth)) / Math.log(0.5)));
        }

        //Decode with inSampleSize
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        // Each sample-size step halves both sides, so memory falls by the square of the scale.
        o2.inSampleSize = scale;
        try {
            FileInputStream fis = new FileInputStream(path);
            b = BitmapFactory.decodeStream(fis, null, o2);
            fis.close();
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        return b;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            // Result from another Activity when ok resultCode = -1
            case RESULT_OK:
                switch (requestCode) {
                    // Request code 1 is the one the multi-collage branch uses when it starts
                    // CollageActivity.
                    case 1: // the collage was accepted: the editor opens on it (CurrentPhoto.BitmapList)
                        fragmentAc(R.id.main_page_viewer, new EditorFragment(this), "EditorFragment");
                        break;
                    // PictureSelector is used to pick photos from the gallery and return the selected paths
                    case PictureConfig.CHOOSE_REQUEST:
                        // PictureSelector return the result
                        selectList = PictureSelector.obtainMultipleResult(data);
                        // create a new MyDrawableSticker and setBitmap to select image
                        if (CommonFields.isAddingSticker) {
                            // Adding a sticker is flagged through CommonFields, not a field of
                            // this class, and this test comes first, so it wins over every other
                            // pending flag.
                            CommonFields.selectedSticker = selectedSticker = decodeFile(selectList.get(0).getCompressPath());
                            MyDrawableSticker sticker = new MyDrawableSticker(new BitmapDrawable(getResources(), selectedSticker));
                            EditorFragment.stickerView.addSticker(sticker);

                            selectList.remove(0);
                            // Toggling a flag that has just tested true always sets it to false.
                            CommonFields.isAddingSticker = !CommonFields.isAddingSticker;
                        } else if (isClickAddBlend) {
                            try {
                                // The overlay is decoded once for the filter and once more for
                                // EditorFragment.selectedBlendImage, so the fragment keeps its own
                                // bitmap for later use.
                                GPUImageLinearBurnBlendFilterMix blendFilterMix = GPUImageLinearBurnBlendFilterMix.class.newInstance();
                                blendFilterMix.setBitmap(decodeFile(selectList.get(0).getCompressPath()));
                                EditorFragment.selectedBlendImage = decodeFile(selectList.get(0).getCompressPath());
                                // A mix of 0.5 is the starting strength of the blend.
                                blendFilterMix.setMix(0.5f);
                                GPUImage filteredImage = new GPUImage(this);
                                // The blend is applied to the list entry that
                                // EditorFragment.picListState points at, and the result is only
                                // shown in photoView, not stored in the list.
                                filteredImage.setImage(CurrentPhoto.BitmapList.get(EditorFragment.picListState));
                                filteredImage.setFilter(blendFilterMix);

                                EditorFragment.photoView.setImageBitmap(filteredImage.getBitmapWithFilterApplied());

                                selectList.remove(0);
                                isClickAddBlend = !isClickAddBlend;
                                // The normal button bar is swapped for the apply bar, so the user
                                // confirms or drops the blended preview.
                                EditorFragment.llBottomButtonsBar.setVisibility(View.GONE);
                                EditorFragment.llApplyFilter.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // The pick is dropped either way, so the next pick is not taken
                                // for a blend.
                                selectList.clear();
                                isClickAddBlend = false;
                                Toast.makeText(this, "Blend failed!", Toast.LENGTH_SHORT).show();
                            }
                        } else if (isClickBulgeAction) {
                            // The bulge editor works on one photo, so any earlier bitmaps are
                            // removed before the new one is added.
                            if (CurrentPhoto.BitmapList.size() > 0)
                                CurrentPhoto.BitmapList.clear();
                            // A photo that cannot be read opens no editor.
                            Bitmap photo = decodeFile(selectList.get(0).getCompressPath());
                            if (photo == null) {
                                Toast.makeText(this, "The photo could not be opened", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // EditorFragment reads the photo from CurrentPhoto.BitmapList when it
                            // is created below, so the bitmap is added first.
                            CurrentPhoto.setBitmapToList(photo);

                            selectList.remove(0);
                            isClickBulgeAction = !isClickBulgeAction;
                            fragmentAc(R.id.main_page_viewer, new EditorFragment(this), "EditorFragment");
                        } else if (isClickCollageChangeImage) {
                            // Picasso keeps only a weak reference to a Target, so the target is
                            // also added to CollageActivity.targets to stay alive until the load
                            // ends.
                            Target target = new Target() {

                                @Override
                                public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                                    // The new bitmap replaces the piece that puzzleView has
                                    // selected; the empty string is passed as the second argument
                                    // of replace.
                                    CollageActivity.puzzleView.replace(bitmap, "");
                                }

                                @Override
                                public void onBitmapFailed(Exception ex, Drawable placeHolderDrawable) {
                                    Snackbar.make(CollageActivity.puzzleView, "Replace Failed!", Snackbar.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onPrepareLoad(Drawable placeHolderDrawable) {
                                }
                            };
                            int screenWidth = getResources().getDisplayMetrics().widthPixels;
                            // Loads the file as a square of screen width; centerInside keeps the
                            // aspect ratio so the bitmap fits inside that square, and RGB_565
                            // halves memory compared with ARGB_8888.
                            Picasso.get().load("file:///" + selectList.get(0).getCompressPath()).resize(screenWidth, screenWidth).centerInside().config(Bitmap.Config.RGB_565).into(target);
                            CollageActivity.targets.add(target);

                            isClickCollageChangeImage = !isClickCollageChangeImage;
                            // Keeps the path list in step with the puzzle so the collage can be
                            // rebuilt from paths later.
                            if (CommonFields.collageBitmapPaths == null){
                                CommonFields.collageBitmapPaths = new ArrayList<>();
                            }
                            // Below 9 entries an existing slot is overwritten and a slot past the
                            // end is appended. Example: size 3 and position 5 appends at index 3;
                            // size 9 and position 2 overwrites index 2.
                            if (CommonFields.collageBitmapPaths.size() < 9) {
                                if (CommonFields.collageBitmapPaths.size() > collageSelectedImagePos) {
                                    CommonFields.collageBitmapPaths.set(collageSelectedImagePos, selectList.get(0).getCompressPath());
                                }else {
                                    CommonFields.collageBitmapPaths.add(selectList.get(0).getCompressPath());
                                }
                            }else {
                                CommonFields.collageBitmapPaths.set(collageSelectedImagePos, selectList.get(0).getCompressPath());
                            }

                            selectList.remove(0);
                        } else if (isOpenCollageMulti) {
                            // A new list in pick order becomes the collage source; each path maps
                            // to one puzzle piece.
                            CommonFields.collageBitmapPaths = new ArrayList<>();
                            for (LocalMedia media : selectList) {
                                CommonFields.collageBitmapPaths.add(media.getCompressPath());
                            }

                            isOpenCollageMulti = !isOpenCollageMulti;
                            selectList.clear();
                            // straight layout (type 1), first theme, one area per photo; Accept answers with request code 1
                            startActivityForResult(new Intent(this, CollageActivity.class).putExtra("type", 1)
                                    .putExtra("piece_size", CommonFields.collageBitmapPaths.size()).putExtra("theme_id", 0), 1);
                        } else {
                            // The default flow: no flag set, so the picked photo opens the plain
                            // editor.
                            if (CurrentPhoto.BitmapList.size() > 0)
                                CurrentPhoto.BitmapList.clear();
                            // A photo that cannot be read opens no editor.
                            Bitmap photo = decodeFile(selectList.get(0).getCompressPath());
                            if (photo == null) {
                                Toast.makeText(this, "The photo could not be opened", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            CurrentPhoto.setBitmapToList(photo);

                            selectList.remove(0);
                            fragmentAc(R.id.main_page_viewer, new EditorFragment(this), "EditorFragment");
                        }

                }
                break;
        }

    }

    @Override
    public void onBackPressed() {
        MainFragment mainFragment = (MainFragment) getSupportFragmentManager().findFragmentByTag("MainFragment");
        EditorFragment editorFragment = (EditorFragment) getSupportFragmentManager().findFragmentByTag("EditorFragment");

        if (mainFragment != null && mainFragment.isVisible()) {
            //If current fragment is default MainFragment user has to click twice for Exit application
            if (doubleBackToExitPressedOnce) {
                this.finish(); //finish activity means close application
                // Killing the process after finish also drops every static field of this class.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, getBaseContext().getResources().getText(R.string.click_back_again), Toast.LENGTH_SHORT).show();
            // Disarms the double-press after two seconds, so a later press starts the count again.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
        // A visible editor asks for confirmation before leaving, because leaving drops unsaved
        // edits.
        if (editorFragment != null && editorFragment.isVisible()) {
            selectDialog = SelectDialog.show(this, getBaseContext().getResources().getString(R.string.warning),
                    getBaseContext().getResources().getString(R.string.exit_without_save), getBaseContext().getResources().getString(R.string.exit), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            isClickBackFromBulgeEditor = true;
                            // A new MainFragment replaces the editor in the container; the old
                            // editor is then looked up by its tag and removed explicitly.
                            fragmentAc(R.id.main_page_viewer, new MainFragment(MainActivity.this), "MainFragment");
                            Fragment fragment = getSupportFragmentManager().findFragmentByTag("EditorFragment");
                            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                        }
                    },
                    getBaseContext().getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            selectDialog.doDismiss();
                        }
                    });
        }
        // Back presses while brushes are active are confirmed here, and Exit finishes that
        // activity through its static reference.
        if (BrushesActivity.isActiveBrushes) {
            selectDialog = SelectDialog.show(this, getBaseContext().getResources().getString(R.string.warning),
                    getBaseContext().getResources().getString(R.string.exit_without_save), getBaseContext().getResources().getString(R.string.exit),  new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            BrushesActivity.brushesActivity.finish();
                        }
                    },
                    getBaseContext().getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            selectDialog.doDismiss();
                        }
                    });
        }
    }

    //method to change fragment fragmentAc(container,fragment, tag)
    void fragmentAc(int container, Fragment fragment, String tag) {
        // Each swap replaces the container's fragment and is added to the back stack under the
        // same name, "1".
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(container, fragment, tag);
        fragmentTransaction.addToBackStack("1");
        // commit is asynchronous, so the new fragment is attached on a later pass of the main
        // thread, not on return.
        fragmentTransaction.commit();
    }

    private void checkSupported() {
        // reqGlEsVersion packs the major version into the high 16 bits and the minor into the low
        // 16, so 0x20000 reads as 2.0.
        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = am.getDeviceConfigurationInfo();
        supportsEs2 = info.reqGlEsVersion >= 0x20000;

        // Emulator builds can report a lower GL ES version, so a match on these fingerprint or
        // model strings counts as supported.
        final boolean isEmulator = Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1
                && (Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86"));
        supportsEs2 = supportsEs2 || isEmulator;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Every item first closes the drawer; returning true marks the tapped item as handled.
        switch (item.getItemId()) {
            case R.id.rate_us:
                drawer.closeDrawers();
                // Tries the on-device store app first and falls back to the web store page when no
                // app handles the market scheme.
                Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // The store opens as a separate document task and stays out of this app's history,
                // so Back returns here.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + this.getPackageName())));
                }
                break;
            case R.id.follow_us:
                drawer.closeDrawers();
                //Trying to open the Instagram app page
                Uri profileUri = Uri.parse("http://instagram.com/_u/sample_profile");
                Intent instaIntentViewProfile = new Intent(Intent.ACTION_VIEW, profileUri);
                // Limiting the intent to one package makes startActivity throw
                // ActivityNotFoundException when that app is missing, which leads to the browser
                // fallback.
                instaIntentViewProfile.setPackage("com.instagram.android");

                try {
                    startActivity(instaIntentViewProfile);
                } catch (ActivityNotFoundException ex) {
                    //When Instagram app not installed open internet page
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://instagram.com/sample_profile")));
                }
                break;
            case R.id.feedback:
                drawer.closeDrawers();
                //Open mail app
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", "feedback@app.example", null));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Story Photo Lab");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "");

                //Let the user choose which mail app to use
                startActivity(Intent.createChooser(emailIntent, "Send feedback"));
                break;
            case R.id.privacy_policy:
                drawer.closeDrawers();
                //Open in browser
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://privacy.example/privacy-policy")));
                break;
        }
        return true;
    }


    @Override
    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

    }

    // Bringing the navigation view to the front keeps it above the fragment content, so it draws
    // on top and receives touches while open.
    @Override
    public void onDrawerOpened(@NonNull View drawerView) {
        navigationView.bringToFront();
        drawer.requestLayout();
    }

    @Override
    public void onDrawerClosed(@NonNull View drawerView) {

    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    @Override
    protected void onDestroy() {
        // The pack lists are read for this activity only.
        if (filterPackDBListener != null) filterPackDatabaseRef.removeEventListener(filterPackDBListener);
        if (stickPackDBListener != null) stickPackDatabaseRef.removeEventListener(stickPackDBListener);
        super.onDestroy();
    }
    //endregion

    //region HelpMethodsHere
    private boolean isAppRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

        int taskCount = 0;
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(10);
        for (ActivityManager.RunningTaskInfo task : tasks) {
            taskCount++;
        }
        return taskCount != 1;
    }

    // Deletes depth-first and stops at the first failed deletion, which leaves the rest in place.
    // Returns false for null or a path that is neither a file nor a directory. Example: a
    // directory holding one file deletes the file, then the directory itself.
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    // Starts one parallel round for every queued sticker pack; files go into StickerPacks under
    // the external files dir, named from the download, and each task is tagged with its pack key.
    private void downloadStickPacks() {
        List<BaseDownloadTask> tasks = new ArrayList<>();
        int listSize = stickerPackDataList.size();

        // An empty list starts no round, so fileCount and the listener stay as they were.
        if (listSize <= 0) {
            return;
        }
        // Each round counts its own finished packs.
        fileCount = 0;
        // A fresh listener instance marks this round; callbacks from older tasks fail the identity
        // check and are ignored.
        stickerPackDownloadListener = stickerPackDownloadListener();
        FileDownloadQueueSet stickerPackDownloadSet = new FileDownloadQueueSet(stickerPackDownloadListener);

        for (int i = 0; i < listSize; i++) {
            BaseDownloadTask task = FileDownloader.getImpl().create(stickerPackDataList.get(i).getImageUrl())
                    .setPath(getExternalFilesDir(null).getPath() + "/StickerPacks", true).setTag(stickerPackDataList.get(i).getKey());
            tasks.add(task);
        }

        // No per-progress callbacks, and one automatic retry before error is reported.
        stickerPackDownloadSet.disableCallbackProgressTimes();
        stickerPackDownloadSet.setAutoRetryTimes(1);
        // downloadTogether runs the tasks in parallel, so completions can arrive in any order.
        stickerPackDownloadSet.downloadTogether(tasks);
        stickerPackDownloadSet.start();
    }

    // Same round setup as downloadStickPacks, into FilterPacks; this round keeps no count, so it
    // never closes the dialog.
    private void downloadFilterPacks() {
        List<BaseDownloadTask> tasks = new ArrayList<>();
        int listSize = filterPackDataList.size();

        if (listSize <= 0) {
            return;
        }
        filterPackDownloadListener = filterPackDownloadListener();
        FileDownloadQueueSet filterPackDownloadSet = new FileDownloadQueueSet(filterPackDownloadListener);

        for (int i = 0; i < listSize; i++) {
            BaseDownloadTask task = FileDownloader.getImpl().create(filterPackDataList.get(i).getImageUrl())
                    .setPath(getExternalFilesDir(null).getPath() + "/FilterPacks", true).setTag(filterPackDataList.get(i).getKey());
            tasks.add(task);
        }

        filterPackDownloadSet.disableCallbackProgressTimes();
        filterPackDownloadSet.setAutoRetryTimes(1);
        filterPackDownloadSet.downloadTogether(tasks);
        filterPackDownloadSet.start();
    }

    // Only completed and error act on a task; the other callbacks make the round check and do
    // nothing else.
    private FileDownloadListener stickerPackDownloadListener() {
        return new FileDownloadListener() {
            @Override
            protected void pending(final BaseDownloadTask task, final int soFarBytes, final int totalBytes) {
            }

            @Override
            protected void progress(final BaseDownloadTask task, final int soFarBytes, final int totalBytes) {
                if (task.getListener() != stickerPackDownloadListener) {
                }
            }

            @Override
            protected void blockComplete(BaseDownloadTask task) {
                if (task.getListener() != stickerPackDownloadListener) {
                }
            }

            @Override
            protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {
                super.retry(task, ex, retryingTimes, soFarBytes);

                if (task.getListener() != stickerPackDownloadListener) {
                }
            }

            @Override
            protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                super.connected(task, etag, isContinue, soFarBytes, totalBytes);
                if (task.getListener() != stickerPackDownloadListener) {
                }
            }

            @Override
            protected void paused(final BaseDownloadTask task, final int soFarBytes, final int totalBytes) {
                if (task.getListener() != stickerPackDownloadListener) {
                }

            }

            @Override
            protected void completed(final BaseDownloadTask task) {
                // Only this round's packs count toward the total that dismisses the dialog.
                if (task.getListener() != stickerPackDownloadListener) {
                    return;
                }
                // Counted before the matching loop, so each finished task of this round adds one
                // whatever its URL.
                fileCount++;
                for (int i = 0; i < stickerPackDataList.size(); i++) {
                    // Items are matched by download URL, and the saved file name goes onto every
                    // item with that URL.
                    if (task.getUrl().equals(stickerPackDataList.get(i).getImageUrl())) {
                        stickerPackDataList.get(i).setFileName(task.getFilename());
                    }
                }
                // run() is called directly, so the pack is processed on this callback's thread
                // before the completion check below.
                new NewStickerPackTask(task, null).run();

                // All sticker packs downloaded: close the dialog and re-enable the editors
                if (stickerPackDataList.size() == fileCount) {
                    downloadPackDialog.doDismiss();
                    findViewById(R.id.cvCollageEditor).setClickable(true);
                    findViewById(R.id.cvBulgeEditor).setClickable(true);
                    findViewById(R.id.cvFilterEditor).setClickable(true);
                }
            }

            @Override
            protected void error(final BaseDownloadTask task, final Throwable e) {
                if (task.getListener() != stickerPackDownloadListener) {
                    return;
                }
                // A failed pack is finished too, so the last one still closes the dialog.
                if (stickerPackDataList.size() == ++fileCount) {
                    downloadPackDialog.doDismiss();
                    findViewById(R.id.cvCollageEditor).setClickable(true);
                    findViewById(R.id.cvBulgeEditor).setClickable(true);
                    findViewById(R.id.cvFilterEditor).setClickable(true);
                }
            }

            @Override
            protected void warn(final BaseDownloadTask task) {
                if (task.getListener() != stickerPackDownloadListener) {
                }
            }
        };
    }

    private FileDownloadListener filterPackDownloadListener() {
        return new FileDownloadListener() {
            @Override
            protected void pending(final BaseDownloadTask task, final int soFarBytes, final int totalBytes) {
            }

            @Override
            protected void progress(final BaseDownloadTask task, final int soFarBytes, final int totalBytes) {
                if (task.getListener() != filterPackDownloadListener) {
                }
            }

            @Override
            protected void blockComplete(BaseDownloadTask task) {
                if (task.getListener() != filterPackDownloadListener) {
                }
            }

            @Override
            protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {
                super.retry(task, ex, retryingTimes, soFarBytes);

                if (task.getListener() != filterPackDownloadListener) {
                }
            }

            @Override
            protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                super.connected(task, etag, isContinue, soFarBytes, totalBytes);
                if (task.getListener() != filterPackDownloadListener) {
                }
            }

            @Override
            protected void paused(final BaseDownloadTask task, final int soFarBytes, final int totalBytes) {
                if (task.getListener() != filterPackDownloadListener) {
                }

            }

            @Override
            protected void completed(final BaseDownloadTask task) {
                // Stale tasks from earlier filter rounds return early, as in the sticker listener.
                if (task.getListener() != filterPackDownloadListener) {
                    return;
                }
                // Stores the downloaded file name on every filter item whose URL matches.
                for (int i = 0; i < filterPackDataList.size(); i++) {
                    if (task.getUrl().equals(filterPackDataList.get(i).getImageUrl())) {
                        filterPackDataList.get(i).setFileName(task.getFilename());
                        filterPackDataList.get(i).setFileName(task.getFilename());
                    }
                }
                // Processes the pack synchronously on the callback thread; no counter here, so
                // filter downloads do not affect the dialog.
                new NewFilterPackTask(task, null).run();
            }

            @Override
            protected void error(final BaseDownloadTask task, final Throwable e) {
                if (task.getListener() != filterPackDownloadListener) {
                }
            }

            @Override
            protected void warn(final BaseDownloadTask task) {
                if (task.getListener() != filterPackDownloadListener) {
                }
            }
        };
    }

    private void checkNewStickerPack() {
        // Example: 4 local sticker packs and 6 remote children show the dialog; equal counts
        // enable the editor cards instead.
        if (CommonFields.stickPackDBItems.size() < databasePackCount) {
            // Downloads start when the dialog view is bound, so both rounds begin once the dialog
            // is showing.
            downloadPackDialog = CustomDialog.show(this, R.layout.check_new_packs_layout, new CustomDialog.BindView() {
                @Override
                public void onBind(CustomDialog dialog, View v) {
                    downloadStickPacks();
                    // The filter list may still be empty here; the filter listener starts its own
                    // round later once the dialog exists.
                    downloadFilterPacks();
                }
            });
        } else {
            // No new sticker packs: both new-pack flags are reset and the three editor cards
            // become clickable.
            isCheckedNewStickerPack = false;
            isCheckedNewFilterPack = false;
            findViewById(R.id.cvCollageEditor).setClickable(true);
            findViewById(R.id.cvBulgeEditor).setClickable(true);
            findViewById(R.id.cvFilterEditor).setClickable(true);
        }
    }

    // Any non-null active network counts as connected; this decides whether the pack listeners are
    // attached.
    private boolean isNetworkConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null;
    }

    // Loads every path in collageBitmapPaths as a screen-width square, RGB_565 bitmap and fills
    // the puzzle view once all of them have loaded.
    private void loadPhotos() {
        final List<Bitmap> pieces = new ArrayList<>();
        // Piece count is fixed at call time, and the last load to finish adds every piece to the
        // puzzle.
        final int count = CommonFields.collageBitmapPaths.size();

        for (int i = 0; i < count; i++) {
            Target target = new Target() {
                @Override
                public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                    // Pieces are added in the order the loads finish, not in path order, so the
                    // collage order can differ from collageBitmapPaths.
                    pieces.add(bitmap);

                    if (pieces.size() == count) {
                        for (int i = 0; i < CommonFields.collageBitmapPaths.size(); i++) {
                            CollageActivity.puzzleView.addPiece(pieces.get(i % count));
                        }
                    }
                    CollageActivity.targets.remove(this);
                }

                @Override
                public void onBitmapFailed(Exception ex, Drawable placeHolderDrawable) {

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            };
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            Picasso.get().load("file:///" + (CommonFields.collageBitmapPaths.get(i)))
                    .resize(screenWidth, screenWidth).centerInside().config(Bitmap.Config.RGB_565).into(target);

            CollageActivity.targets.add(target);
        }
    }
    //endregion
}
