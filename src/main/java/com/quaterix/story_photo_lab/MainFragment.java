/*
 * Home screen that lets the user pick photos from the gallery through PictureSelector and then
 * opens the editor. Three cards launch the selector with different settings: a single cropped
 * photo for the filter editor, two to nine uncropped photos for a collage, and a single cropped
 * photo for the bulge editor, while a fourth button opens the settings drawer. The collage and
 * bulge cards set static flags on MainActivity that record which flow is running. When a pick
 * returns here, the first photo is decoded at reduced size into the shared CurrentPhoto.BitmapList
 * and this fragment is replaced by EditorFragment on the back stack.
 */
package com.quaterix.story_photo_lab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

public class MainFragment extends Fragment implements View.OnClickListener {

    /**
     * Context used for toasts and, cast to Activity, for starting the collage and bulge selectors;
     * onAttach overwrites whatever the constructor stored, so it must be an Activity for those
     * casts to succeed.
     */
    Context mContext;
    /**
     * Upper bound in pixels for the longer side of a decoded photo; decodeFile picks a
     * power-of-two sample size to stay under it.
     */
    int IMAGE_MAX_SIZE = 1200;
    TextView txtTitle;

    private CardView cvCollageEditor;
    private CardView cvFilterEditor;
    private CardView cvBulgeEditor;
    private ImageButton btnSettings;

    /**
     * No-argument constructor, which the framework uses when it recreates the fragment.
     */
    public MainFragment() {
    }

    public MainFragment(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A fragment the system recreated was given no context; it takes its activity.
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_main, container, false);

        // MainActivity.rlHeaderSaveImage is static, so showing this screen hides that header for
        // the whole activity.
        MainActivity.rlHeaderSaveImage.setVisibility(View.GONE);
        txtTitle = view.findViewById(R.id.txtTitle);
        Typeface type = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Gecko Lunch.ttf");
        txtTitle.setTypeface(type);


        cvCollageEditor = view.findViewById(R.id.cvCollageEditor);
        cvCollageEditor.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so setClickable(false) must come after it;
        // reversing the two calls would leave the cards tappable from the start.
        cvCollageEditor.setClickable(false);
        cvBulgeEditor = view.findViewById(R.id.cvBulgeEditor);
        cvBulgeEditor.setOnClickListener(this);
        cvBulgeEditor.setClickable(false);
        cvFilterEditor = view.findViewById(R.id.cvFilterEditor);
        cvFilterEditor.setOnClickListener(this);
        cvFilterEditor.setClickable(false);

        //BulgeEditorFragment'dan onBackPressed ile geri dönülüyorsa tüm buttonları click yap
        if (MainActivity.isClickBackFromBulgeEditor) {
            cvCollageEditor.setClickable(true);
            cvBulgeEditor.setClickable(true);
            cvFilterEditor.setClickable(true);
        }

        // Either flag enables all three cards; when both are false the cards keep their listener
        // but ignore taps as far as this method goes.
        if(MainActivity.isNonCheckedNewPacks){
            cvCollageEditor.setClickable(true);
            cvBulgeEditor.setClickable(true);
            cvFilterEditor.setClickable(true);
        }

        btnSettings = view.findViewById(R.id.btnSettings);
        btnSettings.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cvFilterEditor:

