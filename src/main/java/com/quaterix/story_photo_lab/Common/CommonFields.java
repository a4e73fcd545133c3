/*
 * Holds app-wide state as public static fields that any screen can read or replace: filter and
 * pack lists, the currently picked emoji, filter, blend and sticker, the image-processing engine
 * objects, the two SQLite helpers and two Firebase references. Nothing here synchronizes access or
 * resets values, so a field keeps whatever was last assigned for as long as the process lives. All
 * lists start empty except basedFilters, which starts null. The Firebase references are resolved
 * while the class loads, so Firebase must be set up before any field here is first touched.
 */
package com.quaterix.story_photo_lab.Common;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.quaterix.story_photo_lab.Database.DatabaseHelperFilter;
import com.quaterix.story_photo_lab.Database.DatabaseHelperStickPack;
import com.quaterix.story_photo_lab.Database.DatabaseModel.FilterPack;
import com.quaterix.story_photo_lab.Database.DatabaseModel.StickPack;
import com.quaterix.story_photo_lab.FilterAdjuster;
import com.quaterix.story_photo_lab.model.BlendItem;
import com.quaterix.story_photo_lab.model.BlendTypeItem;
import com.quaterix.story_photo_lab.model.EmojiItem;
import com.quaterix.story_photo_lab.model.FilterItem;
import com.quaterix.story_photo_lab.model.ImageDataModel;
import com.quaterix.story_photo_lab.model.StickItem;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import org.wysaid.nativePort.CGEImageHandler;

public class CommonFields {

    public static List<FilterItem> filterItems = new ArrayList<>();
    /**
     * Starts null, unlike the other lists, so it must be assigned before anything iterates it.
     */
    public static List<List<Object>> basedFilters;
    public static List<String> collageBitmapPaths = new ArrayList<>();

    public static EmojiItem currentEmoji;
    public static FilterItem currentFilterItem;
    public static BlendTypeItem currentBlendType;
    public static BlendItem currentBlend;

    public static boolean isAddingSticker = false;

    public static Drawable selectedEmoji;
    public static Bitmap selectedBlendImage;

    /**
     * The engine objects stay null until an editor creates them, so readers must check for null
     * first.
     */
    public static GPUImage gpuImage = null;
    public static CGEImageHandler cgeImageHandler = null;
    public static GPUImageFilter CURRENT_FILTER = null;
    public static FilterAdjuster filterAdjuster = null;

    /**
     * Stays null until a seek bar mode is chosen; code reading it must allow for no mode.
     */
    public static SEEKBAR_TYPE SELECTED_SEEKBAR_TYPE = null;

    /**
     * Two modes, TWO_WAYS and ONE_WAY, which describe the range the seek bar covers.
     */
    public enum SEEKBAR_TYPE {
        TWO_WAYS, ONE_WAY
    }

    /**
     * Both helpers need a Context, so they stay null until a screen constructs them and stores
     * them here.
     */
    public static DatabaseHelperStickPack stickPckDb = null;
    public static DatabaseHelperFilter filterPckDb = null;

    public static FilterPack currentFilterPack;

    public static int picListState;

    public static String currentFilterPack_name;

    public static List<StickPack> stickPackDBItems = new ArrayList<>();
    public static List<FilterPack> filterPackDBItems = new ArrayList<>();


    public static List<FilterPack> currentFilterPackItems = new ArrayList<>();

    public static List<StickPack> currentStickPackItems = new ArrayList<>();

    public static List<ImageDataModel> stickerPackDataList = new ArrayList<>();
    public static List<ImageDataModel> filterPackDataList = new ArrayList<>();

    public static ACTIVITY CURRENT_ACTIVITY;
    public static StickPack currentStickerPack;
    public static StickItem currentStick;
    public static Bitmap selectedSticker;


    /**
     * Both references are built during static initialization and point at the "Sticker_Packs" and
     * "Filter_Packs" nodes of the default database.
     */
    public static DatabaseReference stickPackDatabaseRef = FirebaseDatabase.getInstance().getReference("Sticker_Packs");
    public static DatabaseReference filterPackDatabaseRef = FirebaseDatabase.getInstance().getReference("Filter_Packs");

    /**
     * Marks which editor screen is active, stored in CURRENT_ACTIVITY.
     */
    public enum ACTIVITY{
        FILTER_EDITOR,
        COLLAGE_EDITOR,
        BULGE_EDITOR
    }
}
