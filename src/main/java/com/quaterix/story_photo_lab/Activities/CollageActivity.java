/*
 * Builds the photo collage screen. It picks a puzzle layout from the launching intent and fills
 * its areas with bitmaps that Picasso decodes from the paths in CommonFields.collageBitmapPaths,
 * or from bundled drawables when fewer than two paths exist. The user then restyles and edits
 * pieces through a PuzzleView. Bottom panels (main, templates, sizes, paint, gradient) are swapped
 * by hideLayouts with a circular reveal, and visibleView records which one is up so the back
 * button can step out of it. Choosing a template rebuilds the layout and reloads every photo,
 * while replacing one piece goes through the gallery picker and onActivityResult, which also
 * updates the path list. Accepting renders the puzzle into one bitmap in CurrentPhoto and finishes
 * with RESULT_OK; cancelling or pressing back asks for confirmation first and clears the shared
 * paths on exit.
 */
package com.quaterix.story_photo_lab.Activities;

import android.animation.Animator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Bundle;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.snackbar.Snackbar;
import com.kongzue.dialog.v2.DialogSettings;
import com.kongzue.dialog.v2.SelectDialog;
import com.kyleduo.switchbutton.SwitchButton;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.quaterix.story_photo_lab.Collage.DegreeSeekBar;
import com.quaterix.story_photo_lab.Collage.FileUtils;
import com.quaterix.story_photo_lab.Collage.PuzzleAdapter;
import com.quaterix.story_photo_lab.Collage.PuzzleUtils;
import com.quaterix.story_photo_lab.Common.CommonFields;
import com.quaterix.story_photo_lab.CurrentPhoto;
import com.quaterix.story_photo_lab.MainActivity;
import com.quaterix.story_photo_lab.PicassoEngine;
import com.quaterix.story_photo_lab.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.xiaopo.flying.puzzle.PuzzleLayout;
import com.xiaopo.flying.puzzle.PuzzlePiece;
import com.xiaopo.flying.puzzle.PuzzleView;
import com.xiaopo.flying.puzzle.slant.SlantPuzzleLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class CollageActivity extends AppCompatActivity implements View.OnClickListener  {
    /**
     * Holds each pending Picasso Target strongly, because Picasso keeps only a weak reference to a
     * Target and would otherwise let it be collected before its callback. Every callback in this
     * class removes its own Target once it has run. Being static, the list is shared by all
     * instances of this activity.
     */
    public static List<Target> targets = new ArrayList<>();

    /**
     * Current layout. It is static, so when the launching intent carries no extras, onCreate
     * leaves in place whatever layout was stored here before. A template tap in initViews replaces
     * it.
     */
    public static PuzzleLayout mPuzzleLayout;
    /**
     * Static, so the live puzzle view can be reached without an activity instance. It is assigned
     * in initViews before any photo loads or listeners use it.
     */
    public static PuzzleView puzzleView;
    private PuzzleAdapter puzzleAdapter;

    private RelativeLayout rlCollageBody;
    private Button btnCollageTemplates, btnCollageSizes, btnCollagePaint, btnCollageFlipVertical,
            btnCollageFlipHorizontal, btnCollageChangeImage, btnCollageBgSolidColor,
            btnCollageLineSolidColor, btnCollageLineGradientColor, btnCollageRotate;

    private ImageButton btnCollageBack;

    private DegreeSeekBar radianSeekBar;
    private DegreeSeekBar lineSizeSeekBar;
    private SeekBar rotateBar;

    private SwitchButton switchButtonLine;

    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;

    private View inCollageTemplates, inCollageSizes, inCollageMain, inCollagePaint, inCollageGradient;
    /**
     * Panel currently shown in the bottom area. The back button compares against it to decide
     * which panel to return to, and it starts as inCollageMain at the end of initViews.
     */
    private View visibleView;

    private LinearLayout llCollageGradient;

    private LinearLayout llRotate;
    private ImageButton btnRotate90, btnCancel, btnAccept;

    private Animation slide_up, slide_down;
    /**
     * Whether the rotate panel is currently shown. The rotate button flips it and uses it to
     * choose between the slide_up and slide_down animations.
     */
    private boolean isOpenedRotateBar;
    /**
     * Last progress reported by rotateBar, kept so that onProgressChanged can turn the piece by
     * the difference only. onPieceSelected resets it to zero.
     */
    private int rotateBarProgress;

    private InterstitialAd mInterstitialAd;
    private SelectDialog selectDialog;

    /**
     * Result of the gallery picker. Only its first entry is used, and the list is cleared after
     * the replacement has been handled.
     */
    private List<LocalMedia> localMediaList;
    /**
     * Screen width in pixels, set in onCreate. It is used as the square bound when decoding
     * collage photos, so no decoded photo is larger than the screen is wide.
     */
    private int deviceWidth = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collage_process);

        deviceWidth = getResources().getDisplayMetrics().widthPixels;

        final Bundle bundle = getIntent().getExtras();
        // The extras choose the layout from its type, its piece count and its theme. Without
        // extras, mPuzzleLayout keeps its earlier static value.
        if (bundle != null) {
            mPuzzleLayout = PuzzleUtils.getPuzzleLayout(bundle.getInt("type"),
                    bundle.getInt("piece_size"), bundle.getInt("theme_id"));
        }

        // Must come after the layout is assigned, because initViews hands mPuzzleLayout to the
        // puzzle view and loadPhoto later reads its area count.
        initViews();

        // Loading is posted to the view's queue, so it starts after onCreate has returned, with
        // the view attached and the layout already set on it.
        puzzleView.post(new Runnable() {
            @Override
            public void run() {
                loadPhoto();
            }
        });

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();

        mInterstitialAd = new InterstitialAd(this);

        mInterstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
        mInterstitialAd.loadAd(adRequest);
        // The interstitial is shown as soon as it finishes loading. The remaining ad callbacks are
        // left empty, so a failed ad load leaves the screen unchanged.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdClicked() {

            }

        });

        // Global settings of the dialog library. They are applied here, before any SelectDialog
        // from this screen is shown.
        DialogSettings.use_blur = false;
        DialogSettings.style = 2;
        DialogSettings.tip_theme = 0;
        DialogSettings.dialog_theme = 0;

    }

    // load chosen photos
    private void loadPhoto() {

        // With fewer than two chosen paths, which includes an empty list, the collage is filled
        // from the bundled drawables instead.
        if (CommonFields.collageBitmapPaths.size() < 2) {
            loadPhotoFromRes();
            return;
        }

        final TreeMap<Integer, Bitmap> pieces = new TreeMap<>();
        int size;
        // Loads at most one photo per area. For example, 7 paths and a 4-area layout load paths 0
        // to 3, while 3 paths and a 6-area layout load all 3 paths.
        if (CommonFields.collageBitmapPaths.size() > mPuzzleLayout.getAreaCount()) {
            size = mPuzzleLayout.getAreaCount();
        } else {
            size = CommonFields.collageBitmapPaths.size();
        }

        for (int i = 0; i < size; i++) {
            // The loop values are copied into finals so that the anonymous Target can read them.
            final int count = size;
            final int index = i;
            // Pieces are added only when every bitmap has arrived, so a single failed load leaves
            // the puzzle with no pieces at all and shows a message. Callbacks may arrive in any
            // order, so each bitmap is kept under its path's index and the pieces follow list order.
            Target target = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    pieces.put(index, bitmap);

                    if (pieces.size() == count) {
                        // With fewer photos than areas, the photos repeat in list order until
                        // every area is filled. For example, 3 photos and 6 areas give pieces 0,
                        // 1, 2, 0, 1, 2 through i % count.
                        if (CommonFields.collageBitmapPaths.size() < mPuzzleLayout.getAreaCount()) {
                            for (int i = 0; i < mPuzzleLayout.getAreaCount(); i++) {
                                puzzleView.addPiece(pieces.get(i % count));
                            }

                        } else {

                            // TreeMap values come out in key order, so the pieces keep the order
                            // of the path list.
                            puzzleView.addPieces(new ArrayList<>(pieces.values()));
                        }
                    }
                    targets.remove(this);
                }

                @Override
                public void onBitmapFailed(Exception e, Drawable drawable) {
                    targets.remove(this);
                    // Shown on the puzzle view. No piece is added for this load.
                    Snackbar.make(puzzleView, "Load Failed!", Snackbar.LENGTH_SHORT).show();
                }

                @Override
                public void onPrepareLoad(Drawable drawable) {
                }
            };
            // The path is prefixed with a file scheme, so collageBitmapPaths must hold absolute
            // local paths. Each image is scaled to fit within a deviceWidth square, and RGB_565
            // halves the memory per pixel at the cost of alpha. The Target is kept before loading,
            // as a cached image calls it back inside into().
            targets.add(target);
            Picasso.get().load("file:///" + CommonFields.collageBitmapPaths.get(i)).resize(deviceWidth, deviceWidth).centerInside().config(Bitmap.Config.RGB_565).into(target);
        }

    }

    /**
     * Fallback that fills the layout from nine bundled drawables. It caps and repeats the images
     * the same way loadPhoto does.
     */
    private void loadPhotoFromRes() {
        final List<Bitmap> pieces = new ArrayList<>();
        final int[] resIds = {R.drawable.bokeh_1, R.drawable.bokeh_2, R.drawable.bokeh_3, R.drawable.bokeh_4, R.drawable.bokeh_5, R.drawable.bokeh_6, R.drawable.rain_1, R.drawable.rain_2, R.drawable.flames_1};
        int size;
        if (resIds.length > mPuzzleLayout.getAreaCount()) {
            size = mPuzzleLayout.getAreaCount();
        } else {
            size = resIds.length;
        }
        for (int i = 0; i < size; i++) {
            final int count = size;
            Target target = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    // Bitmaps are appended in the order their callbacks arrive, so the piece order
                    // may differ from the order of resIds. onBitmapFailed does nothing, so pieces
                    // are added only if all loads succeed.
                    pieces.add(bitmap);

                    if (pieces.size() == count) {
                        // For example, a 4-area layout loads only the first four drawables and
                        // adds them directly. A 12-area layout loads all nine and adds them as 0
                        // to 8, then 0, 1, 2.
                        if (resIds.length < mPuzzleLayout.getAreaCount()) {
                            for (int i = 0; i < mPuzzleLayout.getAreaCount(); i++) {
                                puzzleView.addPiece(pieces.get(i % count));
                            }

                        } else {
                            puzzleView.addPieces(pieces);
                        }
                    }
                    targets.remove(this);
                }

                @Override
                public void onBitmapFailed(Exception e, Drawable drawable) {
                }

                @Override
                public void onPrepareLoad(Drawable drawable) {
                }
            };
            targets.add(target);
            // Resource images are decoded at their own size, without the deviceWidth resize that
            // loadPhoto uses for file photos.
            Picasso.get().load(resIds[i]).config(Bitmap.Config.RGB_565).into(target);
        }
    }

    private void initViews() {

        rlCollageBody = findViewById(R.id.rlCollageBody);

        llRotate = findViewById(R.id.llCollageRotate);
        // These animations are used when the rotate panel is opened and closed.
        slide_up = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up);
        slide_down = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_down);

        puzzleView = findViewById(R.id.puzzle_view);
        radianSeekBar = findViewById(R.id.degree_seek_bar1);
        lineSizeSeekBar = findViewById(R.id.degree_seek_bar2);
        rotateBar = findViewById(R.id.seekBarCollage);

        switchButtonLine = findViewById(R.id.collageSwitchLine);
        // The switch controls whether lines are drawn between pieces. Choosing a line color also
        // sets it checked, which brings this listener into play.
        switchButtonLine.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                if (isChecked) {
                    puzzleView.setNeedDrawLine(true);
                } else {
                    puzzleView.setNeedDrawLine(false);
                }

            }
        });

        btnRotate90 = findViewById(R.id.btnCollageRotate90);
        btnRotate90.setOnClickListener(this);

        // Starting look: lines and the outer frame hidden, line size 4, square corners and black
        // lines. Selection and handle colors are set separately.
        puzzleView.setPuzzleLayout(mPuzzleLayout);
        puzzleView.setTouchEnable(true);
        puzzleView.setNeedDrawLine(false);
        puzzleView.setNeedDrawOuterLine(false);
        puzzleView.setLineSize(4);
        puzzleView.setPieceRadian(0);
        puzzleView.setLineColor(Color.BLACK);
        puzzleView.setSelectedLineColor(Color.parseColor("#2abff7"));
        puzzleView.setHandleBarColor(Color.parseColor("#0d222b"));
        puzzleView.setAnimateDuration(300);
        puzzleView.setOnPieceSelectedListener(new PuzzleView.OnPieceSelectedListener() {
            @Override
            public void onPieceSelected(PuzzlePiece piece, int position) {
                // The rotate bar's progress is the angle the selected piece has been turned since
                // it was selected, so it is reset whenever the selection changes. The selected
                // index is stored globally so that onActivityResult knows which slot a replacement
                // photo goes into.
                rotateBarProgress = 0;
                // rotateBarProgress is zeroed first, so any onProgressChanged that this
                // setProgress triggers rotates by 0 - 0 and leaves the newly selected piece as it
                // is.
                rotateBar.setProgress(0);
                MainActivity.collageSelectedImagePos = position;
            }
        });
        puzzleView.setPiecePadding(4);
        radianSeekBar.setCenterTextColor(Color.GREEN);
        // The wheel's value, from 0 to 100, goes straight to the corner radian of every piece.
        radianSeekBar.setDegreeRange(0, 100);
        radianSeekBar.setScrollingListener(new DegreeSeekBar.ScrollingListener() {
            @Override
            public void onScrollStart() {

            }

            @Override
            public void onScroll(int radian) {
                puzzleView.setPieceRadian(radian);
            }

            @Override
            public void onScrollEnd() {

            }
        });
        lineSizeSeekBar.setCenterTextColor(Color.GREEN);
        // The wheel's value, from 0 to 40, goes straight to the puzzle view's line size, which
        // starts at 4.
        lineSizeSeekBar.setDegreeRange(0, 40);
        lineSizeSeekBar.setScrollingListener(new DegreeSeekBar.ScrollingListener() {
            @Override
            public void onScrollStart() {
            }

            @Override
            public void onScroll(int lineSize) {
                puzzleView.setLineSize(lineSize);
            }

            @Override
            public void onScrollEnd() {
            }
        });
        rotateBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The piece is rotated only while one is selected; the toast below warns the user
                // when dragging starts with no selection. rotate turns the piece further, so it
                // gets only the change since the last progress.
                if (puzzleView.hasPieceSelected()) {
                    puzzleView.rotate(progress - rotateBarProgress);
                }
                // Stored whether or not a piece is selected. For example, with a piece selected,
                // progress moving from 10 to 25 rotates the piece by 15.
                rotateBarProgress = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (!puzzleView.hasPieceSelected()) {
                    Toast.makeText(CollageActivity.this, getResources().getText(R.string.unselect_image),
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        recyclerView = findViewById(R.id.rvCollage);
        puzzleAdapter = new PuzzleAdapter();
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(puzzleAdapter);
        puzzleAdapter.refreshData(PuzzleUtils.getAllPuzzleLayouts(), null);
        puzzleAdapter.setOnItemClickListener(new PuzzleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(PuzzleLayout puzzleLayout, int theme) {
                // Rebuilds the layout for the tapped template. It passes 0 for slant layouts and 1
                // otherwise, the same first argument onCreate takes from the type extra, and keeps
                // the area count and the chosen theme. The photos are then loaded again for the
                // new layout.
                mPuzzleLayout = PuzzleUtils.getPuzzleLayout(puzzleLayout instanceof SlantPuzzleLayout ? 0 : 1, puzzleLayout.getAreaCount(), theme);
                puzzleView.setPuzzleLayout(mPuzzleLayout);
                puzzleView.post(new Runnable() {
                    @Override
                    public void run() {

                        loadPhoto();
                    }
                });
            }
        });

        llCollageGradient = findViewById(R.id.llCollageGradient);

        // layouts
        inCollageTemplates = findViewById(R.id.inCollageTemplates);
        inCollageSizes = findViewById(R.id.inCollageSizes);
        inCollageMain = findViewById(R.id.inCollageMain);
        inCollagePaint = findViewById(R.id.inCollagePaint);
        inCollageGradient = findViewById(R.id.inCollageGradient);

        btnCollageTemplates = findViewById(R.id.btnCollageTemplate);
        btnCollageTemplates.setOnClickListener(this);

        btnCollageSizes = findViewById(R.id.btnCollageSizes);
        btnCollageSizes.setOnClickListener(this);

        btnCollagePaint = findViewById(R.id.btnCollagePaint);
        btnCollagePaint.setOnClickListener(this);

        btnCollageBack = findViewById(R.id.btnCollageBack);
        btnCollageBack.setOnClickListener(this);

        btnCollageChangeImage = findViewById(R.id.btnCollageChangeImage);
        btnCollageChangeImage.setOnClickListener(this);

        btnCollageBgSolidColor = findViewById(R.id.btnCollageBgSolidColor);
        btnCollageBgSolidColor.setOnClickListener(this);

        btnCollageLineSolidColor = findViewById(R.id.btnCollageBorderLineColor);
        btnCollageLineSolidColor.setOnClickListener(this);

        btnCollageLineGradientColor = findViewById(R.id.btnCollageLineGradientColor);
        btnCollageLineGradientColor.setOnClickListener(this);

        btnCollageFlipHorizontal = findViewById(R.id.btnCollageFlipHorizontal);
        btnCollageFlipHorizontal.setOnClickListener(this);

        btnCollageFlipVertical = findViewById(R.id.btnCollageFlipVertical);
        btnCollageFlipVertical.setOnClickListener(this);

        btnCollageRotate = findViewById(R.id.btnCollageRotate);
        btnCollageRotate.setOnClickListener(this);

        btnAccept = findViewById(R.id.btnAcceptCollage);
        btnAccept.setOnClickListener(this);

        btnCancel = findViewById(R.id.btnCancelCollage);
        btnCancel.setOnClickListener(this);

        // The main panel is the one visible at start.
        visibleView = inCollageMain;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAcceptCollage:
                // Earlier bitmaps are cleared first, so the caller receives only the one rendered
                // from the puzzle view's current state.
                CurrentPhoto.BitmapList.clear();

                Bitmap bitmap = FileUtils.createBitmap(puzzleView);
                CurrentPhoto.setBitmapToList(bitmap);
                setResult(RESULT_OK);
                finish();

                break;

            case R.id.btnCancelCollage:

                // Asks before leaving. Exit clears CURRENT_ACTIVITY and the shared path list, so a
                // later collage does not start from these photos; Cancel only dismisses the
                // dialog.
                selectDialog = SelectDialog.show(this, getBaseContext().getResources().getString(R.string.warning),
                        getBaseContext().getResources().getString(R.string.exit_without_save),
                        getBaseContext().getResources().getString(R.string.exit), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                CommonFields.CURRENT_ACTIVITY = null;
                                CommonFields.collageBitmapPaths.clear();
                                finish();
                            }
                        }, getBaseContext().getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                selectDialog.doDismiss();
                            }
                        });

                break;

            case R.id.btnCollageBack:

                // Back steps one panel out: templates, sizes and paint return to the main panel,
                // and gradient returns to paint. On the main panel nothing happens.
                if (visibleView.equals(inCollageTemplates)) {
                    inCollageTemplates.setVisibility(View.GONE);
                    inCollageMain.setVisibility(View.VISIBLE);

                    // The reveal is centred on the main panel itself, since no button started it.
                    startCircularReveal(inCollageMain, inCollageMain);
                } else if (visibleView.equals(inCollageSizes)) {
                    inCollageSizes.setVisibility(View.GONE);
                    inCollageMain.setVisibility(View.VISIBLE);

                    startCircularReveal(inCollageMain, inCollageMain);
                } else if (visibleView.equals(inCollagePaint)) {
                    inCollagePaint.setVisibility(View.GONE);
                    inCollageMain.setVisibility(View.VISIBLE);

                    startCircularReveal(inCollageMain, inCollageMain);
                } else if (visibleView.equals(inCollageGradient)) {
                    visibleView = inCollagePaint;
                    inCollageGradient.setVisibility(View.GONE);
                    inCollagePaint.setVisibility(View.VISIBLE);

                    startCircularReveal(inCollagePaint, inCollagePaint);
                }

                break;

            case R.id.btnCollageTemplate:

                // visibleView is updated before the switch so that back knows where to return, and
                // the reveal grows from the tapped button.
                visibleView = inCollageTemplates;
                hideLayouts(inCollageTemplates);

                startCircularReveal(inCollageTemplates, btnCollageTemplates);

                break;

            case R.id.btnCollageSizes:

                visibleView = inCollageSizes;
                hideLayouts(inCollageSizes);

                startCircularReveal(inCollageSizes, btnCollageSizes);

                break;

            case R.id.btnCollagePaint:

                visibleView = inCollagePaint;
                hideLayouts(inCollagePaint);

                startCircularReveal(inCollagePaint, btnCollagePaint);

                break;

            case R.id.btnCollageBgSolidColor:

                setColor("bg");

                break;

            case R.id.btnCollageBorderLineColor:

                // Lines are turned on at once, before a color is picked, because showing the
                // dialog returns immediately. setChecked also runs the switch listener, which sets
                // the same flag.
                setColor("line");
                puzzleView.setNeedDrawLine(true);
                switchButtonLine.setChecked(true);
                break;

            case R.id.btnCollageLineGradientColor:

                visibleView = inCollageGradient;
                hideLayouts(inCollageGradient);

                // The reveal grows from the paint button, because the gradient panel is entered
                // from the paint panel.
                startCircularReveal(inCollageGradient, btnCollagePaint);

                // The container is cleared first, so each visit to the gradient panel shows one
                // set of twelve swatches.
                llCollageGradient.removeAllViews();
                createGradientPalettes("line");

                break;

            case R.id.btnCollageFlipHorizontal:
                // Flips, the 90-degree turn and photo replacement act only on the selected piece.
                // Without a selection they show a toast instead.
                if (puzzleView.hasPieceSelected()) {
                    puzzleView.flipHorizontally();
                } else {
                    Toast.makeText(this, getResources().getText(R.string.unselect_image),
                            Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.btnCollageFlipVertical:
                if (puzzleView.hasPieceSelected()) {
                    puzzleView.flipVertically();
                } else {
                    Toast.makeText(this, getResources().getText(R.string.unselect_image),
                            Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.btnCollageChangeImage:

                if (puzzleView.hasPieceSelected()) {

                    // Opens the gallery in single-select mode with cropping and compression. The
                    // result comes back to onActivityResult under CHOOSE_REQUEST, which reads the
                    // compressed path, so compression has to stay on.
                    PictureSelector
                            .create(CollageActivity.this)
                            .openGallery(PictureMimeType.ofImage())
                            .theme(R.style.picture_default_style)
                            .imageEngine(PicassoEngine.get())
                            .imageSpanCount(4)
                            .selectionMode(PictureConfig.SINGLE)
                            .previewImage(false)
                            .isCamera(true)
                            .isZoomAnim(true)
                            .enableCrop(true)
                            .compress(true)
                            .cropCompressQuality(50)
                            .synOrAsy(false)
                            .hideBottomControls(false)
                            .freeStyleCropEnabled(true)
                            .circleDimmedLayer(false)
                            .showCropFrame(true)
                            .showCropGrid(true)
                            .selectionMedia(MainActivity.selectList)
                            .isDragFrame(true)
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                } else {
                    Toast.makeText(this, getResources().getText(R.string.unselect_image),
                            Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.btnCollageRotate:

                // Each tap toggles the rotate panel, sliding it up when it opens and down when it
                // closes.
                if (!isOpenedRotateBar) {
                    isOpenedRotateBar = !isOpenedRotateBar;

                    llRotate.setAnimation(slide_up);
                    llRotate.setVisibility(View.VISIBLE);
                } else {
                    isOpenedRotateBar = !isOpenedRotateBar;

                    llRotate.setAnimation(slide_down);
                    llRotate.setVisibility(View.GONE);
                }

                break;

            case R.id.btnCollageRotate90:
                if (puzzleView.hasPieceSelected()) {
                    // Turns the piece by a further 90 degrees without moving rotateBar, so the bar
                    // reflects only rotation done by dragging.
                    puzzleView.rotate(90);
                } else {
                    Toast.makeText(this, getResources().getText(R.string.unselect_image),
                            Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;

        }
    }

    /**
     * Opens a color wheel. setView picks the target: "bg" sets the puzzle view's background and
     * "line" sets the line color, while any other value changes nothing. Only the Ok button
     * applies a color; live selection and Cancel do nothing.
     */
    private void setColor(final String setView) {
        int initialColor = 0xff00ffff;
        ColorPickerDialogBuilder
                .with(this)
                .setTitle("Choose color")
                .initialColor(initialColor)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .showAlphaSlider(false)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                    }
                })
                .setPositiveButton("Ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        if (setView.equals("bg")) {
                            puzzleView.setBackgroundColor(selectedColor);
                        } else if (setView.equals("line")) {
                            puzzleView.setLineColor(selectedColor);
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .build()
                .show();

    }

    /**
     * The reveal grows from the centre of disappearView, measured in its parent's coordinates, out
     * to the farther vertical edge of appearView. For example, with y=100 and height 300 the end
     * radius is 200. Only vertical distance counts, so wide views may not be fully covered at the
     * corners.
     */
    private void startCircularReveal(View appearView, View disappearView) {

        final int x = (disappearView.getLeft() + disappearView.getRight()) / 2;
        final int y = (disappearView.getTop() + disappearView.getBottom()) / 2;
        final int endRadius = Math.max(y, appearView.getHeight() - y);

        appearView.setBackgroundColor(Color.parseColor("#45484c"));

        Animator circularReveal = ViewAnimationUtils.createCircularReveal(appearView, x, y, 0, endRadius);

        circularReveal.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        // The reveal runs for 200 ms, and its listener callbacks are all empty.
        circularReveal.setDuration(200);
        circularReveal.start();

    }

    /**
     * Hides all five panels, then shows the given one. Because the final call runs last, the given
     * panel ends up visible even though it was just hidden.
     */
    private void hideLayouts(View view) {
        inCollageSizes.setVisibility(View.GONE);
        inCollageTemplates.setVisibility(View.GONE);
        inCollageMain.setVisibility(View.GONE);
        inCollagePaint.setVisibility(View.GONE);
        inCollageGradient.setVisibility(View.GONE);

        view.setVisibility(View.VISIBLE);
    }

    /**
     * Fills llCollageGradient with twelve two-color swatches; the caller clears the container
     * first. With setView "line", a tap turns lines on and applies the pair as the line gradient,
     * while other values leave the swatches without effect.
     */
    private void createGradientPalettes(final String setView) {
        List listOfGradientPalettes = new ArrayList();

        listOfGradientPalettes.add(new int[]{Color.parseColor("#300397"), Color.parseColor("#E05F9A")});
        listOfGradientPalettes.add(new int[]{Color.parseColor("#09EFC2"), Color.parseColor("#BA0EE0")});
        listOfGradientPalettes.add(new int[]{Color.parseColor("#F85671"), Color.parseColor("#FED891")});

        listOfGradientPalettes.add(new int[]{Color.parseColor("#002694"), Color.parseColor("#18AFC4")});
        listOfGradientPalettes.add(new int[]{Color.parseColor("#FAC967"), Color.parseColor("#9C55EE")});
        listOfGradientPalettes.add(new int[]{Color.parseColor("#FA2456"), Color.parseColor("#D4A9E7")});

        listOfGradientPalettes.add(new int[]{Color.parseColor("#FFC42D"), Color.parseColor("#FF115F")});
        listOfGradientPalettes.add(new int[]{Color.parseColor("#45F161"), Color.parseColor("#11E9E2")});
        listOfGradientPalettes.add(new int[]{Color.parseColor("#FFB381"), Color.parseColor("#FE5C46")});

        listOfGradientPalettes.add(new int[]{Color.parseColor("#637395"), Color.parseColor("#5E2663")});
        listOfGradientPalettes.add(new int[]{Color.parseColor("#1B546B"), Color.parseColor("#55C782")});
        listOfGradientPalettes.add(new int[]{Color.parseColor("#642977"), Color.parseColor("#BF3664")});

        // Converts dp to pixels, rounded to the nearest value. At density 2.0, 70 dp gives 140.5,
        // which is cast to 140 px, and the 4 dp margin gives 8.5, cast to 8 px.
        int size = (int) (70 * getResources().getDisplayMetrics().density + 0.5f);
        int margin = (int) (4 * getResources().getDisplayMetrics().density + 0.5f);

        for (Object listOfGradientPalette : listOfGradientPalettes) {
            // Each entry is a pair of start and end colors. palette is final so that the click
            // handler can read it.
            final int[] palette = (int[]) listOfGradientPalette;

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(margin, 0, margin, 0);

            ImageButton imageButton = new ImageButton(this);
            imageButton.setLayoutParams(params);
            fillCustomGradient(imageButton, palette[0], palette[1]);
            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!setView.equals("bg") && setView.equals("line")) {

                        puzzleView.setNeedDrawLine(true);
                        puzzleView.setLineGradient(palette[0], palette[1]);
                    }
                }
            });
            llCollageGradient.addView(imageButton);
        }
    }

    /**
     * Paints the view's background with a vertical gradient from color at the top to color2 at 49%
     * of the view's height. CLAMP keeps color2 beyond that point, so roughly the lower half is
     * plain color2.
     */
    private void fillCustomGradient(final View view, final int color, final int color2) {

        ShapeDrawable.ShaderFactory shaderFactory = new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {

                // The gradient runs from y = 0 to the view's height and x stays at 0, so the color
                // bands lie horizontally.
                return new LinearGradient(0, 0, 0, view.getHeight(),
                        new int[]{
                                color,
                                color2,
                        },
                        new float[]{
                                0, 0.49f
                        }, Shader.TileMode.CLAMP);
            }
        };
        PaintDrawable paintDrawable = new PaintDrawable();
        paintDrawable.setShape(new RectShape());
        paintDrawable.setShaderFactory(shaderFactory);
        float r = 15;

        // The eight values are x and y radii for the four corners, so every corner is rounded by
        // 15 pixels.
        paintDrawable.setCornerRadii(new float[]{r, r, r, r, r, r, r, r});
        Drawable[] layers = new Drawable[1];
        layers[0] = paintDrawable;
        LayerDrawable composite = new LayerDrawable(layers);
        view.setBackgroundDrawable(composite);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful gallery pick is handled. Any other result code or request code is
        // ignored.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case PictureConfig.CHOOSE_REQUEST:
                        // The picker ran in single mode, so the first entry is the chosen photo.
                        localMediaList = PictureSelector.obtainMultipleResult(data);
                        Target target = new Target() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                // Puts the new bitmap into the selected piece's slot in the puzzle
                                // view.
                                puzzleView.replace(bitmap, "");
                                targets.remove(this);
                            }

                            @Override
                            public void onBitmapFailed(Exception e, Drawable drawable) {
                                targets.remove(this);
                                Snackbar.make(puzzleView, "Replace Failed!", Snackbar.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onPrepareLoad(Drawable drawable) {

                            }
                        };

                        int widthPixels = getResources().getDisplayMetrics().widthPixels;
                        // The Target is kept in the shared list so that it is not collected, and
                        // removes itself once called back, as in loadPhoto.
                        targets.add(target);
                        Picasso.get()
                                .load("file:///" + localMediaList.get(0).getCompressPath())
                                .resize(widthPixels, widthPixels)
                                .centerInside()
                                .config(Bitmap.Config.RGB_565)
                                .into(target);

                        // The path list is created if absent and then updated, so a later reload,
                        // such as after a template change, includes the replacement.
                        if (CommonFields.collageBitmapPaths == null) {
                            CommonFields.collageBitmapPaths = new ArrayList<>();
                        }

                        // Below nine entries, an existing slot at the selected position is
                        // overwritten, and otherwise the path is appended. For example, 2 paths
                        // with selected position 3 (photos repeated across 6 areas) appends the
                        // path at index 2. With nine or more entries, the selected slot is
                        // overwritten.
                        if (CommonFields.collageBitmapPaths.size() < 9) {
                            if (CommonFields.collageBitmapPaths.size() > MainActivity.collageSelectedImagePos) {
                                CommonFields.collageBitmapPaths.set(MainActivity.collageSelectedImagePos, localMediaList.get(0).getCompressPath());

                            } else {
                                CommonFields.collageBitmapPaths.add(localMediaList.get(0).getCompressPath());
                            }
                        } else {
                            CommonFields.collageBitmapPaths.set(MainActivity.collageSelectedImagePos, localMediaList.get(0).getCompressPath());
                        }
                        localMediaList.clear();

                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly. It shows the same confirmation as the cancel button and
        // does the same clearing on exit.
        selectDialog = SelectDialog.show(this, getBaseContext().getResources().getString(R.string.warning),
                getBaseContext().getResources().getString(R.string.exit_without_save),
                getBaseContext().getResources().getString(R.string.exit), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        CommonFields.CURRENT_ACTIVITY = null;
                        CommonFields.collageBitmapPaths.clear();
                        finish();
                    }
                }, getBaseContext().getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        selectDialog.doDismiss();
                    }
                });
    }


}