                // Only this selector is created from the fragment, so its result comes back
                // through this fragment's onActivityResult; the collage and bulge selectors below
                // are created from the activity and report to it instead.
                PictureSelector.create(this/*Fragment*/)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_default_style)//Theme
                        .imageEngine(PicassoEngine.get())
                        .imageSpanCount(4)//SpanCount
                        .selectionMode(PictureConfig.SINGLE)//SelectionMode
                        .previewImage(false)//previewImage
                        .isCamera(true)//isCamera
                        .isZoomAnim(true)
                        .enableCrop(true)//enableCrop
                        .compress(true)//compress
                        .cropCompressQuality(50)
                        .synOrAsy(false)//synOrAsy
                        .hideBottomControls(false)//hideBottomControls
                        .freeStyleCropEnabled(true)//freeStyleCropEnabled
                        .circleDimmedLayer(false)//circleDimmedLayer
                        .showCropFrame(true)//showCropFrame
                        .showCropGrid(true)//showCropGrid
                        .isDragFrame(true)
                        .forResult(PictureConfig.CHOOSE_REQUEST);

                break;

            case R.id.cvCollageEditor:

                // Multiple selection with minSelectNum(2) and maxSelectNum(9) bounds a collage to
                // two through nine photos; crop and camera are off here, unlike the two
                // single-photo cards.
                PictureSelector.create((Activity) mContext)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_default_style)//Theme
                        .imageEngine(PicassoEngine.get())
                        .imageSpanCount(4)//SpanCount
                        .selectionMode(PictureConfig.MULTIPLE)//SelectionMode
                        .minSelectNum(2)
                        .maxSelectNum(9)
                        .previewImage(false)//previewImage
                        .isCamera(false)//isCamera
                        .isZoomAnim(true)
                        .enableCrop(false)//enableCrop
                        .compress(true)//compress
                        .cropCompressQuality(50)
                        .synOrAsy(false)//synOrAsy
                        .hideBottomControls(false)//hideBottomControls
                        .freeStyleCropEnabled(false)//freeStyleCropEnabled
                        .circleDimmedLayer(false)//circleDimmedLayer
                        .showCropFrame(false)//showCropFrame
                        .showCropGrid(false)//showCropGrid
                        .isDragFrame(false)
                        .forResult(PictureConfig.CHOOSE_REQUEST);

                // Set on each tap, and the bulge flag cleared, so a tap after a cancelled pick
                // still opens the collage.
                MainActivity.isOpenCollageMulti = true;
                MainActivity.isClickBulgeAction = false;

                break;

            case R.id.cvBulgeEditor:

                // Set before the selector opens, on each tap as the collage flag, which is cleared.
                MainActivity.isClickBulgeAction = true;
                MainActivity.isOpenCollageMulti = false;

                PictureSelector.create((Activity) mContext)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_default_style)//Theme
                        .imageEngine(PicassoEngine.get())
                        .imageSpanCount(4)//SpanCount
                        .selectionMode(PictureConfig.SINGLE)//SelectionMode
                        .previewImage(false)//previewImage
                        .isCamera(true)//isCamera
                        .isZoomAnim(true)
                        .enableCrop(true)//enableCrop
                        .compress(true)//compress
                        .cropCompressQuality(50)
                        .synOrAsy(false)//synOrAsy
                        .hideBottomControls(false)//hideBottomControls
                        .freeStyleCropEnabled(true)//freeStyleCropEnabled
                        .circleDimmedLayer(false)//circleDimmedLayer
                        .showCropFrame(true)//showCropFrame
                        .showCropGrid(true)//showCropGrid
                        .isDragFrame(true)
                        .forResult(PictureConfig.CHOOSE_REQUEST);

                break;

            // Opens the static drawer from the end edge, which is the right side in left-to-right
            // layouts.
            case R.id.btnSettings:
                MainActivity.drawer.openDrawer(Gravity.END);
                break;

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Anything other than RESULT_OK, such as a cancelled selector, leaves the shared list and
        // the screen unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);

                // The list is emptied first so the editor sees only the newly picked photo at
                // index 0.
                if (CurrentPhoto.BitmapList.size() > 0)
                    CurrentPhoto.BitmapList.clear();

                // This uses the compressed path because every selector here is configured with
                // compress(true). A photo that cannot be read opens no editor.
                Bitmap bitmap = decodeFile(selectList.get(0).getCompressPath());
                if (bitmap == null) {
                    Toast.makeText(mContext, "The photo could not be opened", Toast.LENGTH_SHORT).show();
                    return;
                }
                CurrentPhoto.setBitmapToList(bitmap);
                selectList.remove(0);

                // Replaces the content of main_page_viewer with the editor; the transaction goes
                // on the back stack, so Back returns to this screen.
                fragmentAc(R.id.main_page_viewer, new EditorFragment((Activity) mContext), "EditorFragment");
            }
        }

    }

    /**
     * Decodes in two passes: the first reads only the width and height, the second decodes the
     * pixels with inSampleSize set to a power of two chosen from those sizes. Returns null when
     * the file cannot be opened or decoded, since stream errors are only printed.
     */
    private Bitmap decodeFile(String path) {
        Bitmap b = null;
        int scale = 1;
        //Decode image size
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(path);
            BitmapFactory.decodeStream(fis, null, o);
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // scale is the smallest power of two that brings the longer side down to at most 1200: for
        // a 4000x3000 photo, 1200/4000 = 0.3, log(0.3)/log(0.5) is about 1.74, ceil gives 2, so
        // scale is 4 and the bitmap is about 1000x750. A photo 1201 pixels wide already gets scale
        // 2. If the bounds could not be read, the sizes are not above the limit and scale stays 1.
        if (o.outHeight > IMAGE_MAX_SIZE || o.outWidth > IMAGE_MAX_SIZE) {
            scale = (int) Math.pow(2, (int) Math.ceil(Math.log(IMAGE_MAX_SIZE / (double) Math.max(o.outHeight, o.outWidth)) / Math.log(0.5)));
        }
        //Decode with inSampleSize
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;
        try {
            fis = new FileInputStream(path);
            b = BitmapFactory.decodeStream(fis, null, o2);
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * Uses the tag passed in and the fixed back-stack name "1"; commit is asynchronous, so the new
     * fragment is not yet in place when this method returns.
     */
    void fragmentAc(int container, Fragment fragment, String tag) {
        FragmentTransaction transaction = this.getFragmentManager().beginTransaction();
        transaction.replace(container, fragment, tag);
        transaction.addToBackStack("1");
        transaction.commit();
    }

}
