/*
 * Drives the photo editing screen: a zoomable preview under a sticker layer, adjust tools fed by
 * seek bars built at run time, filter, blend and sticker lists sharing one sliding panel, and a
 * floating menu for emoji, text and brushes. Seek bar or picker values go into a GPUImage filter
 * or a CGE handler, the result is drawn into the preview, and Accept stores the shown bitmap in
 * CurrentPhoto.BitmapList, where picListState marks the entry on screen. Views, the current filter
 * and the history index sit in public static fields so adapters and static helpers can reach them.
 * onCreateView must run first, since it binds views, loads animations and starts the list-filling
 * threads.
 */
package com.quaterix.story_photo_lab;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Layout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.airbnb.lottie.LottieAnimationView;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.github.chrisbanes.photoview.PhotoView;
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;
import com.kongzue.dialog.listener.InputDialogOkButtonClickListener;
import com.kongzue.dialog.listener.InputDialogTextChangedListener;
import com.kongzue.dialog.v2.CustomDialog;
import com.kongzue.dialog.v2.DialogSettings;
import com.kongzue.dialog.v2.InputDialog;
import com.kyleduo.switchbutton.SwitchButton;
import com.quaterix.story_photo_lab.Adapter.BlendAdapter;
import com.quaterix.story_photo_lab.Adapter.EmojiAdapter;
import com.quaterix.story_photo_lab.Adapter.FilterAdapter;
import com.quaterix.story_photo_lab.Adapter.FilterPackAdapter;
import com.quaterix.story_photo_lab.Adapter.StickPackAdapter;
import com.quaterix.story_photo_lab.Common.CommonFields;
import com.quaterix.story_photo_lab.Database.DatabaseModel.FilterPack;
import com.quaterix.story_photo_lab.Database.DatabaseModel.StickPack;
import com.quaterix.story_photo_lab.ItemDecoration.ItemDecoration;
import com.quaterix.story_photo_lab.ThreadTask.BlendTask;
import com.quaterix.story_photo_lab.ThreadTask.FilterPackTask;
import com.quaterix.story_photo_lab.ThreadTask.FilterTask;
import com.quaterix.story_photo_lab.ThreadTask.StickerPackTask;
import com.quaterix.story_photo_lab.brushes.BrushesActivity;
import com.quaterix.story_photo_lab.model.BlendItem;
import com.quaterix.story_photo_lab.model.EmojiItem;
import com.quaterix.story_photo_lab.model.FilterItem;
import com.quaterix.story_photo_lab.model.TextStickerModel;
import com.rany.albeg.wein.springfabmenu.SpringFabMenu;
import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.DeleteIconEvent;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.FlipHorizontallyEvent;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.ZoomIconEvent;

import in.myinnos.savebitmapandsharelib.SaveAndShare;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageAddBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLevelsFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVibranceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHazeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSolarizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageAlphaBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorDodgeBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDarkenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDifferenceBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDissolveBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDivideBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExclusionBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHardLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLightenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLinearBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLuminosityBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMultiplyBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSoftLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSourceOverBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSubtractBlendFilter;

import org.wysaid.common.SharedContext;
import org.wysaid.nativePort.CGEImageHandler;

import travel.ithaka.android.horizontalpickerlib.PickerLayoutManager;

/**
 * The fragment is its own click listener: onClick switches on the view id to handle undo, redo,
 * accept, cancel, the four panel tabs and the navigation menu button, while the adjust buttons,
 * the picker and the floating menu get separate listeners in initViews.
 */
public class EditorFragment extends Fragment implements View.OnClickListener {

    public static Activity activity;
    public static StickerView stickerView;
    public static PhotoView photoView;
    /**
     * The GPUImage behind the active GPUImage adjust tool, holding the history entry the tool
     * started from. The GPUImage tools replace it, the beautify and lerp blur tools set it to
     * null, and the preview button and the static filtreUygula overloads read it.
     */
    public static GPUImage gpuImage;

    private AllFilters allFilters;
    /**
     * Refers to the same list object that onCreateView also stores in CommonFields.basedFilters,
     * so code reading either name sees the same entries.
     */
    public List<List<Object>> basedFilters;


    /**
     * Turns seek bar values into settings on CURRENT_FILTER, since it wraps that same filter
     * object. It is null while a CGE tool is active, and the ONE_WAY seek bar listener uses that
     * null to route its value to the CGE handler instead.
     */
    public static FilterAdjuster filterAdjuster = null;
    /**
     * The filter the static filtreUygula overloads set on gpuImage before rendering; each GPUImage
     * adjust tool assigns a new instance here together with a new filterAdjuster built on it.
     */
    public static GPUImageFilter CURRENT_FILTER;
    /**
     * llApplyFilter holds the accept and cancel buttons with the label; it counts as hidden when
     * INVISIBLE, which is the state accept and cancel leave it in and the state applyBlend checks
     * for.
     */
    public static LinearLayout llApplyFilter, llBlendTypeContainer;
    public static TextView tvApplyFilterText;
    public static RecyclerView blendTypePicker;
    /**
     * Their visibility tells whether moving back or forward in the history is possible: undo hides
     * at index 0 and redo hides at the last entry.
     */
    public static ImageButton btnUndo, btnRedo;
    /**
     * Shown only on the first run of the editor and hidden once the navigation menu button is
     * tapped.
     */
    public static LottieAnimationView clickTabAnimationView;
    /**
     * The container the preview lives in; outputImage moves the preview out of it while rendering
     * stickers and adds it back here afterwards.
     */
    private static RelativeLayout rlPhotoView;

    /**
     * Index into CurrentPhoto.BitmapList of the entry shown when no tool is previewing. Adjust
     * tools, blends, cancel, brushes and saving without stickers all start from this entry, so it
     * must stay within the list bounds.
     */
    public static int picListState = 0;
    /**
     * Kept in a field so the dialog's own add and cancel buttons, bound before show returns, can
     * dismiss it.
     */
    public static CustomDialog emojiDialog;

    public static LinearLayout llBottomButtonsBar;
    /**
     * The two contents of the sliding panel; their layout heights are copied into the panel's
     * height when a tab opens, so the panel fits what it shows.
     */
    LinearLayout llAdjust, llFilters;
    /**
     * Seek bars and the preview button are added to rlSeekBarContainer and lifted by
     * rlViewsContainer's layout height so they sit above the sliding panel.
     */
    public static RelativeLayout rlViewsContainer, rlSeekBarContainer;

    Button btnExposure, btnContrast, btnAdjust, btnFilters, btnBrightness, btnSaturation,
            btnVibrance, btnHue, btnWhiteBalance, btnLevels, btnStickers,
            btnRGB, btnBeautify, btnHaze, btnSolarize,
            btnGamma, btnLerpBlur, btnBlend, btnHighlightShadow;

    SpringFabMenu springFabMenu;

    public static StickPackAdapter stickPackAdapter;
    public static FilterPackAdapter categoryFilterAdapter;
    /**
     * Set by the beautify and lerp blur tools and set to null by each GPUImage adjust tool; the
     * preview button and the ONE_WAY seek bars read its result when it is not null.
     */
    public static CGEImageHandler cgeImageHandler;
    /**
     * Position of the filter list item that accept and cancel refresh after clearing
     * FilterAdapter.column_index; cancel also unchecks the item at this position in
     * CommonFields.filterItems.
     */
    public static int selectedFilterItemPos;
    /**
     * Width in pixels of one filter list item, 74 dp; the scroll listener and btnFilters use it to
     * turn the pixel scroll offset into item positions.
     */
    public static int itemWidth;

    /**
     * The fourth sticker icon, present only while a MyDrawableSticker was the last sticker
     * touched; onStickerTouchedDown adds and removes it.
     */
    public static BitmapStickerIcon optionsIcon;

    private Drawable selectedEmoji;
    private InputDialog inputDialog;
    private ImageButton btnNavMenu, btnCancel, btnAccept;
    /**
     * Read by every text preview and by the OK button of the text dialog; the shadow and stroke
     * switches set them.
     */
    private Boolean isShadow = false, isStroke = false;
    Spinner fontSpinner;
    SwitchButton switchShadow, switchStroke;
    Button colorButton;
    /**
     * Static so other classes can scroll the category and filter lists; the scroll listener below
     * scrolls the category list to keep it in step with the filters.
     */
    public static LinearLayoutManager categoryFilterLayoutManager, filterLayoutManager;
    LinearLayoutManager stickLayoutManager, blendLayoutManager, categoryBlendLayoutManager;
    PickerLayoutManager pickerLayoutManager;
    PickerAdapter blendTypeAdapter;
    RecyclerView recyclerView, rvCategory;
    public static FilterAdapter filterAdapter;
    ItemDecoration filterItemDecoration;

    /**
     * Gets one model per text sticker that addTextSticker places on the photo, holding the text,
     * font, color, shadow and stroke used.
     */
    private List<TextStickerModel> textStickerList = new ArrayList<>();
    private SeekBar seekBarShadowRadius, seekBarStrokeWidth;
    /**
     * Refers to the list object held in CommonFields.currentFilterPackItems when this class was
     * loaded, so the removals onCreateView makes on that list show here too.
     */
    public static List<FilterPack> categoryFilterItems = CommonFields.currentFilterPackItems;
    List<FilterItem> filterItems = new ArrayList<>();
    List<BlendItem> blendItems = new ArrayList<>();
    List<StickPack> stickPackItems = new ArrayList<>();
    /**
     * Handed to nothing in the shown code; categoryBlendAdapter is built without it.
     */
    List<FilterPack> categoryBlendItems = new ArrayList<>();
    BlendAdapter blendAdapter;
    FilterPackAdapter categoryBlendAdapter;

    /**
     * True while the sliding panel is showing; the tab handlers use it to choose between opening
     * with an animation, closing, or only swapping the content.
     */
    boolean isViewsContainerOpen = false;
    /**
     * Loaded in initViews; applyBlend, the adjust tools, accept, cancel and the tabs all start
     * these, so none of them may run before initViews.
     */
    public static Animation slide_down, slide_up;
    /**
     * The second image every blend filter in BlendTypeChanging receives through setBitmap; it must
     * be set before a blend type is picked.
     */
    public static Bitmap selectedBlendImage;

    /**
     * Picks the seek bar kind CreateSeekbar builds: TWO_WAYS uses TwoWaysSeekBar and passes its
     * progress cast to int, ONE_WAY uses the stock SeekBar with progress 0 to 100 starting at 100.
     */
    public enum SEEKBAR_TYPE {
        TWO_WAYS, ONE_WAY
    }

    /**
     * Each adjust tool sets it right before calling CreateSeekbar, which reads it; a null value
     * makes CreateSeekbar add only the preview button.
     */
    public static SEEKBAR_TYPE SELECTED_SEEKBAR_TYPE;
    /**
     * Horizontal scroll offset of the item list in pixels, updated only while the filter adapter
     * is attached.
     */
    int scrollValue = 0;
    SharedPreferences prefs = null;

    /**
     * The activity is stored in a static field, so every static helper here (dp2px, CreateSeekbar,
     * outputImage) uses the activity of the most recently built or attached fragment.
     */
    public EditorFragment(Activity activity) {
        this.activity = activity;
    }

