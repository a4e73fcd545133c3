/*
 * Lists sticker packs and handles a tap in one of three ways. The first row opens the gallery
 * picker for a custom sticker, and a pack flagged new is handed to DownloadFileManager. Any other
 * pack opens a bottom dialog whose grid is filled in the background from the pack's folder under
 * the app's external files directory. The tapped position is kept in pos, which the dialog's
 * loader reads to choose the folder, and in column_index, which lets each rebind clear the other
 * packs' checked flag. The dialog lives in a static field so StickerAdapter can dismiss it after a
 * sticker is chosen.
 */
package com.quaterix.story_photo_lab.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.quaterix.story_photo_lab.EditorFragment;
import com.quaterix.story_photo_lab.Common.CommonFields;
import com.quaterix.story_photo_lab.Database.DatabaseModel.StickPack;
import com.quaterix.story_photo_lab.Database.DownloadFileManager;
import com.quaterix.story_photo_lab.Interface.ItemClickListener;
import com.quaterix.story_photo_lab.MainActivity;
import com.quaterix.story_photo_lab.PicassoEngine;
import com.quaterix.story_photo_lab.R;
import com.quaterix.story_photo_lab.model.StickItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.shaohui.bottomdialog.BottomDialog;

public class StickPackAdapter extends RecyclerView.Adapter<ViewHolder> {


    StickerAdapter stickerAdapter;
    Context context;
    List<StickPack> items;
    /**
     * Static so StickerAdapter can dismiss the open dialog; each selectStickerDialog call replaces
     * it.
     */
    public static BottomDialog bottomdialog;
    /**
     * This list is passed to each new StickerAdapter and is cleared whenever the dialog view is
     * bound.
     */
    List<StickItem> stickItems = new ArrayList<>();
    RecyclerView.LayoutManager stickerLayoutManager;
    RecyclerView recyclerView;

    /**
     * Last tapped position, which the dialog's background loader reads later to find the pack
     * folder.
     */
    int pos = 0;