    /**
     * The system needs a no-argument constructor to recreate the fragment; such an instance gets
     * its activity in onAttach.
     */
    public EditorFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A fragment the system recreated was given no activity; it takes the one it joins.
        activity = (Activity) context;
    }

    /**
     * Builds a matrix that first translates by the d values divided by the scale factors and then
     * scales the sticker from its own size to sWidth by sHeight. Since the scale also applies to
     * the translation, the final offset equals dWidth and dHeight: a 100 by 50 sticker with s
     * values 200 and 100 gives factors 2 and 2, d values 40 and 20 translate by 20 and 10, and
     * after scaling a point p maps to 2p plus 40 and 20.
     */
    private Matrix freshInsetMatrix(Sticker sticker, float sWidth, float sHeight, float dWidth, float dHeight) {
        float currWidth = sticker.getWidth();
        float currHeight = sticker.getHeight();
        float normalizeFactorX = sWidth / currWidth;
        float normalizeFactorY = sHeight / currHeight;
        Matrix previewInsetMatrix = new Matrix();
        previewInsetMatrix.postTranslate(dWidth / normalizeFactorX, dHeight / normalizeFactorY);
        previewInsetMatrix.postScale(normalizeFactorX, normalizeFactorY);
        return previewInsetMatrix;
    }

    /**
     * Returns a pure scale matrix that maps the sticker's own size onto dWidth by dHeight, with no
     * translation; a 200 by 120 sticker with d values 100 and 60 gets scale 0.5 on both axes. The
     * emoji dialog passes half the sticker's size, which halves it.
     */
    public static Matrix freshInsetMatrix(Sticker sticker, float dWidth, float dHeight) {
        float currWidth = sticker.getWidth();
        float currHeight = sticker.getHeight();
        float scaleWidth = dWidth / currWidth;
        float scaleHeight = dHeight / currHeight;
        Matrix previewInsetMatrix = new Matrix();
        previewInsetMatrix.postScale(scaleWidth, scaleHeight);
        return previewInsetMatrix;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The third argument false leaves attaching the view to container to the fragment system.
        View view = inflater.inflate(R.layout.activity_filter_editor, container, false);

        // AllFilters is built from the static activity, so the constructor or onAttach must have
        // set it before this line.
        allFilters = new AllFilters(activity);
        basedFilters = CommonFields.basedFilters = allFilters.allBasedFilters;
        // Emptied before the FilterTask started at the end of this method runs, so the list starts
        // from nothing for this view.
        CommonFields.filterItems.clear();
        // The packs the tasks list again go; the new packs found at start stay in front.
        for (int i = CommonFields.currentFilterPackItems.size() - 1; i >= 0; i--)
            if (!CommonFields.currentFilterPackItems.get(i).isNewPack()) CommonFields.currentFilterPackItems.remove(i);
        for (int i = CommonFields.currentStickPackItems.size() - 1; i >= 0; i--)
            if (!CommonFields.currentStickPackItems.get(i).isNewPack()) CommonFields.currentStickPackItems.remove(i);
        // The scroll listener below sums these entries to find which category the filter list has
        // reached, so stale entries from an earlier view would shift the result.
        FilterTask.filterItemScrollList.clear();

        prefs = activity.getSharedPreferences("com.quaterix.story_photo_lab", Context.MODE_PRIVATE);
        clickTabAnimationView = view.findViewById(R.id.clickTabAnimationView);
        // The flag defaults to true when it was never written, so only the first launch shows the
        // hint; commit writes the false value at once, before the method goes on.
        if (prefs.getBoolean("firstrun", true)) {
            clickTabAnimationView.setVisibility(View.VISIBLE);
            prefs.edit().putBoolean("firstrun", false).commit();
        }
        MainActivity.rlHeaderSaveImage.setVisibility(View.VISIBLE);

        stickLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        stickPackAdapter = new StickPackAdapter(activity, CommonFields.currentStickPackItems);

        // dp2px rounds to the nearest pixel: at density 2.75, 74 dp gives 203.5 plus 0.5, so 204
        // pixels.
        itemWidth = dp2px(74);
        categoryFilterLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        filterLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        rvCategory = view.findViewById(R.id.rvCategories);
        filterAdapter = new FilterAdapter(activity);
        // Both category adapters get the item list view in their constructors, alongside the
        // activity.
        categoryFilterAdapter = new FilterPackAdapter(activity, recyclerView);

        blendLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        blendAdapter = new BlendAdapter(activity, blendItems);
        categoryBlendLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);

        categoryBlendAdapter = new FilterPackAdapter(activity, recyclerView);

        // Allowed to change size because the tabs swap adapters and the worker threads add items
        // after the list is shown.
        recyclerView.setHasFixedSize(false);
        // Records the filter list's horizontal scroll offset on every scroll. btnFilters later
        // scrolls back to the item at this offset.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only the filter adapter updates scrollValue, so scrolling stickers or blends
                // leaves the saved filter position alone.
                if (recyclerView.getAdapter() == filterAdapter)
                    scrollValue = recyclerView.computeHorizontalScrollOffset();

                // Idle callbacks return here, so the category highlight changes only while the
                // list is being dragged or settling.
                if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                // Keep the selected category in sync with the scrolled filter position
                int sum = 0;
                // Each entry is added to a running sum and compared with the pixel offset. The
                // first categories in categoryFilterItems are skipped by offsetting with
                // MainActivity.filterPackDataList.size(). With entries 400 and 600, itemWidth 148
                // and that size 2: offset 300 is below 548, so index 2 is checked; offset 1000
                // passes 548 at i 0, checking index 3, but not 1148 at i 1, so index 3 stays;
                // offset 1200 passes both, and the last pass checks index 4.
                for (int i = 0; i < FilterTask.filterItemScrollList.size(); i++) {
                    sum += FilterTask.filterItemScrollList.get(i);
                    // Stops as soon as another adapter is attached, since the offsets only hold
                    // for the filter list.
                    if (recyclerView.getAdapter() != filterAdapter) {
                        return;
                    }
                    // This test does not depend on i, so while the offset is within the first
                    // entry plus one item the first category is checked on every pass.
                    if (scrollValue < FilterTask.filterItemScrollList.get(0) + itemWidth) {
                        for (FilterPack itemData : categoryFilterItems) {
                            itemData.setChecked(false);
                        }
                        categoryFilterItems.get(MainActivity.filterPackDataList.size()).setChecked(true);
                        categoryFilterAdapter.notifyDataSetChanged();
                        categoryFilterLayoutManager.scrollToPosition(MainActivity.filterPackDataList.size());
                    } else if (scrollValue >= sum + itemWidth) {
                        for (FilterPack itemData : categoryFilterItems) {
                            itemData.setChecked(false);
                        }
                        // Clearing all checks first keeps exactly one category checked; the index
                        // is one past the matching entry because the first category belongs to the
                        // offset test above.
                        categoryFilterItems.get(MainActivity.filterPackDataList.size() + i + 1).setChecked(true);
                        categoryFilterAdapter.notifyDataSetChanged();
                        categoryFilterLayoutManager.scrollToPosition(MainActivity.filterPackDataList.size() + i + 1);
                    }
                }
            }
        });

        // Both lists snap so that an item lines up with the start edge after a fling.
        GravitySnapHelper snapHelper = new GravitySnapHelper(Gravity.START);
        snapHelper.attachToRecyclerView(recyclerView);
        GravitySnapHelper categorySnapHelper = new GravitySnapHelper(Gravity.START);
        categorySnapHelper.attachToRecyclerView(rvCategory);

        btnNavMenu = view.findViewById(R.id.btnNavMenu);
        btnNavMenu.setOnClickListener(this);

        // These are global settings of the dialog library and apply to every dialog it shows
        // later, including the emoji and text dialogs here.
        DialogSettings.use_blur = false;
        DialogSettings.style = 2;
        DialogSettings.tip_theme = 0;
        DialogSettings.dialog_theme = 0;
        photoView = view.findViewById(R.id.photo_view);
        // The user can zoom the preview up to five times its fitted size.
        photoView.setMaximumScale(5.0f);
        // The preview starts from the first history entry, the photo just picked.
        picListState = 0;
        photoView.setImageBitmap(CurrentPhoto.BitmapList.get(picListState));

        CurrentPhoto.setScaledImage();
        CurrentPhoto.setScaledImage();

        // initViews binds the buttons, bars and animations that initStickerView and the rest of
        // the fragment rely on; rlPhotoView and rlSeekBarContainer are looked up right after it.
        initViews(view);
        rlPhotoView = view.findViewById(R.id.rl_photo_view);
        rlSeekBarContainer = view.findViewById(R.id.rlSeekBarContainer);
        initStickerView(view);
        // The four worker threads start only after every adapter above exists, since each is
        // handed the adapter it was built for; the blend task also gets the blendItems list.
        new Thread(new FilterTask(activity, filterAdapter)).start();
        new Thread(new FilterPackTask(categoryFilterAdapter)).start();

        new Thread(new BlendTask(activity, blendItems, blendAdapter)).start();
        new Thread(new StickerPackTask(activity, stickPackAdapter)).start();
        return view;
    }

    /**
     * Pushes one seek bar value through filterAdjuster into CURRENT_FILTER, sets that filter on
     * gpuImage and draws a freshly rendered full bitmap into the given view. It renders on the
     * calling thread on every call, and filterAdjuster and gpuImage must both be set.
     */
    public static void filtreUygula(PhotoView photoView, int value) {
        filterAdjuster.adjust(value);
        gpuImage.setFilter(CURRENT_FILTER);
        photoView.setImageBitmap(gpuImage.getBitmapWithFilterApplied());
    }

    /**
     * Same flow for tools with two seek bars; the two values go to adjust2 in bar order.
     */
    public static void filtreUygula(PhotoView photoView, int val, int val2) {
        filterAdjuster.adjust2(val, val2);
        gpuImage.setFilter(CURRENT_FILTER);
        photoView.setImageBitmap(gpuImage.getBitmapWithFilterApplied());

    }

    /**
     * Same flow for tools with three seek bars, such as RGB, whose three values go to adjust3 in
     * bar order.
     */
    public static void filtreUygula(PhotoView photoView, int val, int val2, int val3) {
        filterAdjuster.adjust3(val, val2, val3);
        gpuImage.setFilter(CURRENT_FILTER);
        photoView.setImageBitmap(gpuImage.getBitmapWithFilterApplied());
    }

    /**
     * Base of the filter list cells: gives them the editor's views and animations and applies
     * seek bar values to the filter the filter list selected (the state in CommonFields).
     */
    public abstract static class FilterMethods extends RecyclerView.ViewHolder {
        /**
         * Holds the cell's root view; the getters below expose the fragment's static views and
         * animations to subclasses.
         */
        public FilterMethods(View itemView) {
            super(itemView);
        }

        /**
         * Subclasses build count seek bars for their filter; the outer static CreateSeekbar shows
         * how the fragment's own tools do it.
         */
        public abstract void CreateSeekbar(int count);

        /**
         * The getters return whatever the static fields hold, so they give null until a fragment
         * has run initViews.
         */
        public Activity getActivity() { return activity; }
        public RelativeLayout getViewsContainer() { return rlViewsContainer; }
        public RelativeLayout getSeekbarContainer() { return rlSeekBarContainer; }
        public LinearLayout getApplyFilterBar() { return llApplyFilter; }
        public LinearLayout getBottomBar() { return llBottomButtonsBar; }
        public Animation getAnimSlideUp() { return slide_up; }
        public Animation getAnimSlideDown() { return slide_down; }

        /**
         * Same flow as the outer static overload but through CommonFields.filterAdjuster and
         * CommonFields.gpuImage, so it leaves EditorFragment.gpuImage and filterAdjuster as they
         * are.
         */
        public void filtreUygula(PhotoView photoView, int value) {
            CommonFields.filterAdjuster.adjust(value);
            show(photoView);
        }

        public void filtreUygula(PhotoView photoView, int val, int val2) {
            CommonFields.filterAdjuster.adjust2(val, val2);
            show(photoView);
        }

        public void filtreUygula(PhotoView photoView, int val, int val2, int val3) {
            CommonFields.filterAdjuster.adjust3(val, val2, val3);
            show(photoView);
        }

        /**
         * Rendering the whole image again on each call keeps the preview equal to the current
         * filter settings.
         */
        private void show(PhotoView photoView) {
            CommonFields.gpuImage.setFilter(CommonFields.CURRENT_FILTER);
            photoView.setImageBitmap(CommonFields.gpuImage.getBitmapWithFilterApplied());
        }
    }

    /**
     * Sets the label and, only when the apply bar is hidden, slides the bottom bar away and the
     * apply bar up; further picker stops while the bar is showing just change the label.
     */
    @SuppressLint("SetTextI18n")
    private void applyBlend(String blend) {
        tvApplyFilterText.setText("Set " + blend + "?");
        if (llApplyFilter.getVisibility() == View.INVISIBLE) {
            llBottomButtonsBar.startAnimation(slide_down);
            llBottomButtonsBar.setVisibility(View.GONE);
            llApplyFilter.startAnimation(slide_up);
            llApplyFilter.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called when the blend picker stops on a name. Each call builds a local GPUImage from the
     * history entry at picListState, so blends never stack on an earlier blend preview. A name
     * with no matching case does nothing, and any exception is printed with the preview left as it
     * was.
     */
    private void BlendTypeChanging(String blendType) {

        // This local GPUImage hides the static field of the same name inside this method; only the
        // TiltShift case reaches the static one through the class name.
        GPUImage gpuImage = new GPUImage(activity);
        gpuImage.setImage(CurrentPhoto.BitmapList.get(picListState));

        try {
            switch (blendType) {
                // Each case follows the same steps: create the filter by reflection, give it
                // selectedBlendImage as its second image, store it in CommonFields.CURRENT_FILTER,
                // render the preview, then show the apply bar.
                case "Overlay":
                    GPUImageOverlayBlendFilter blendFilterOverlay = GPUImageOverlayBlendFilter.class.newInstance();
                    blendFilterOverlay.setBitmap(selectedBlendImage);
                    CommonFields.CURRENT_FILTER = blendFilterOverlay;
                    gpuImage.setFilter(blendFilterOverlay);
                    photoView.setImageBitmap(gpuImage.getBitmapWithFilterApplied());
                    // applyBlend runs after the preview is drawn, so the label and the apply bar
                    // appear over the image they refer to.
                    applyBlend("Overlay");
                    break;
                case "Multiply":
                    GPUImageMultiplyBlendFilter blendFilterMultiply = GPUImageMultiplyBlendFilter.class.newInstance();
                    blendFilterMultiply.setBitmap(selectedBlendImage);
                    CommonFields.CURRENT_FILTER = blendFilterMultiply;
                    gpuImage.setFilter(blendFilterMultiply);
                    photoView.setImageBitmap(gpuImage.getBitmapWithFilterApplied());
                    applyBlend("Multiply");
                    break;
                // The case order here differs from BLEND_TYPE_LIST; only the name matters, since
                // the switch compares the strings.
                case "Screen":
                    GPUImageScreenBlendFilter blendFilterScreen = GPUImageScreenBlendFilter.class.newInstance();
                    blendFilterScreen.setBitmap(selectedBlendImage);
                    CommonFields.CURRENT_FILTER = blendFilterScreen;
                    gpuImage.setFilter(blendFilterScreen);
                    photoView.setImageBitmap(gpuImage.getBitmapWithFilterApplied());
                    applyBlend("Screen");
                    break;
                case "LinearBurn":
                    GPUImageLinearBurnBlendFilter blendFilterLinearBurn = GPUImageLinearBurnBlendFilter.class.newInstance();
                    blendFilterLinearBurn.setBitmap(selectedBlendImage);
                    CommonFields.CURRENT_FILTER = blendFilterLinearBurn;
                    gpuImage.setFilter(blendFilterLinearBurn);
                    photoView.setImageBitmap(gpuImage.getBitmapWithFilterApplied());
                    applyBlend("LinearBurn");
                    break;
                case "SoftLight":
                    GPUImageSoftLightBlendFilter softLightBlendFilter = GPUImageSoftLightBlendFilter.class.newInstance();
                    softLightBlendFilter.setBitmap(selectedBlendImage);
                    CommonFields.CURRENT_FILTER = softLightBlendFilter;
                    gpuImage.setFilter(softLightBlendFilter);
                    photoView.setImageBitmap(gpuImage.getBitmapWithFilterApplied());
                    applyBlend("SoftLight");
                    break;
                case "Dissolve":
                    GPUImageDissolveBlendFilter blendFilterDissolve = GPUImageDissolveBlendFilter.class.newInstance();
                    blendFilterDissolve.setBitmap(selectedBlendImage);
                    CommonFields.CURRENT_FILTER = blendFilterDissolve;
                    gpuImage.setFilter(blendFilterDissolve);
                    photoView.setImageBitmap(gpuImage.getBitmapWithFilterApplied());
                    applyBlend("Dissolve");
                    break;
                case "ColorBurn":
                    GPUImageColorBurnBlendFilter blendFilterColorBurn = GPUImageColorBurnBlendFilter.class.newInstance();
                    blendFilterColorBurn.setBitmap(selectedBlendImage);
                    CommonFields.CURRENT_FILTER = blendFilterColorBurn;
                    gpuImage.setFilter(blendFilterColorBurn);
                    photoView.setImageBitmap(gpuImage.getBitmapWithFilterApplied());
                    applyBlend("ColorBurn");
                    break;
                case "Divide":
                    GPUImageDivideBlendFilter blendFilterDivide = GPUImageDivideBlendFilter.class.newInstance();
                    blendFilterDivide.setBitmap(selectedBlendImage);
                    CURRENT_FILTER = blendFilterDivide;
                    gpuImage.setFilter(blendFilterDivide);
                    photoView.setImageBitmap(gpuImage.getBitmapWithFilterApplied());
                    applyBlend("Divide");
                    break;
                case "Exclusion":
                    GPUImageExclusionBlendFilter blendFilterExclusion = GPUImageExclusionBlendFilter.class.newInstance();
                    blendFilterExclusion.setBitmap(selectedBlendImage);
                    CommonFields.CURRENT_FILTER = blendFilterExclusion;
                    gpuImage.setFilter(blendFilterExclusion);
                    photoView.setImageBitmap(gpuImage.getBitmapWithFilterApplied());
                    applyBlend("Exclusion");
                    break;
                case "HueBlend":
                    GPUImageHueBlendFilter hueBlendFilter = GPUImageHueBlendFilter.class.newInstance();
                    hueBlendFilter.setBitmap(selectedBlendImage);
                    CommonFields.CURRENT_FILTER = hueBlendFilter;
                    gpuImage.setFilter(hueBlendFilter);
                    photoView.setImageBitmap(gpuImage.getBitmapWithFilterApplied());
                    applyBlend("HueBlend");
                    break;
                case "Darken":
                    GPUImageDarkenBlendFilter blendFilterDarken = GPUImageDarkenBlendFilter.class.newInstance();
                    blendFilterDarken.setBitmap(selectedBlendImage);
                    CommonFields.CURRENT_FILTER = blendFilterDarken;
                    gpuImage.setFilter(blendFilterDarken);
                    photoView.setImageBitmap(gpuImage.getBitmapWithFilterApplied());
                    applyBlend("Darken");
                    break;
                case "Luminosity":
                    GPUImageLuminosityBlendFilter blendFilterLuminosity = GPUImageLuminosityBlendFilter.class.newInstance();
                    blendFilterLuminosity.setBitmap(selectedBlendImage);
                    CommonFields.CURRENT_FILTER = blendFilterLuminosity;
                    gpuImage.setFilter(blendFilterLuminosity);
                    photoView.setImageBitmap(gpuImage.getBitmapWithFilterApplied());
                    applyBlend("Luminosity");
                    break;
                case "Saturation":
                    GPUImageSaturationBlendFilter blendFilterSaturation = GPUImageSaturationBlendFilter.class.newInstance();
                    blendFilterSaturation.setBitmap(selectedBlendImage);
                    CommonFields.CURRENT_FILTER = blendFilterSaturation;
                    gpuImage.setFilter(blendFilterSaturation);
                    photoView.setImageBitmap(gpuImage.getBitmapWithFilterApplied());
                    applyBlend("Saturation");
                    break;
                case "HardLight":
                    GPUImageHardLightBlendFilter blendFilterHardLight = GPUImageHardLightBlendFilter.class.newInstance();
                    blendFilterHardLight.setBitmap(selectedBlendImage);
                    CommonFields.CURRENT_FILTER = blendFilterHardLight;
                    gpuImage.setFilter(blendFilterHardLight);
                    photoView.setImageBitmap(gpuImage.getBitmapWithFilterApplied());
                    applyBlend("HardLight");
                    break;
                case "ColorDodge":
                    GPUImageColorDodgeBlendFilter blendFilterColorDodge = GPUImageColorDodgeBlendFilter.class.newInstance();
                    blendFilterColorDodge.setBitmap(selectedBlendImage);
                    CommonFields.CURRENT_FILTER = blendFilterColorDodge;
                    gpuImage.setFilter(blendFilterColorDodge);
                    photoView.setImageBitmap(gpuImage.getBitmapWithFilterApplied());
                    applyBlend("ColorDodge");
                    break;
                case "Subtract":
                    GPUImageSubtractBlendFilter blendFilterSubtract = GPUImageSubtractBlendFilter.class.newInstance();
                    blendFilterSubtract.setBitmap(selectedBlendImage);
                    CommonFields.CURRENT_FILTER = blendFilterSubtract;
                    gpuImage.setFilter(blendFilterSubtract);
                    photoView.setImageBitmap(gpuImage.getBitmapWithFilterApplied());
                    applyBlend("Subtract");
                    break;
                // Like the other cases, the alpha blend uses the filter's default settings, as
                // nothing here changes them after creation.
                case "Alpha":
                    GPUImageAlphaBlendFilter blendFilterAlpha = GPUImageAlphaBlendFilter.class.newInstance();
                    blendFilterAlpha.setBitmap(selectedBlendImage);
                    CommonFields.CURRENT_FILTER = blendFilterAlpha;
                    gpuImage.setFilter(blendFilterAlpha);
                    photoView.setImageBitmap(gpuImage.getBitmapWithFilterApplied());
                    applyBlend("Alpha");
                    break;
                case "AddBlend":
                    GPUImageAddBlendFilter blendFilterAddBlend = GPUImageAddBlendFilter.class.newInstance();
                    blendFilterAddBlend.setBitmap(selectedBlendImage);
                    CommonFields.CURRENT_FILTER = blendFilterAddBlend;
                    gpuImage.setFilter(blendFilterAddBlend);
                    photoView.setImageBitmap(gpuImage.getBitmapWithFilterApplied());
                    applyBlend("AddBlend");
                    break;
                case "Lighten":
                    GPUImageLightenBlendFilter lightenBlendFilter = GPUImageLightenBlendFilter.class.newInstance();
                    lightenBlendFilter.setBitmap(selectedBlendImage);
                    CommonFields.CURRENT_FILTER = lightenBlendFilter;
                    gpuImage.setFilter(lightenBlendFilter);
                    photoView.setImageBitmap(gpuImage.getBitmapWithFilterApplied());
                    applyBlend("Lighten");
                    break;
                case "Difference":
                    GPUImageDifferenceBlendFilter differenceBlendFilter = GPUImageDifferenceBlendFilter.class.newInstance();
                    differenceBlendFilter.setBitmap(selectedBlendImage);
                    CommonFields.CURRENT_FILTER = differenceBlendFilter;
                    gpuImage.setFilter(differenceBlendFilter);
                    photoView.setImageBitmap(gpuImage.getBitmapWithFilterApplied());
                    applyBlend("Difference");
                    break;
                case "SourceOver":
                    GPUImageSourceOverBlendFilter overBlendFilter = GPUImageSourceOverBlendFilter.class.newInstance();
                    overBlendFilter.setBitmap(selectedBlendImage);
                    CommonFields.CURRENT_FILTER = overBlendFilter;
                    gpuImage.setFilter(overBlendFilter);
                    photoView.setImageBitmap(gpuImage.getBitmapWithFilterApplied());
                    applyBlend("SourceOver");
                    break;
                // This branch also gives the static gpuImage a new GPUImage of the photo, without
                // the filter; the preview comes from the local one.
                case "TiltShift":
                    GPUImageTiltShiftFilter tiltShiftFilter = GPUImageTiltShiftFilter.class.newInstance();
                    tiltShiftFilter.setBitmap(selectedBlendImage);
                    CommonFields.CURRENT_FILTER = tiltShiftFilter;
                    EditorFragment.gpuImage = new GPUImage(activity);
                    EditorFragment.gpuImage.setImage(CurrentPhoto.BitmapList.get(picListState));
                    gpuImage.setFilter(tiltShiftFilter);
                    photoView.setImageBitmap(gpuImage.getBitmapWithFilterApplied());
                    applyBlend("TiltShift");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts dp to pixels with the screen density and adds 0.5 before the cast so positive
     * values round to the nearest pixel, for example 60 dp at density 2 gives 120. Needs the
     * static activity.
     */
    private static int dp2px(float dpValue) {
        float scale = activity.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Adds a preview button and seekbarCount seek bars of the kind in SELECTED_SEEKBAR_TYPE to
     * rlSeekBarContainer. It never removes old views, so callers clear the container first. Each
     * bar reads all bars on change and calls the filtreUygula overload that matches the count;
     * counts outside 1 to 3 give bars that render nothing through the adjuster.
     */
    public static void CreateSeekbar(Activity activity, int seekbarCount) {
        ImageButton btn = new ImageButton(activity);
        btn.setImageDrawable(activity.getDrawable(R.drawable.ic_preview));
        btn.setBackground(ContextCompat.getDrawable(activity, R.drawable.oval_button));

        RelativeLayout.LayoutParams previewButtonParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        previewButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        previewButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        previewButtonParams.setMargins(dp2px(6), 0, dp2px(12), dp2px(17));
        btn.setLayoutParams(previewButtonParams);
        // Lifts the button by the sliding panel's layout height so it sits above the panel, level
        // with the first seek bar.
        btn.setTranslationY(-rlViewsContainer.getLayoutParams().height);
        // Shows the original photo while pressed, the filtered one on release
        btn.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint({"ClickableViewAccessibility", "NewApi"})
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // On press the preview shows the untouched history entry at picListState.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    photoView.setImageBitmap(CurrentPhoto.BitmapList.get(picListState));
                }
                // On release the tool's result is drawn again; GPUImage tools set cgeImageHandler
                // to null and CGE tools set gpuImage to null, and if both are set the CGE result
                // is drawn last.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (gpuImage != null) {
                        photoView.setImageBitmap(gpuImage.getBitmapWithFilterApplied());
                    }
                    if (cgeImageHandler != null) {
                        photoView.setImageBitmap(cgeImageHandler.getResultBitmap());
                    }
                }
                // Returning false lets the ImageButton's own touch handling run; since the button
                // is clickable that handling takes the gesture, which is what lets ACTION_UP reach
                // this listener.
                return false;
            }
        });
        rlSeekBarContainer.addView(btn);

        if (SELECTED_SEEKBAR_TYPE == SEEKBAR_TYPE.TWO_WAYS) {
            List<TwoWaysSeekBar> seekbars = new ArrayList<>();
            // Bar 0 sits just above the panel and each further bar 60 dp higher: with a 400 pixel
            // panel at density 2, bars 0, 1 and 2 get translations of -400, -520 and -640.
            for (int i = 0; i < seekbarCount; i++) {
                TwoWaysSeekBar twoWaysSeekBar = new TwoWaysSeekBar(activity);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(dp2px(50), 0, dp2px(60), dp2px(18));
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                twoWaysSeekBar.setLayoutParams(params);
                if (i == 0) {
                    twoWaysSeekBar.setTranslationY(-rlViewsContainer.getLayoutParams().height);
                } else {
                    twoWaysSeekBar.setTranslationY(-rlViewsContainer.getLayoutParams().height - dp2px(60) * i);
                }
                seekbars.add(twoWaysSeekBar);
                // All bars are read, not only the one that moved, so each update hands the filter
                // the full set of values; by the time a bar moves, the loop has added every bar to
                // the list.
                seekbars.get(i).setOnSeekBarChangeListener(new TwoWaysSeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(TwoWaysSeekBar seekBar, double progress) {
                        if (seekbarCount == 1) {
                            filtreUygula(photoView, (int) seekbars.get(0).getProgress());
                        } else if (seekbarCount == 2) {
                            filtreUygula(photoView, (int) seekbars.get(0).getProgress(), (int) seekbars.get(1).getProgress());
                        } else if (seekbarCount == 3) {
                            filtreUygula(photoView, (int) seekbars.get(0).getProgress(), (int) seekbars.get(1).getProgress(), (int) seekbars.get(2).getProgress());
                        }
                    }

                    @Override
                    public void onProgressBefore() {
                    }


                    @Override
                    public void onProgressAfter() {

                    }
                });
                rlSeekBarContainer.addView(twoWaysSeekBar);
            }
        }

        // ONE_WAY bars also serve the CGE tools, where the progress sets the filter intensity.
        if (SELECTED_SEEKBAR_TYPE == SEEKBAR_TYPE.ONE_WAY) {
            List<SeekBar> seekbars = new ArrayList<>();
            for (int i = 0; i < seekbarCount; i++) {
                SeekBar seekBar = new SeekBar(activity);
                // Turning off the split track draws the track under the thumb without a gap.
                seekBar.setSplitTrack(false);
                seekBar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.seekbar_bg));
                seekBar.setThumb(activity.getResources().getDrawable(R.drawable.vec_thumb));
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(dp2px(50), 0, dp2px(60), dp2px(18));
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                seekBar.setLayoutParams(params);
                if (i == 0) {
                    seekBar.setTranslationY(-rlViewsContainer.getLayoutParams().height);
                } else {
                    seekBar.setTranslationY(-rlViewsContainer.getLayoutParams().height - dp2px(60) * i);
                }
                seekbars.add(seekBar);
                // Progress is set before the listener is attached, so starting at 100 triggers no
                // render.
                seekbars.get(i).setProgress(100);
                seekbars.get(i).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // With an adjuster present the values go to the GPUImage filter and the
                        // method returns, so the CGE path below runs only when filterAdjuster is
                        // null.
                        if (filterAdjuster != null) {
                            if (seekbarCount == 1) {
                                filtreUygula(photoView, seekbars.get(0).getProgress());
                                return;
                            } else if (seekbarCount == 2) {
                                filtreUygula(photoView, seekbars.get(0).getProgress(), seekbars.get(1).getProgress());
                                return;
                            } else if (seekbarCount == 3) {
                                filtreUygula(photoView, seekbars.get(0).getProgress(), seekbars.get(1).getProgress(), seekbars.get(2).getProgress());
                                return;
                            }
                        }
                        if (cgeImageHandler != null) {
                            // range maps progress to an intensity between 0 and 1: progress 40
                            // gives 0.4.
                            cgeImageHandler.setFilterIntensity(range(progress, 0, 1));
                            photoView.setImageBitmap(cgeImageHandler.getResultBitmap());
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
                rlSeekBarContainer.addView(seekBar);
            }
        }
    }

    /**
     * Maps a value on a 0 to 100 scale linearly onto start to end: range(50, 1, 8) is 7 times 50
     * over 100 plus 1, which is 4.5. Values past 100 extend beyond end, and the result is boxed as
     * a Float.
     */
    private static Float range(int percentage, float start, float end) {
        return (end - start) * percentage / 100.0f + start;
    }

    /**
     * Opens the adjust tool for the tapped button. Each GPUImage tool resets the CGE handler and
     * builds a fresh GPUImage, its filter in the static CURRENT_FILTER and a FilterAdjuster on it.
     */
    private void click_AdjustButtons(Button btn) {
        switch (btn.getId()) {
            // Brightness gets one TWO_WAYS bar; like every GPUImage tool here it draws nothing new
            // until the bar first moves.
            case R.id.btnBrightness: {
                // Clearing first removes the previous tool's bars and preview button, since
                // CreateSeekbar only adds.
                rlSeekBarContainer.removeAllViews();
                cgeImageHandler = null;
                gpuImage = new GPUImage(activity);
                // The new GPUImage starts from the history entry at picListState, so an earlier
                // unaccepted preview is dropped.
                gpuImage.setImage(CurrentPhoto.BitmapList.get(picListState));
                CURRENT_FILTER = new GPUImageBrightnessFilter();
                // The adjuster wraps the same filter object that filtreUygula later sets on
                // gpuImage, so its adjust calls change what gets rendered.
                filterAdjuster = new FilterAdjuster(CURRENT_FILTER);
                SELECTED_SEEKBAR_TYPE = SEEKBAR_TYPE.TWO_WAYS;
                // The label joins the localized set and tool name strings with a space and a
                // question mark.
                tvApplyFilterText.setText(activity.getResources().getText(R.string.set) + " " + activity.getResources().getText(R.string.brightness) + "?");
                CreateSeekbar(activity, 1);
                // Unlike applyBlend, the adjust tools slide the apply bar up without checking
                // whether it already shows and leave the bottom bar as it is.
                llApplyFilter.startAnimation(slide_up);
                llApplyFilter.setVisibility(View.VISIBLE);
                break;
            }

            // Contrast uses one TWO_WAYS bar, so filtreUygula gets a single value.
            case R.id.btnContrast: {
                rlSeekBarContainer.removeAllViews();
                cgeImageHandler = null;
                gpuImage = new GPUImage(activity);
                gpuImage.setImage(CurrentPhoto.BitmapList.get(picListState));
                CURRENT_FILTER = new GPUImageContrastFilter();
                filterAdjuster = new FilterAdjuster(CURRENT_FILTER);
                SELECTED_SEEKBAR_TYPE = SEEKBAR_TYPE.TWO_WAYS;
                tvApplyFilterText.setText(activity.getResources().getText(R.string.set) + " " + activity.getResources().getText(R.string.contrast) + "?");
                CreateSeekbar(activity, 1);
                llApplyFilter.startAnimation(slide_up);
                llApplyFilter.setVisibility(View.VISIBLE);
                break;
            }

            // Highlight and shadow uses two ONE_WAY bars, both starting at 100; moving either one
            // sends both values, 0 to 100, to adjust2.
            case R.id.btnHighlightShadow: {
                rlSeekBarContainer.removeAllViews();
                cgeImageHandler = null;
                gpuImage = new GPUImage(activity);
                gpuImage.setImage(CurrentPhoto.BitmapList.get(picListState));
                CURRENT_FILTER = new GPUImageHighlightShadowFilter();
                filterAdjuster = new FilterAdjuster(CURRENT_FILTER);
                SELECTED_SEEKBAR_TYPE = SEEKBAR_TYPE.ONE_WAY;
                tvApplyFilterText.setText(activity.getResources().getText(R.string.set) + " " + activity.getResources().getText(R.string.highlight_shadow) + "?");
                CreateSeekbar(activity, 2);
                llApplyFilter.startAnimation(slide_up);
                llApplyFilter.setVisibility(View.VISIBLE);
                break;
            }

            // A shared GL context is created and made current before the CGE handler is made, so
            // the handler's work runs with a current context on this thread.
            case R.id.btnBeautify: {
                SharedContext sharedContext = SharedContext.create();
                sharedContext.makeCurrent();
                rlSeekBarContainer.removeAllViews();
                cgeImageHandler = new CGEImageHandler();
                // Nulling gpuImage and filterAdjuster sends the ONE_WAY bar and the preview button
                // to the CGE handler instead.
                gpuImage = null;
                filterAdjuster = null;
                cgeImageHandler.initWithBitmap(CurrentPhoto.BitmapList.get(picListState));
                // The config string is passed to the CGE handler unchanged, and unlike the
                // GPUImage tools the result is drawn at once.
                cgeImageHandler.setFilterWithConfig("@beautify face 1 480 640");
                photoView.setImageBitmap(cgeImageHandler.getResultBitmap());
                SELECTED_SEEKBAR_TYPE = SEEKBAR_TYPE.ONE_WAY;
                CreateSeekbar(activity, 1);
                tvApplyFilterText.setText(activity.getResources().getText(R.string.set) + " " + activity.getResources().getText(R.string.beautif_face) + "?");
                llApplyFilter.startAnimation(slide_up);
                llApplyFilter.setVisibility(View.VISIBLE);
                break;
            }

            // Levels gets one TWO_WAYS bar and a single value for adjust.
            case R.id.btnLevels: {
                rlSeekBarContainer.removeAllViews();
                cgeImageHandler = null;
                gpuImage = new GPUImage(activity);
                gpuImage.setImage(CurrentPhoto.BitmapList.get(picListState));
                CURRENT_FILTER = new GPUImageLevelsFilter();
                filterAdjuster = new FilterAdjuster(CURRENT_FILTER);
                SELECTED_SEEKBAR_TYPE = SEEKBAR_TYPE.TWO_WAYS;
                tvApplyFilterText.setText(activity.getResources().getText(R.string.set) + " " + activity.getResources().getText(R.string.levels) + "?");
                CreateSeekbar(activity, 1);
                llApplyFilter.startAnimation(slide_up);
                llApplyFilter.setVisibility(View.VISIBLE);
                break;
            }

            // Same setup as beautify, with another CGE config; the one ONE_WAY bar later sets the
            // filter intensity between 0 and 1.
            case R.id.btnBlurLerp: {
                SharedContext sharedContext = SharedContext.create();
                sharedContext.makeCurrent();
                rlSeekBarContainer.removeAllViews();
                cgeImageHandler = new CGEImageHandler();
                gpuImage = null;
                filterAdjuster = null;
                cgeImageHandler.initWithBitmap(CurrentPhoto.BitmapList.get(picListState));
                cgeImageHandler.setFilterWithConfig("@blur lerp 1.2");
                photoView.setImageBitmap(cgeImageHandler.getResultBitmap());
                SELECTED_SEEKBAR_TYPE = SEEKBAR_TYPE.ONE_WAY;
                CreateSeekbar(activity, 1);
                tvApplyFilterText.setText(activity.getResources().getText(R.string.set) + " " + activity.getResources().getText(R.string.lerp_blur) + "?");
                llApplyFilter.startAnimation(slide_up);
                llApplyFilter.setVisibility(View.VISIBLE);
                break;
            }

            // RGB uses three ONE_WAY bars, one per channel in bar order, each sending a 0 to 100
            // value to adjust3.
            case R.id.btnRgb: {
                rlSeekBarContainer.removeAllViews();
                cgeImageHandler = null;
                gpuImage = new GPUImage(activity);
                gpuImage.setImage(CurrentPhoto.BitmapList.get(picListState));
                CURRENT_FILTER = new GPUImageRGBFilter();
                filterAdjuster = new FilterAdjuster(CURRENT_FILTER);
                SELECTED_SEEKBAR_TYPE = SEEKBAR_TYPE.ONE_WAY;
                tvApplyFilterText.setText(activity.getResources().getText(R.string.set) + " " + activity.getResources().getText(R.string.rgb) + "?");
                CreateSeekbar(activity, 3);
                llApplyFilter.startAnimation(slide_up);
                llApplyFilter.setVisibility(View.VISIBLE);
                break;
            }

            // Hue gets one TWO_WAYS bar.
            case R.id.btnHue: {
                rlSeekBarContainer.removeAllViews();
                cgeImageHandler = null;
                gpuImage = new GPUImage(activity);
                gpuImage.setImage(CurrentPhoto.BitmapList.get(picListState));
                CURRENT_FILTER = new GPUImageHueFilter();
                filterAdjuster = new FilterAdjuster(CURRENT_FILTER);
                SELECTED_SEEKBAR_TYPE = SEEKBAR_TYPE.TWO_WAYS;
                tvApplyFilterText.setText(activity.getResources().getText(R.string.set) + " " + activity.getResources().getText(R.string.hue) + "?");
                CreateSeekbar(activity, 1);
                llApplyFilter.startAnimation(slide_up);
                llApplyFilter.setVisibility(View.VISIBLE);
                break;
            }

            // White balance uses two TWO_WAYS bars, whose values go to adjust2 in bar order.
            case R.id.btnWhiteBalance: {
                rlSeekBarContainer.removeAllViews();
                cgeImageHandler = null;
                gpuImage = new GPUImage(activity);
                gpuImage.setImage(CurrentPhoto.BitmapList.get(picListState));
                CURRENT_FILTER = new GPUImageWhiteBalanceFilter();
                filterAdjuster = new FilterAdjuster(CURRENT_FILTER);
                SELECTED_SEEKBAR_TYPE = SEEKBAR_TYPE.TWO_WAYS;
                tvApplyFilterText.setText(activity.getResources().getText(R.string.set) + " " + activity.getResources().getText(R.string.white_balance) + "?");
                CreateSeekbar(activity, 2);
                llApplyFilter.startAnimation(slide_up);
                llApplyFilter.setVisibility(View.VISIBLE);
                break;
            }

            // Gamma gets one TWO_WAYS bar.
            case R.id.btnGamma: {
                rlSeekBarContainer.removeAllViews();
                cgeImageHandler = null;
                gpuImage = new GPUImage(activity);
                gpuImage.setImage(CurrentPhoto.BitmapList.get(picListState));
                CURRENT_FILTER = new GPUImageGammaFilter();
                filterAdjuster = new FilterAdjuster(CURRENT_FILTER);
                SELECTED_SEEKBAR_TYPE = SEEKBAR_TYPE.TWO_WAYS;
                tvApplyFilterText.setText(activity.getResources().getText(R.string.set) + " " + activity.getResources().getText(R.string.gamma) + "?");
                CreateSeekbar(activity, 1);
                llApplyFilter.startAnimation(slide_up);
                llApplyFilter.setVisibility(View.VISIBLE);
                break;
            }

            // Saturation gets one TWO_WAYS bar.
            case R.id.btnSaturation: {
                rlSeekBarContainer.removeAllViews();
                cgeImageHandler = null;
                gpuImage = new GPUImage(activity);
                gpuImage.setImage(CurrentPhoto.BitmapList.get(picListState));
                CURRENT_FILTER = new GPUImageSaturationFilter();
                filterAdjuster = new FilterAdjuster(CURRENT_FILTER);
                SELECTED_SEEKBAR_TYPE = SEEKBAR_TYPE.TWO_WAYS;
                tvApplyFilterText.setText(activity.getResources().getText(R.string.set) + " " + activity.getResources().getText(R.string.saturation) + "?");
                CreateSeekbar(activity, 1);
                llApplyFilter.startAnimation(slide_up);
                llApplyFilter.setVisibility(View.VISIBLE);
                break;
            }

            // Vibrance gets one TWO_WAYS bar.
            case R.id.btnVibrance: {
                rlSeekBarContainer.removeAllViews();
                cgeImageHandler = null;
                gpuImage = new GPUImage(activity);
                gpuImage.setImage(CurrentPhoto.BitmapList.get(picListState));
                CURRENT_FILTER = new GPUImageVibranceFilter();
                filterAdjuster = new FilterAdjuster(CURRENT_FILTER);
                SELECTED_SEEKBAR_TYPE = SEEKBAR_TYPE.TWO_WAYS;
                tvApplyFilterText.setText(activity.getResources().getText(R.string.set) + " " + activity.getResources().getText(R.string.vibrance) + "?");
                CreateSeekbar(activity, 1);
                llApplyFilter.startAnimation(slide_up);
                llApplyFilter.setVisibility(View.VISIBLE);
                break;
            }

            // Exposure gets one TWO_WAYS bar.
            case R.id.btnExposure: {
                rlSeekBarContainer.removeAllViews();
                cgeImageHandler = null;
                gpuImage = new GPUImage(activity);
                gpuImage.setImage(CurrentPhoto.BitmapList.get(picListState));
                CURRENT_FILTER = new GPUImageExposureFilter();
                filterAdjuster = new FilterAdjuster(CURRENT_FILTER);
                SELECTED_SEEKBAR_TYPE = SEEKBAR_TYPE.TWO_WAYS;
                tvApplyFilterText.setText(activity.getResources().getText(R.string.set) + " " + activity.getResources().getText(R.string.exposure) + "?");
                CreateSeekbar(activity, 1);
                llApplyFilter.startAnimation(slide_up);
                llApplyFilter.setVisibility(View.VISIBLE);
                break;
            }

            // Haze uses two TWO_WAYS bars, sent together to adjust2.
            case R.id.btnHaze: {
                rlSeekBarContainer.removeAllViews();
                cgeImageHandler = null;
                gpuImage = new GPUImage(activity);
                gpuImage.setImage(CurrentPhoto.BitmapList.get(picListState));
                CURRENT_FILTER = new GPUImageHazeFilter();
                filterAdjuster = new FilterAdjuster(CURRENT_FILTER);
                SELECTED_SEEKBAR_TYPE = SEEKBAR_TYPE.TWO_WAYS;
                tvApplyFilterText.setText(activity.getResources().getText(R.string.set) + " " + activity.getResources().getText(R.string.haze) + "?");
                CreateSeekbar(activity, 2);
                llApplyFilter.startAnimation(slide_up);
                llApplyFilter.setVisibility(View.VISIBLE);
                break;
            }

            // Solarize gets one ONE_WAY bar, starting at 100.
            case R.id.btnSolarize: {
                rlSeekBarContainer.removeAllViews();
                cgeImageHandler = null;
                gpuImage = new GPUImage(activity);
                gpuImage.setImage(CurrentPhoto.BitmapList.get(picListState));
                CURRENT_FILTER = new GPUImageSolarizeFilter();
                filterAdjuster = new FilterAdjuster(CURRENT_FILTER);
                SELECTED_SEEKBAR_TYPE = SEEKBAR_TYPE.ONE_WAY;
                tvApplyFilterText.setText(activity.getResources().getText(R.string.set) + " " + activity.getResources().getText(R.string.solarize) + "?");
                CreateSeekbar(activity, 1);
                llApplyFilter.startAnimation(slide_up);
                llApplyFilter.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * The picker shows these names in this order, and the text of the item it stops on goes to
     * BlendTypeChanging, so a name here has an effect only if it matches a case label there
     * exactly; all 22 names do.
     */
    public List<String> BLEND_TYPE_LIST() {
        List<String> blendModeList = new ArrayList<>();
        blendModeList.add("Overlay");
        blendModeList.add("Multiply");
        blendModeList.add("LinearBurn");
        blendModeList.add("Screen");
        blendModeList.add("SoftLight");
        blendModeList.add("Dissolve");
        blendModeList.add("ColorBurn");
        blendModeList.add("Divide");
        blendModeList.add("Exclusion");
        blendModeList.add("HueBlend");
        blendModeList.add("Darken");
        blendModeList.add("Luminosity");
        blendModeList.add("Saturation");
        blendModeList.add("HardLight");
        blendModeList.add("ColorDodge");
        blendModeList.add("Subtract");
        blendModeList.add("Alpha");
        blendModeList.add("AddBlend");
        blendModeList.add("Lighten");
        blendModeList.add("Difference");
        blendModeList.add("SourceOver");
        blendModeList.add("TiltShift");
        return blendModeList;
    }

    /**
     * Stores the bitmap shown in the preview as the newest history step and moves picListState
     * onto it. Both casts need the preview's drawable to be a BitmapDrawable, which setImageBitmap
     * gives. If steps were undone, the entries after the current one are dropped before the new
     * bitmap is added.
     */
    public static void acceptNewFilter() {
        CurrentPhoto.setBitmapToList(((BitmapDrawable) photoView.getDrawable()).getBitmap());

        // The index moves forward only when it sits just before the last entry and is below 5, so
        // it stays at 5 or less by this step.
        if (picListState < 5 && picListState == CurrentPhoto.BitmapList.size() - 2) {
            picListState++;
        }

        // The number of entries after the current state. When the user had undone steps, these
        // are the entries removed below.
        int sayiVel = CurrentPhoto.BitmapList.size() - picListState - 1;

        // When the index is on the last entry, only sizes up to 6 are handled: at 6 the last entry
        // is shown and rescaled, below 6 it is shown and undo is offered; at 7 or more nothing
        // changes.
        if (picListState == CurrentPhoto.BitmapList.size() - 1) {
            if (CurrentPhoto.BitmapList.size() == 6) {
                photoView.setImageBitmap(CurrentPhoto.BitmapList.get(CurrentPhoto.BitmapList.size() - 1));
                picListState = CurrentPhoto.BitmapList.size() - 1;
                CurrentPhoto.setScaledImage();
            } else if (CurrentPhoto.BitmapList.size() < 7) {
                photoView.setImageBitmap(CurrentPhoto.BitmapList.get(CurrentPhoto.BitmapList.size() - 1));
                picListState = CurrentPhoto.BitmapList.size() - 1;
                btnUndo.setVisibility(View.VISIBLE);
                btnRedo.setVisibility(View.INVISIBLE);
            }
        } else {
            // Drop the redo history past the current state before storing the new bitmap
            for (int i = 0; i < sayiVel; i++) {
                // Example: with 4 entries and the index at 1, sayiVel is 2, so two entries go,
                // leaving 2; the shown bitmap is added as the third and the index moves to 2.
                CurrentPhoto.BitmapList.remove(CurrentPhoto.BitmapList.size() - 1);
            }
            CurrentPhoto.BitmapList.add(((BitmapDrawable) photoView.getDrawable()).getBitmap());
            // The pre-increment moves the index onto the entry just added, and redo is hidden
            // since nothing lies past it.
            photoView.setImageBitmap(CurrentPhoto.BitmapList.get(++picListState));
            btnUndo.setVisibility(View.VISIBLE);
            btnRedo.setVisibility(View.INVISIBLE);
        }
    }

    @SuppressLint({"SetTextI18n", "NewApi"})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnUndo: {
                // Steps back one entry unless already at the first, rescaling for the entry now
                // shown.
                if (picListState > 0) {
                    photoView.setImageBitmap(CurrentPhoto.BitmapList.get(--picListState));
                    CurrentPhoto.setScaledImage();
                }
                if (picListState == 0) {
                    btnUndo.setVisibility(View.INVISIBLE);
                } else {
                    btnUndo.setVisibility(View.VISIBLE);
                }
                if (CurrentPhoto.BitmapList.size() == 0 && picListState == CurrentPhoto.BitmapList.size() - 1) {
                    break;
                }
                // After an undo there is a later entry to return to, so redo is offered.
                btnRedo.setVisibility(View.VISIBLE);
                break;
            }

            case R.id.btnRedo: {
                // Steps forward one entry unless already at the last, and offers undo whenever the
                // index is past the first entry.
                if (picListState < CurrentPhoto.BitmapList.size() - 1) {
                    photoView.setImageBitmap(CurrentPhoto.BitmapList.get(++picListState));
                    CurrentPhoto.setScaledImage();
                }
                if (picListState == CurrentPhoto.BitmapList.size() - 1) {
                    btnRedo.setVisibility(View.INVISIBLE);
                } else {
                    btnRedo.setVisibility(View.VISIBLE);
                }
                if (picListState > 0) {
                    btnUndo.setVisibility(View.VISIBLE);
                }
                break;
            }

            case R.id.btnAccept: {
                llApplyFilter.startAnimation(slide_down);
                llApplyFilter.setVisibility(View.INVISIBLE);
                llBottomButtonsBar.startAnimation(slide_up);
                llBottomButtonsBar.setVisibility(View.VISIBLE);
                // Clearing the container removes the tool's bars and preview button once the bars
                // are swapped back.
                rlSeekBarContainer.removeAllViews();
                if (gpuImage != null) {
                    // Rebasing gpuImage on the shown bitmap makes a further render of this tool
                    // start from the accepted result.
                    gpuImage.setImage(((BitmapDrawable) photoView.getDrawable()).getBitmap());
                }
                llBlendTypeContainer.setVisibility(View.GONE);
                // Setting column_index to -1 and refreshing the selected position clears the
                // filter list's highlight.
                FilterAdapter.column_index = -1;
                filterAdapter.notifyItemChanged(selectedFilterItemPos);
                // acceptNewFilter runs last and reads the preview's bitmap, which none of the
                // earlier steps here change.
                acceptNewFilter();
                break;
            }

            case R.id.btnCancel:
                // Cancel draws the history entry at picListState again, dropping the unaccepted
                // preview, then restores the bars and clears the seek bars and blend picker.
                if (picListState == 0) {
                    photoView.setImageBitmap(CurrentPhoto.BitmapList.get(0));
                } else {
                    photoView.setImageBitmap(CurrentPhoto.BitmapList.get(picListState));
                }
                llApplyFilter.startAnimation(slide_down);
                llApplyFilter.setVisibility(View.INVISIBLE);
                llBottomButtonsBar.startAnimation(slide_up);
                llBottomButtonsBar.setVisibility(View.VISIBLE);
                rlSeekBarContainer.removeAllViews();
                llBlendTypeContainer.setVisibility(View.GONE);
                // The selected filter item is unchecked as well as unhighlighted, so reopening the
                // list shows no selection.
                CommonFields.filterItems.get(selectedFilterItemPos).setChecked(false);
                FilterAdapter.column_index = -1;
                filterAdapter.notifyItemChanged(selectedFilterItemPos);
                break;

            // The four tabs share one sliding container. isViewsContainerOpen tracks whether it is
            // showing, so switching tabs while it is open only swaps the content and skips the
            // slide animation.
            case R.id.btnAdjust: {
                // Each tab toggles its own selection and clears the other three, so at most one
                // tab is selected after any tap.
                btnAdjust.setSelected(!btnAdjust.isSelected());
                btnFilters.setSelected(false);
                btnBlend.setSelected(false);
                btnStickers.setSelected(false);
                if (view.isSelected() && !isViewsContainerOpen) {
                    // The cast needs rlViewsContainer to sit in a RelativeLayout; its height is
                    // set to the content's height before it slides up.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlViewsContainer.getLayoutParams();
                    layoutParams.height = llAdjust.getLayoutParams().height;
                    rlViewsContainer.setLayoutParams(layoutParams);
                    rlViewsContainer.startAnimation(slide_up);
                    rlViewsContainer.setVisibility(View.VISIBLE);
                    llFilters.setVisibility(View.INVISIBLE);
                    llAdjust.setVisibility(View.VISIBLE);
                    llBlendTypeContainer.setVisibility(View.GONE);
                    isViewsContainerOpen = true;
                } else if (!view.isSelected() && isViewsContainerOpen) {
                    rlViewsContainer.startAnimation(slide_down);
                    rlViewsContainer.setVisibility(View.INVISIBLE);
                    isViewsContainerOpen = false;
                } else {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlViewsContainer.getLayoutParams();
                    layoutParams.height = llAdjust.getLayoutParams().height;
                    rlViewsContainer.setLayoutParams(layoutParams);
                    llFilters.setVisibility(View.INVISIBLE);
                    llAdjust.setVisibility(View.VISIBLE);
                    llBlendTypeContainer.setVisibility(View.GONE);
                }
                break;
            }

            case R.id.btnStics: {
                btnAdjust.setSelected(false);
                btnFilters.setSelected(false);
                btnBlend.setSelected(false);
                btnStickers.setSelected(!btnStickers.isSelected());
                if (view.isSelected() && !isViewsContainerOpen) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlViewsContainer.getLayoutParams();
                    layoutParams.height = llFilters.getLayoutParams().height;
                    rlViewsContainer.setLayoutParams(layoutParams);
                    rlViewsContainer.startAnimation(slide_up);
                    rlViewsContainer.setVisibility(View.VISIBLE);
                    llAdjust.setVisibility(View.INVISIBLE);
                    llFilters.setVisibility(View.VISIBLE);
                    llBlendTypeContainer.setVisibility(View.GONE);
                    isViewsContainerOpen = true;
                    // Stickers use the item list alone, so the category row is hidden.
                    rvCategory.setVisibility(View.INVISIBLE);
                    // Old item views are cleared before the adapter and layout manager change, so
                    // no views from the previous list stay on screen.
                    recyclerView.removeAllViews();
                    recyclerView.removeItemDecoration(filterItemDecoration);
                    recyclerView.setLayoutManager(stickLayoutManager);
                    recyclerView.setAdapter(stickPackAdapter);
                    recyclerView.removeItemDecoration(filterItemDecoration);
                    // A new decoration replaces the old one, which was removed first so
                    // decorations never pile up on the list.
                    filterItemDecoration = new ItemDecoration(activity, Color.GREEN);
                    recyclerView.addItemDecoration(filterItemDecoration);
                } else if (!view.isSelected() && isViewsContainerOpen) {
                    rlViewsContainer.startAnimation(slide_down);
                    rlViewsContainer.setVisibility(View.INVISIBLE);
                    isViewsContainerOpen = false;
                } else {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlViewsContainer.getLayoutParams();
                    layoutParams.height = llFilters.getLayoutParams().height;
                    rlViewsContainer.setLayoutParams(layoutParams);
                    rlViewsContainer.setVisibility(View.VISIBLE);
                    llAdjust.setVisibility(View.INVISIBLE);
                    llFilters.setVisibility(View.VISIBLE);
                    llBlendTypeContainer.setVisibility(View.GONE);
                    rvCategory.setVisibility(View.INVISIBLE);
                    recyclerView.removeAllViews();
                    recyclerView.removeItemDecoration(filterItemDecoration);
                    recyclerView.setLayoutManager(stickLayoutManager);
                    recyclerView.setAdapter(stickPackAdapter);
                    recyclerView.removeItemDecoration(filterItemDecoration);
                    filterItemDecoration = new ItemDecoration(activity, Color.GREEN);
                    recyclerView.addItemDecoration(filterItemDecoration);
                }
                break;
            }
            case R.id.btnFilters: {
                btnAdjust.setSelected(false);
                btnFilters.setSelected(!btnFilters.isSelected());
                btnBlend.setSelected(false);
                btnStickers.setSelected(false);
                if (view.isSelected() && !isViewsContainerOpen) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlViewsContainer.getLayoutParams();
                    layoutParams.height = llFilters.getLayoutParams().height;
                    rlViewsContainer.setLayoutParams(layoutParams);
                    rlViewsContainer.startAnimation(slide_up);
                    rlViewsContainer.setVisibility(View.VISIBLE);
                    llFilters.setVisibility(View.VISIBLE);
                    isViewsContainerOpen = true;
                    // The category row switches to the filter packs and the item list to the
                    // filters, with a cyan decoration.
                    rvCategory.removeAllViews();
                    rvCategory.setLayoutManager(categoryFilterLayoutManager);
                    rvCategory.setAdapter(categoryFilterAdapter);
                    rvCategory.setVisibility(View.VISIBLE);
                    recyclerView.removeAllViews();
                    recyclerView.setLayoutManager(filterLayoutManager);
                    recyclerView.setAdapter(filterAdapter);
                    recyclerView.removeItemDecoration(filterItemDecoration);
                    filterItemDecoration = new ItemDecoration(activity, Color.CYAN);
                    recyclerView.addItemDecoration(filterItemDecoration);
                } else if (!view.isSelected() && isViewsContainerOpen) {
                    rlViewsContainer.startAnimation(slide_down);
                    rlViewsContainer.setVisibility(View.INVISIBLE);
                    isViewsContainerOpen = false;
                } else {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlViewsContainer.getLayoutParams();
                    layoutParams.height = llFilters.getLayoutParams().height;
                    rlViewsContainer.setLayoutParams(layoutParams);
                    rlViewsContainer.setVisibility(View.VISIBLE);
                    llAdjust.setVisibility(View.INVISIBLE);
                    llFilters.setVisibility(View.VISIBLE);
                    llBlendTypeContainer.setVisibility(View.GONE);
                    isViewsContainerOpen = true;
                    rvCategory.removeAllViews();
                    rvCategory.setLayoutManager(categoryFilterLayoutManager);
                    rvCategory.setAdapter(categoryFilterAdapter);
                    rvCategory.setVisibility(View.VISIBLE);
                    recyclerView.removeAllViews();
                    recyclerView.setLayoutManager(filterLayoutManager);
                    recyclerView.setAdapter(filterAdapter);
                    recyclerView.removeItemDecoration(filterItemDecoration);
                    filterItemDecoration = new ItemDecoration(activity, Color.CYAN);
                    recyclerView.addItemDecoration(filterItemDecoration);
                    // scrollValue is a pixel offset; one filter item is itemWidth wide.
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // Restores the saved filter position: offset 1000 with itemWidth 148 gives
                    // position 6 at the start edge. This happens only when switching from another
                    // open tab, not on the first open.
                    linearLayoutManager.scrollToPositionWithOffset(scrollValue / itemWidth, 0);
                }
                break;
            }

            case R.id.btnBlend: {
                btnAdjust.setSelected(false);
                btnFilters.setSelected(false);
                btnBlend.setSelected(!btnBlend.isSelected());
                btnStickers.setSelected(false);
                if (view.isSelected() && !isViewsContainerOpen) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlViewsContainer.getLayoutParams();
                    layoutParams.height = llFilters.getLayoutParams().height;
                    rlViewsContainer.setLayoutParams(layoutParams);
                    rlViewsContainer.startAnimation(slide_up);
                    rlViewsContainer.setVisibility(View.VISIBLE);
                    llAdjust.setVisibility(View.INVISIBLE);
                    llFilters.setVisibility(View.VISIBLE);
                    isViewsContainerOpen = true;
                    rvCategory.removeAllViews();
                    // Blends reuse the category row with their own adapter and the item list with
                    // the blend adapter and a red decoration.
                    rvCategory.setLayoutManager(categoryBlendLayoutManager);
                    rvCategory.setAdapter(categoryBlendAdapter);
                    rvCategory.setVisibility(View.VISIBLE);
                    recyclerView.removeAllViews();
                    recyclerView.removeItemDecoration(filterItemDecoration);
                    recyclerView.setLayoutManager(blendLayoutManager);
                    recyclerView.setAdapter(blendAdapter);
                    recyclerView.removeItemDecoration(filterItemDecoration);
                    filterItemDecoration = new ItemDecoration(activity, Color.RED);
                    recyclerView.addItemDecoration(filterItemDecoration);
                } else if (!view.isSelected() && isViewsContainerOpen) {
                    rlViewsContainer.startAnimation(slide_down);
                    rlViewsContainer.setVisibility(View.INVISIBLE);
                    isViewsContainerOpen = false;
                    // Closing the blend tab also hides the blend type picker, which belongs to
                    // this tab.
                    llBlendTypeContainer.setVisibility(View.GONE);

                } else {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlViewsContainer.getLayoutParams();
                    layoutParams.height = llFilters.getLayoutParams().height;
                    rlViewsContainer.setLayoutParams(layoutParams);
                    rlViewsContainer.setVisibility(View.VISIBLE);
                    llAdjust.setVisibility(View.INVISIBLE);
                    llFilters.setVisibility(View.VISIBLE);
                    rvCategory.removeAllViews();
                    rvCategory.setLayoutManager(categoryBlendLayoutManager);
                    rvCategory.setAdapter(categoryBlendAdapter);
                    rvCategory.setVisibility(View.VISIBLE);
                    recyclerView.removeAllViews();
                    recyclerView.removeItemDecoration(filterItemDecoration);
                    recyclerView.setLayoutManager(blendLayoutManager);
                    recyclerView.setAdapter(blendAdapter);
                    recyclerView.removeItemDecoration(filterItemDecoration);
                    filterItemDecoration = new ItemDecoration(activity, Color.RED);
                    recyclerView.addItemDecoration(filterItemDecoration);
                }
                break;
            }
            case R.id.btnNavMenu: {
                // The drawer opens from the end side, and the first-run hint is hidden for good in
                // this view.
                MainActivity.drawer.openDrawer(Gravity.END);
                clickTabAnimationView.setVisibility(View.GONE);
                break;
            }
        }
    }


    /**
     * Handles the three floating menu items: emoji picker, text sticker dialog and the brushes
     * screen.
     */
    private void springFabMenuItemClick(View view) {
        switch (view.getId()) {
            case R.id.fab_1:
                // The list starts empty and the worker thread below fills it after the dialog is
                // shown.
                final List<EmojiItem> emojiItems = new ArrayList<>();
                EmojiAdapter emojiAdapter = new EmojiAdapter(activity, emojiItems);
                // Emojis are laid out six to a row, scrolling vertically.
                RecyclerView.LayoutManager emojiLayoutManager = new GridLayoutManager(activity, 6, RecyclerView.VERTICAL, false);
                emojiDialog = CustomDialog.show(activity, R.layout.emoji_dialog_layout, new CustomDialog.BindView() {
                    @Override
                    public void onBind(CustomDialog dialog, View rootView) {
                        RecyclerView rvEmoji = rootView.findViewById(R.id.rvEmoji);
                        Button btnEmojiAdd = rootView.findViewById(R.id.btnEmojiAdd);
                        Button btnEmojiCancel = rootView.findViewById(R.id.btnEmojiCancel);

                        btnEmojiCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                emojiDialog.doDismiss();
                            }
                        });

                        btnEmojiAdd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The emoji added is the one in CommonFields.selectedEmoji, not an
                                // item of this list; with none stored a toast asks for a choice
                                // and the dialog stays open.
                                if (CommonFields.selectedEmoji != null) {
                                    Sticker sticker = new DrawableSticker(CommonFields.selectedEmoji);
                                    // The scale matrix halves the emoji's size when it is placed.
                                    sticker.setMatrix(freshInsetMatrix(sticker, sticker.getWidth() / 2, sticker.getHeight() / 2));
                                    stickerView.addSticker(sticker);
                                    emojiDialog.doDismiss();
                                } else {
                                    Toast.makeText(activity, "Please select an emoji!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        rvEmoji.setLayoutManager(emojiLayoutManager);
                        rvEmoji.setAdapter(emojiAdapter);
                    }
                });


                // Loads one item per emoji resource on a worker thread, with only the first
                // item checked; each item joins the list on the UI thread.
                new Thread(new Runnable() {
                    public void run() {
                        for (int i = 0; i < emojiResourceIDs.length; i++) {
                            final EmojiItem item = new EmojiItem(ContextCompat.getDrawable(activity, emojiResourceIDs[i]), i == 0);
                            // The list backing the adapter is changed only on the UI thread, one
                            // item at a time, with the adapter told after each add.
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    emojiItems.add(item);
                                    emojiAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                }).start();
                break;
            case R.id.fab_2:
                AssetManager fontAssets = activity.getAssets();
                String[] fonts = null;
                try {
                    // Lists the file names under the fonts asset folder; on an IOException fonts
                    // stays null and the spinner gets no adapter.
                    fonts = fontAssets.list("fonts");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Anonymous listeners cannot assign captured locals, so each setting lives in a
                // one-element array that the dialog's listeners share and change.
                int[] selectedTextColor = {Color.MAGENTA};
                int[] selectedShadowRadius = {0};
                int[] selectedStrokeWidth = {0};
                String[] currentText = {""};
                String[] currentFont = {"Raphtalia"};
                List<String> fontList = new ArrayList<>();
                // Inflated with no parent; the result becomes the dialog's custom view, and the
                // preview sticker view inside it is found right after.
                View textDialogView = LayoutInflater.from(activity).inflate(R.layout.text_dialog_layout, null);
                StickerView textStickerView = textDialogView.findViewById(R.id.textStickerView);
                inputDialog = InputDialog.show(activity, null, null, new InputDialogOkButtonClickListener() {
                    @Override
                    public void onClick(Dialog dialog, String inputText) {
                        // The OK button checks the field's text but builds the sticker from
                        // currentText[0], which the text listener keeps equal to the field.
                        if (inputText.length() > 0) {
                            addTextSticker(stickerView, currentText[0], currentFont[0], selectedTextColor[0], isShadow, selectedShadowRadius[0], isStroke, selectedStrokeWidth[0]);
                            dialog.dismiss();
                        } else {
                            Toast.makeText(activity, "Please input some text", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new InputDialogTextChangedListener() {
                    @Override
                    public void onafterTextChanged(Dialog dialog, Editable editable) {
                        // Each change either redraws the preview with the new text or, when the
                        // field is empty, removes the preview sticker.
                        currentText[0] = editable.toString();
                        if (currentText[0].length() > 0) {
                            previewTextSticker(textStickerView, currentText[0], currentFont[0], selectedTextColor[0], isShadow, selectedShadowRadius[0], isStroke, selectedStrokeWidth[0]);
                        } else if (currentText[0].length() == 0) {
                            textStickerView.removeCurrentSticker();
                        }
                    }
                }).setCustomView(textDialogView).setCanCancel(true);


                seekBarShadowRadius = textDialogView.findViewById(R.id.seekBarShadowRadius);
                // Starts disabled; only the shadow switch enables it.
                seekBarShadowRadius.setEnabled(false);
                seekBarShadowRadius.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Radius is the progress mapped onto 0 to 12 and rounded: progress 30
                        // gives 3.6, so 4.
                        selectedShadowRadius[0] = Math.round(range(progress, 0, 12));
                        // Dragging to 0 turns the shadow switch off, which disables this bar in
                        // turn.
                        if (progress == 0) {
                            switchShadow.setChecked(false);
                        }
                        if (currentText[0].length() > 0) {
                            previewTextSticker(textStickerView, currentText[0], currentFont[0], selectedTextColor[0], isShadow, selectedShadowRadius[0], isStroke, selectedStrokeWidth[0]);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });

                seekBarStrokeWidth = textDialogView.findViewById(R.id.seekBarStrokeWidth);
                seekBarStrokeWidth.setEnabled(false);
                seekBarStrokeWidth.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Width is the progress mapped onto 1 to 8 and rounded: progress 10 gives
                        // 1.7, so 2, and progress 0 gives 1.
                        selectedStrokeWidth[0] = Math.round(range(progress, 1, 8));
                        // Dragging to 0 turns the stroke switch off.
                        if (progress == 0) {
                            switchStroke.setChecked(false);
                        }
                        if (currentText[0].length() > 0) {
                            previewTextSticker(textStickerView, currentText[0], currentFont[0], selectedTextColor[0], isShadow, selectedShadowRadius[0], isStroke, selectedStrokeWidth[0]);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });

                fontSpinner = textDialogView.findViewById(R.id.fontSpinner);
                if (fonts != null) {
                    // Strip the file extension from each font asset name
                    for (int j = 0; j < fonts.length; j++) {
                        int end = fonts[j].indexOf('.');
                        // Example: a file named Name.ttf becomes Name; addTextSticker and
                        // previewTextSticker add .ttf back.
                        fonts[j] = fonts[j].substring(0, end);
                        fontList.add(fonts[j]);
                    }
                    // The spinner shows the stripped fonts array and fontList holds the same names
                    // in the same order, so a spinner position indexes fontList directly.
                    ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>
                            (activity, android.R.layout.simple_spinner_item, fonts);
                    spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    fontSpinner.setAdapter(spinnerArrayAdapter);
                }
                fontSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        currentFont[0] = fontList.get(position);
                        if (currentText[0].length() > 0) {
                            previewTextSticker(textStickerView, currentText[0], currentFont[0], selectedTextColor[0], isShadow, selectedShadowRadius[0], isStroke, selectedStrokeWidth[0]);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                switchShadow = textDialogView.findViewById(R.id.switchShadow);
                if (switchShadow != null) {
                    switchShadow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                isShadow = true;
                                seekBarShadowRadius.setEnabled(true);
                                // Setting progress to 30 fires the bar's listener when the value
                                // changes, which sets the radius to 4 and redraws the preview.
                                seekBarShadowRadius.setProgress(30);
                                if (currentText[0].length() > 0) {
                                    previewTextSticker(textStickerView, currentText[0], currentFont[0], selectedTextColor[0], isShadow, selectedShadowRadius[0], isStroke, selectedStrokeWidth[0]);
                                }
                            } else {
                                isShadow = false;
                                seekBarShadowRadius.setEnabled(false);
                                if (currentText[0].length() > 0) {
                                    previewTextSticker(textStickerView, currentText[0], currentFont[0], selectedTextColor[0], isShadow, selectedShadowRadius[0], isStroke, selectedStrokeWidth[0]);
                                }
                            }
                        }
                    });
                }
                switchStroke = textDialogView.findViewById(R.id.switchStroke);
                if (switchStroke != null) {
                    switchStroke.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                isStroke = true;
                                seekBarStrokeWidth.setEnabled(true);
                                // Setting progress to 10 fires the bar's listener when the value
                                // changes, giving a stroke width of 2.
                                seekBarStrokeWidth.setProgress(10);
                                if (currentText[0].length() > 0) {
                                    previewTextSticker(textStickerView, currentText[0], currentFont[0], selectedTextColor[0], isShadow, selectedShadowRadius[0], isStroke, selectedStrokeWidth[0]);
                                }
                            } else {
                                isStroke = false;
                                seekBarStrokeWidth.setEnabled(false);
                                if (currentText[0].length() > 0) {
                                    previewTextSticker(textStickerView, currentText[0], currentFont[0], selectedTextColor[0], isShadow, selectedShadowRadius[0], isStroke, selectedStrokeWidth[0]);
                                }
                            }
                        }
                    });
                }
                colorButton = textDialogView.findViewById(R.id.colorButton);
                // The button shows the text color, magenta until the user picks another.
                colorButton.setBackgroundColor(selectedTextColor[0]);
                colorButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ColorPickerDialogBuilder
                                .with(activity)
                                .setTitle("Choose color")
                                .initialColor(Color.CYAN)
                                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                                .density(12)
                                .showAlphaSlider(false)
                                .setOnColorSelectedListener(new OnColorSelectedListener() {
                                    @Override
                                    public void onColorSelected(int selectedColor) {
                                        // Each pick stores the color at once, so Cancel leaves the
                                        // last picked color in use.
                                        selectedTextColor[0] = selectedColor;
                                        if (currentText[0].length() > 0) {
                                            previewTextSticker(textStickerView, currentText[0], currentFont[0], selectedTextColor[0], isShadow, selectedShadowRadius[0], isStroke, selectedStrokeWidth[0]);
                                        }
                                    }
                                })
                                .setPositiveButton("Ok", new ColorPickerClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                        // OK redraws the preview and recolors the button only when
                                        // there is text.
                                        if (currentText[0].length() > 0) {
                                            previewTextSticker(textStickerView, currentText[0], currentFont[0], selectedTextColor[0], isShadow, selectedShadowRadius[0], isStroke, selectedStrokeWidth[0]);
                                            colorButton.setBackgroundColor(selectedColor);
                                        }
                                    }
                                })
                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                })
                                .build()
                                .show();
                    }
                });
                if (currentText[0].length() > 0) {
                    previewTextSticker(textStickerView, currentText[0], currentFont[0], selectedTextColor[0], isShadow, selectedShadowRadius[0], isStroke, selectedStrokeWidth[0]);
                }
                break;
            case R.id.fab_3:
                // The brushes screen gets the shown history entry through a static field set
                // before it starts.
                BrushesActivity.currentImage = CurrentPhoto.BitmapList.get(picListState);
                startActivity(new Intent(activity, BrushesActivity.class));
                break;
        }

    }

    /**
     * Records the text sticker's settings in a model and places a matching sticker on the photo's
     * sticker view. Font, color, shadow and alignment are set before resizeText, and the stroke
     * after it.
     */
    private void addTextSticker(StickerView stickerView, String currentText, String currentFont, int selectedTextColor, boolean isShadow, int selectedShadowRadius, boolean isStroke, int selectedStrokeWidth) {
        TextStickerModel textStickerModel = new TextStickerModel();
        textStickerModel.setStickerText(currentText);
        textStickerModel.setFontPath(currentFont);
        textStickerModel.setTextColor(selectedTextColor);
        textStickerModel.setIsShadow(isShadow);
        textStickerModel.setShadowRadius(selectedShadowRadius);
        textStickerModel.setIsStroke(isStroke);
        textStickerModel.setStrokeWidth(selectedStrokeWidth);
        MyTextSticker userTextSticker = new MyTextSticker(activity);
        userTextSticker.setDrawable(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.sticker_transparent_background));
        userTextSticker.setText(currentText);
        // The font name comes without an extension, so the path adds the fonts folder and .ttf
        // back.
        userTextSticker.setFont("fonts/" + currentFont + ".ttf");
        userTextSticker.setTextColor(selectedTextColor);
        if (isShadow) {
            // The shadow is black, offset 5 by 5, with the radius from the shadow bar.
            userTextSticker.setShadow(selectedShadowRadius, 5, 5, Color.BLACK);
        }
        userTextSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        userTextSticker.resizeText();
        if (isStroke) {
            userTextSticker.setStroke(selectedStrokeWidth);
        }
        stickerView.addSticker(userTextSticker, 2);

        // Removes the options icon if present, since that icon is only for drawable stickers.
        if (EditorFragment.stickerView.getIcons().size() == 4) {
            EditorFragment.stickerView.getIcons().remove(3);
        }
        textStickerList.add(textStickerModel);
    }

    /**
     * Replaces the dialog's preview with a new sticker built from the given settings. The current
     * sticker is removed first so one preview shows at a time. The final maximum text size depends
     * on the text length.
     */
    private void previewTextSticker(StickerView stickerView, String currentText, String currentFont, int selectedTextColor, boolean isShadow, int selectedShadowRadius, boolean isStroke, int selectedStrokeWidth) {
        stickerView.removeCurrentSticker();
        MyTextSticker userTextSticker = new MyTextSticker(activity);
        userTextSticker.setDrawable(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.sticker_transparent_background));
        userTextSticker.setText(currentText);
        userTextSticker.setFont("fonts/" + currentFont + ".ttf");
        userTextSticker.setTextColor(selectedTextColor);
        if (isShadow) {
            userTextSticker.setShadow(selectedShadowRadius, 5, 5, Color.BLACK);
        }
        userTextSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        userTextSticker.resizeText();
        userTextSticker.setMaxTextSize(dp2px(20));
        if (isStroke) {
            userTextSticker.setStroke(selectedStrokeWidth);
        }
        // Up to 14 characters get 20 dp, 15 to 21 get 14 dp and longer texts 10 dp: an
        // 18-character text gets 14 dp.
        if (currentText.length() <= 14) {
            userTextSticker.setMaxTextSize(dp2px(20));
        } else if (currentText.length() > 14 && currentText.length() < 22) {
            userTextSticker.setMaxTextSize(dp2px(14));
        } else {
            userTextSticker.setMaxTextSize(dp2px(10));
        }
        stickerView.addSticker(userTextSticker);
        // Locking the preview view stops the preview sticker from being moved inside the dialog.
        stickerView.setLocked(true);
    }

    /**
     * Saves the edited image through SaveAndShare, then deletes files in the app's external cache
     * folder. With stickers on the photo the preview is rendered together with them; without
     * stickers the history entry at picListState is saved directly.
     */
    public static void outputImage() {
        if (stickerView.getStickerCount() > 0) {
            // Temporarily move the photo into the sticker view so both render into one bitmap
            ViewGroup originalParent = (ViewGroup) photoView.getParent();
            if (originalParent != null) originalParent.removeView(photoView);
            LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            photoView.setLayoutParams(imageLayoutParams);
            // Placing the preview inside the sticker view makes createBitmap draw photo and
            // stickers into one bitmap.
            stickerView.addView(photoView);
            Bitmap bitmap = stickerView.createBitmap();
            SaveAndShare.save(activity,
                    bitmap,
                    "story_photo_lab_" + System.currentTimeMillis(),
                    "Saved image to gallery!",
                    "Would you like to share it?");
            // The preview goes back to rlPhotoView with the same layout parameters it had inside
            // the sticker view.
            ViewGroup stickerParent = (ViewGroup) photoView.getParent();
            if (stickerParent != null) stickerParent.removeView(photoView);
            photoView.setLayoutParams(imageLayoutParams);
            rlPhotoView.addView(photoView);
        } else {
            SaveAndShare.save(activity,
                    CurrentPhoto.BitmapList.get(picListState),
                    "story_photo_lab_" + System.currentTimeMillis(),
                    "Saved image to gallery!",
                    "Would you like to share it?");
        }
        // The file name gets the current time in milliseconds so each save has a new name.
        String cachePath = activity.getExternalCacheDir().getPath() + "/";
        File cacheDir = new File(cachePath);
        File[] cacheFiles = cacheDir.listFiles();
        File lubanCacheDir = new File(cachePath + "luban_disk_cache");

        // The luban_disk_cache folder is emptied first because File.delete fails on a folder that
        // still holds files; the loop below can then delete the folder itself along with the other
        // cache entries.
        if (lubanCacheDir.isDirectory()) {
            String[] fileNames = lubanCacheDir.list();
            for (int i = 0; i < fileNames.length; i++) {
                new File(lubanCacheDir, fileNames[i]).delete();
            }
        }

        // This list was taken before the luban folder was emptied, but it names that folder, which
        // is empty by now.
        for (File pictureFile : cacheFiles) {
            pictureFile.delete();
        }

    }

    private void initViews(View view) {

        // Each adjust button passes itself, and click_AdjustButtons switches on its id, so every
        // id bound here needs a matching case there.
        btnBrightness = view.findViewById(R.id.btnBrightness);
        btnBrightness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click_AdjustButtons(btnBrightness);
            }
        });

        btnContrast = view.findViewById(R.id.btnContrast);
        btnContrast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click_AdjustButtons(btnContrast);
            }
        });

        btnHighlightShadow = view.findViewById(R.id.btnHighlightShadow);
        btnHighlightShadow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click_AdjustButtons(btnHighlightShadow);
            }
        });

        btnBeautify = view.findViewById(R.id.btnBeautify);
        btnBeautify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click_AdjustButtons(btnBeautify);
            }
        });

        btnLevels = view.findViewById(R.id.btnLevels);
        btnLevels.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click_AdjustButtons(btnLevels);
            }
        });

        btnRGB = view.findViewById(R.id.btnRgb);
        btnRGB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click_AdjustButtons(btnRGB);
            }
        });

        btnHue = view.findViewById(R.id.btnHue);
        btnHue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click_AdjustButtons(btnHue);
            }
        });

        btnWhiteBalance = view.findViewById(R.id.btnWhiteBalance);
        btnWhiteBalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click_AdjustButtons(btnWhiteBalance);
            }
        });

        btnGamma = view.findViewById(R.id.btnGamma);
        btnGamma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click_AdjustButtons(btnGamma);
            }
        });

        btnSaturation = view.findViewById(R.id.btnSaturation);
        btnSaturation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click_AdjustButtons(btnSaturation);
            }
        });

        btnVibrance = view.findViewById(R.id.btnVibrance);
        btnVibrance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click_AdjustButtons(btnVibrance);
            }
        });

        btnExposure = view.findViewById(R.id.btnExposure);
        btnExposure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click_AdjustButtons(btnExposure);
            }
        });

        btnHaze = view.findViewById(R.id.btnHaze);
        btnHaze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click_AdjustButtons(btnHaze);
            }
        });

        btnSolarize = view.findViewById(R.id.btnSolarize);
        btnSolarize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click_AdjustButtons(btnSolarize);
            }
        });

        // The lerp blur button is bound to the view id btnBlurLerp, the id its case in
        // click_AdjustButtons uses.
        btnLerpBlur = view.findViewById(R.id.btnBlurLerp);
        btnLerpBlur.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click_AdjustButtons(btnLerpBlur);
            }
        });

        btnUndo = view.findViewById(R.id.btnUndo);
        btnRedo = view.findViewById(R.id.btnRedo);
        // Both start hidden, since the history holds only the first photo when the editor opens.
        btnUndo.setVisibility(View.INVISIBLE);
        btnRedo.setVisibility(View.INVISIBLE);

        llBottomButtonsBar = view.findViewById(R.id.llBottomButtonsBar);
        btnAdjust = view.findViewById(R.id.btnAdjust);
        btnAdjust.setOnClickListener(this);
        btnFilters = view.findViewById(R.id.btnFilters);
        btnFilters.setOnClickListener(this);

        btnBlend = view.findViewById(R.id.btnBlend);
        btnBlend.setOnClickListener(this);
        btnStickers = view.findViewById(R.id.btnStics);
        btnStickers.setOnClickListener(this);
        rlViewsContainer = view.findViewById(R.id.rlViewsContainer);
        llAdjust = view.findViewById(R.id.llAdjust);
        llFilters = view.findViewById(R.id.layoutItem);
        llApplyFilter = view.findViewById(R.id.llApplyFilter);
        btnAccept = view.findViewById(R.id.btnAccept);
        btnAccept.setOnClickListener(this);
        btnCancel = view.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(this);


        tvApplyFilterText = view.findViewById(R.id.tvApplyFilterText);

        blendTypePicker = view.findViewById(R.id.blendTypePicker);
        llBlendTypeContainer = view.findViewById(R.id.llBlendTypeContainer);

        // Off-center picker items fade and shrink slightly as they move away from the center.
        pickerLayoutManager = new PickerLayoutManager(activity, PickerLayoutManager.HORIZONTAL, false);
        pickerLayoutManager.setChangeAlpha(true);
        pickerLayoutManager.setScaleDownBy(0.99f);
        pickerLayoutManager.setScaleDownDistance(0.8f);
        // When scrolling stops, the text of the centered item is sent to BlendTypeChanging; a null
        // view means no item was chosen.
        pickerLayoutManager.setOnScrollStopListener(new PickerLayoutManager.onScrollStopListener() {
            @Override
            public void selectedView(View view) {
                if (view != null) {
                    BlendTypeChanging(((TextView) view).getText().toString());
                }
            }
        });

        // The snap helper settles the picker with one item centered, so each stop selects a single
        // blend type.
        SnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(blendTypePicker);
        blendTypePicker.setLayoutManager(pickerLayoutManager);

        blendTypeAdapter = new PickerAdapter(activity, BLEND_TYPE_LIST(), blendTypePicker);
        blendTypePicker.setAdapter(blendTypeAdapter);
        // The slide animations are loaded from the application context and shared by every bar and
        // panel that slides.
        slide_up = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.bottom_up);
        slide_down = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.bottom_down);
        // The undo and redo buttons are looked up again here and get the fragment as their click
        // listener.
        btnUndo = view.findViewById(R.id.btnUndo);
        btnUndo.setOnClickListener(this);
        btnRedo = view.findViewById(R.id.btnRedo);
        btnRedo.setOnClickListener(this);

        // SPRING MENU
        springFabMenu = view.findViewById(R.id.fabMenu);
        springFabMenu.setOnSpringFabMenuItemClickListener(new SpringFabMenu.OnSpringFabMenuItemClickListener() {
            @Override
            public void onSpringFabMenuItemClick(View view) {
                springFabMenuItemClick(view);
            }
        });
    }

    /**
     * Sets up the sticker view with delete, zoom and flip icons and a listener that adds or
     * removes the options icon.
     */
    private void initStickerView(View view) {
        stickerView = view.findViewById(R.id.sticker_view);
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(
                activity,
                R.drawable.sticker_ic_close_white_18dp),
                BitmapStickerIcon.LEFT_TOP);
        deleteIcon.setIconEvent(new DeleteIconEvent());

        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(
                activity,
                R.drawable.sticker_ic_scale_white_18dp),
                BitmapStickerIcon.RIGHT_BOTOM);
        zoomIcon.setIconEvent(new ZoomIconEvent());

        BitmapStickerIcon flipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(
                activity,
                R.drawable.sticker_ic_flip_white_18dp),
                BitmapStickerIcon.RIGHT_TOP);
        flipIcon.setIconEvent(new FlipHorizontallyEvent());

        // Added to the icon list only while a drawable sticker is touched
        optionsIcon = new BitmapStickerIcon(ContextCompat.getDrawable(activity, R.drawable.ic_sticker_setting), 2);
        optionsIcon.setIconEvent(new OptionsEvent(activity));

        // The three base icons take indexes 0 to 2, so the options icon, when added, is always at
        // index 3.
        stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon));

        stickerView.setLocked(false);
        // The sticker view keeps stickers constrained within its bounds while they are moved.
        stickerView.setConstrained(true);
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {
            }

            @Override
            public void onStickerDragged(@NonNull Sticker sticker) {
                // Logs the sticker's center as a fraction of the photo's display rectangle: with
                // left 100, right 500 and center x 300 the x value is 0.5, and 0 to 1 means inside
                // the photo.
                float minX = photoView.getDisplayRect().left;
                float minY = photoView.getDisplayRect().top;
                float maxX = photoView.getDisplayRect().right;
                float maxY = photoView.getDisplayRect().bottom;
                float valX = stickerView.getCurrentSticker().getMappedCenterPoint().x;
                float valY = stickerView.getCurrentSticker().getMappedCenterPoint().y;
                Log.i("range x ====>", "value: " + (1.0f * (valX - minX) / (maxX - minX) + 0f));
                Log.i("range y ====>", "value: " + (1.0f * (valY - minY) / (maxY - minY) + 0f));
            }

            @Override
            public void onStickerTouchedDown(@NonNull Sticker sticker) {
                // The size checks keep at most one copy of the options icon: it is added for a
                // drawable sticker only when three icons are present and removed for other
                // stickers only when four are.
                if (sticker instanceof MyDrawableSticker && stickerView.getIcons().size() == 3) {
                    stickerView.getIcons().add(optionsIcon);
                } else if (!(sticker instanceof MyDrawableSticker) && stickerView.getIcons().size() == 4) {
                    stickerView.getIcons().remove(3);
                }
            }
        });
    }

    /**
     * The emoji dialog loads these in this order, so the first resource is the first cell and the
     * one marked checked.
     */
    final int[] emojiResourceIDs = new int[]{
            R.drawable.emoji_happy,
            R.drawable.emoji_happy_2,
            R.drawable.emoji_happy_3,
            R.drawable.emoji_happy_4,
            R.drawable.emoji_happy_5,
            R.drawable.emoji_happy_6,
            R.drawable.emoji_happy_7,
            R.drawable.emoji_happy_8,
            R.drawable.emoji_happy_9,
            R.drawable.emoji_happy_10,
            R.drawable.emoji_happy_11,
            R.drawable.emoji_happy_12,
            R.drawable.emoji_happy_13,
            R.drawable.emoji_happy_14,
            R.drawable.emoji_happy_15,
            R.drawable.emoji_happy_16,
            R.drawable.emoji_happy_17,
            R.drawable.emoji_happy_18,
            R.drawable.emoji_laughing,
            R.drawable.emoji_laughing_1,
            R.drawable.emoji_laughing_2,
            R.drawable.emoji_kiss,
            R.drawable.emoji_kiss_1,
            R.drawable.emoji_kiss_2,
            R.drawable.emoji_kiss_3,
            R.drawable.emoji_kiss_4,
            R.drawable.emoji_cool,
            R.drawable.emoji_cool_1,
            R.drawable.emoji_cool_2,
            R.drawable.emoji_cool_3,
            R.drawable.emoji_cool_4,
            R.drawable.emoji_sad,
            R.drawable.emoji_sad_2,
            R.drawable.emoji_sad_3,
            R.drawable.emoji_sad_4,
            R.drawable.emoji_sad_5,
            R.drawable.emoji_sad_6,
            R.drawable.emoji_sad_7,
            R.drawable.emoji_sad_8,
            R.drawable.emoji_sad_9,
            R.drawable.emoji_sad_10,
            R.drawable.emoji_sad_11,
            R.drawable.emoji_sad_12,
            R.drawable.emoji_sad_13,
            R.drawable.emoji_sad_14,
            R.drawable.emoji_sad_15,
            R.drawable.emoji_in_love,
            R.drawable.emoji_in_love_2,
            R.drawable.emoji_in_love_3,
            R.drawable.emoji_in_love_4,
            R.drawable.emoji_in_love_5,
            R.drawable.emoji_in_love_6,
            R.drawable.emoji_in_love_7,
            R.drawable.emoji_in_love_8,
            R.drawable.emoji_in_love_9,
            R.drawable.emoji_in_love_10,
            R.drawable.emoji_in_love_11,
            R.drawable.emoji_tongue,
            R.drawable.emoji_tongue_1,
            R.drawable.emoji_tongue_2,
            R.drawable.emoji_tongue_3,
            R.drawable.emoji_tongue_4,
            R.drawable.emoji_tongue_5,
            R.drawable.emoji_tongue_6,
            R.drawable.emoji_tongue_7,
            R.drawable.emoji_surprised,
            R.drawable.emoji_surprised_1,
            R.drawable.emoji_surprised_2,
            R.drawable.emoji_surprised_3,
            R.drawable.emoji_surprised_4,
            R.drawable.emoji_surprised_5,
            R.drawable.emoji_surprised_6,
            R.drawable.emoji_surprised_7,
            R.drawable.emoji_surprised_8,
            R.drawable.emoji_surprised_9,
            R.drawable.emoji_crying,
            R.drawable.emoji_crying_1,
            R.drawable.emoji_crying_2,
            R.drawable.emoji_crying_3,
            R.drawable.emoji_crying_4,
            R.drawable.emoji_crying_5,
            R.drawable.emoji_crying_6,
            R.drawable.emoji_crying_7,
            R.drawable.emoji_crying_8,
            R.drawable.emoji_shocked,
            R.drawable.emoji_shocked_1,
            R.drawable.emoji_shocked_2,
            R.drawable.emoji_shocked_3,
            R.drawable.emoji_shocked_4,
    };

}