    public StickPackAdapter(Context context, List<StickPack> items) {
        this.items = items;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.pack_item, parent, false);
        return new ViewHolder(itemView);
    }


    /**
     * -1 means no pack has been tapped yet, so early binds uncheck every pack.
     */
    int column_index = -1;

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        holder.imageView.setImageBitmap(items.get(position).getThumbnail());

        // Underscores become spaces for display, so Cute_Cats shows as Cute Cats.
        String tvName = items.get(position).getPackName().replace("_", " ");
        holder.textView.setText(tvName);

        // Row 0 is the custom-sticker entry and is the only row that shows the second animation;
        // the first animation marks packs flagged new.
        if (position == 0) {
            holder.lottieAnimationView2.setVisibility(View.VISIBLE);
        } else {
            holder.lottieAnimationView2.setVisibility(View.GONE);
        }
        if (items.get(position).isNewPack()) {
            holder.lottieAnimationView.setVisibility(View.VISIBLE);
        } else {
            holder.lottieAnimationView.setVisibility(View.GONE);
        }

        // A new listener is set on every bind; its pos argument is the holder's adapter position
        // at tap time.
        holder.setItemClickListener(new ItemClickListener() {
            @Override
            public void onClick(View view, int pos) {

                StickPackAdapter.this.pos = pos;

                if (pos == 0) {

                    // The first item lets the user pick a custom sticker from the gallery or camera
                    PictureSelector.create((Activity) context).openGallery(PictureMimeType.ofImage())
                            .theme(R.style.picture_default_style)
                            .imageEngine(PicassoEngine.get())
                            .imageSpanCount(4)
                            .selectionMode(PictureConfig.SINGLE)
                            .previewImage(true)
                            .isCamera(true)
                            .isZoomAnim(true)
                            .enableCrop(true)
                            .compress(true)
                            .cropCompressQuality(50)
                            .synOrAsy(true)
                            .hideBottomControls(false)
                            .freeStyleCropEnabled(true)
                            .circleDimmedLayer(false)
                            .showCropFrame(true)
                            .showCropGrid(true)
                            .selectionMedia(MainActivity.selectList)
                            .isDragFrame(true)
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                    // The context must be an Activity. The picker's result comes back to that
                    // activity under CHOOSE_REQUEST, and this flag marks it as a sticker to add.
                    CommonFields.isAddingSticker = true;
                    // A fourth, options icon is added only when exactly three are present, so
                    // repeated taps do not stack copies. StickerAdapter removes index 3 again
                    // after a pack sticker is added.
                    if (EditorFragment.stickerView.getIcons().size() == 3) {
                        EditorFragment.stickerView.getIcons().add(EditorFragment.optionsIcon);
                    }
                } else {

                    // New packs are fetched rather than opened. The pack name serves as the folder
                    // name, the same name the dialog loader appends to the external files path.
                    if (items.get(pos).isNewPack()) {

                        if (items.get(pos).getPackName() != null) {

                            String folderName = items.get(pos).getPackName(), fileName = items.get(pos).getFileName();
                            new DownloadFileManager(context, folderName, fileName);


                        }
                    } else {

                        selectStickerDialog().show();
                    }
                }

                // Recording the position before notifyDataSetChanged makes every rebind uncheck
                // all other packs, leaving only this one checked.
                column_index = pos;
                CommonFields.currentStickerPack = items.get(pos);
                items.get(pos).setChecked(true);
                notifyDataSetChanged();

            }
        });

        if (column_index != position) {
            items.get(position).setChecked(false);

        }
    }

    /**
     * Builds a fresh dialog on each call and stores it in the static field; the context must be an
     * AppCompatActivity for the fragment manager cast.
     */
    private BottomDialog selectStickerDialog() {
        bottomdialog = BottomDialog.create(((AppCompatActivity) context).getSupportFragmentManager())
                .setViewListener(new BottomDialog.ViewListener() {
                    @Override
                    public void bindView(View v) {
                        // Clearing first keeps a reopened dialog from showing the previous pack's
                        // stickers alongside the new ones.
                        stickItems.clear();
                        stickerLayoutManager = new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false);
                        stickerAdapter = new StickerAdapter(context, stickItems);
                        recyclerView = v.findViewById(R.id.rvSelectSticker);
                        recyclerView.setLayoutManager(stickerLayoutManager);
                        recyclerView.setAdapter(stickerAdapter);

                        // The files are decoded off the UI thread; each sticker joins the list on
                        // the UI thread as it is ready.
                        new AsyncTask<Void, StickItem, Void>() {
                            @Override
                            protected Void doInBackground(Void... voids) {

                                // A pack named Cute_Cats resolves to the external files directory
                                // plus /Cute_Cats.
                                String path = context.getExternalFilesDir(null).getPath() + "/" + items.get(pos).getPackName();
                                File f = new File(path);
                                File[] files = f.listFiles();

                                // listFiles returns null when the folder is missing or unreadable;
                                // such a pack lists no stickers.
                                if (files == null) return null;
                                for (File file : files) {

                                    // Every file in the folder is decoded and published as its own
                                    // StickItem, so the grid grows one item at a time.
                                    Bitmap thumpnail = BitmapFactory.decodeFile(file.getPath());
                                    StickItem stickItem = new StickItem(thumpnail, false);
                                    publishProgress(stickItem);

                                }

                                return null;
                            }

                            @Override
                            protected void onProgressUpdate(StickItem... stickItem) {
                                // onProgressUpdate runs on the UI thread, where the adapter's list
                                // can be changed and the adapter notified.
                                stickItems.add(stickItem[0]);
                                stickerAdapter.notifyDataSetChanged();
                            }
                        }.execute();
                        ImageButton imageButton = v.findViewById(R.id.btnSelectStickerCancel);
                        imageButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                bottomdialog.dismiss();
                            }
                        });
                    }
                })
                .setLayoutRes(R.layout.sticker_select_dialog_layout)
                .setCancelOutside(true);

        return bottomdialog;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns the adapter's own list, so changes made through it affect what is shown.
     */
    public List<StickPack> getItemList() {
        return items;
    }

}
