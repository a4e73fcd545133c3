/*
 * Opens a bottom dialog for the current sticker when a finger lifts off its options icon, offering
 * a mask spinner and an opacity slider. Both controls share one MaskedDrawableBitmapShader built
 * from CommonFields.selectedSticker, plus a one-element holder for the masked sticker once it
 * exists. Picking a mask above position 0 cuts the picture with that mask's alpha, wraps it in a
 * new sticker placed at the current sticker's first mapped corner, and swaps it into the
 * StickerView. The slider maps 0–100 percent onto 0–255 alpha for the drawable and, before any
 * mask is picked, for the current sticker itself.
 */
package com.quaterix.story_photo_lab;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.quaterix.story_photo_lab.Common.CommonFields;
import com.quaterix.story_photo_lab.MaskedDrawable.MaskedDrawableBitmapShader;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerIconEvent;
import com.xiaopo.flying.sticker.StickerView;

import me.shaohui.bottomdialog.BottomDialog;

public class OptionsEvent implements StickerIconEvent {

    /**
     * Indexed by spinner position; position 0 is never applied as a mask, because selections at 0
     * are skipped.
     */
    private static final Integer[] maskShapes = {
            R.drawable.mask_null,
            R.drawable.mask_1,
            R.drawable.mask_2,
            R.drawable.mask_5,
            R.drawable.mask_6,
    };

    /**
     * Must be an AppCompatActivity, since onActionUp casts it to reach the support fragment
     * manager.
     */
    Context context;

    public OptionsEvent(Context context){
        this.context = context;
    }

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {

    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {

    }

    /**
     * Down and move do nothing, so the dialog opens only on the up event.
     */
    @Override
    public void onActionUp(final StickerView stickerView, MotionEvent event) {
        BottomDialog.create(((AppCompatActivity) context).getSupportFragmentManager())
                .setViewListener(new BottomDialog.ViewListener() {
                    @Override
                    public void bindView(View v) {
                        // Shared by both listeners, so a mask picked later keeps the alpha already
                        // set, and alpha changes reach the masked sticker.
                        final MaskedDrawableBitmapShader myDrawable = new MaskedDrawableBitmapShader();
                        myDrawable.setPictureBitmap(CommonFields.selectedSticker);
                        // A one-element array lets the anonymous listeners swap the reference; it
                        // stays null until a mask above position 0 is chosen.
                        final Sticker[] sticker = {null};
                        Spinner spinner = v.findViewById(R.id.spnStickerMask);
                        spinner.setAdapter(new MySpinnerAdapter());
                        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                                // The spinner's first selection of position 0 leaves the sticker
                                // untouched.
                                if(position > 0) {
                                    // extractAlpha keeps only the mask's alpha channel, which is
                                    // the shape the picture is cut to.
                                    myDrawable.setMaskBitmap(BitmapFactory.decodeResource(context.getResources(), maskShapes[position]).extractAlpha());
                                    sticker[0] = new MyDrawableSticker(myDrawable);
                                    // Width comes from the current sticker and height from the
                                    // masked drawable; bound points [0] and [1] are the x and y of
                                    // the current sticker's first mapped corner.
                                    sticker[0].setMatrix(freshInsetMatrix(sticker[0], stickerView.getCurrentSticker().getWidth(), myDrawable.getIntrinsicHeight(), stickerView.getCurrentSticker().getMappedBoundPoints()[0], stickerView.getCurrentSticker().getMappedBoundPoints()[1]));
                                    stickerView.replace(sticker[0]);
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });
                        SeekBar sbStickerAlpha = v.findViewById(R.id.sbStickerAlpha);
                        // Starts at full opacity, since 100 percent maps to 255.
                        sbStickerAlpha.setProgress(100);
                        sbStickerAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                // Integer math truncates, so progress 50 gives 255 * 50 / 100 =
                                // 127.
                                myDrawable.setAlpha(range(progress, 0, 255));
                                // Before any mask is chosen, the sticker as it is takes the alpha.
                                if (sticker[0] == null) {
                                    stickerView.getCurrentSticker().setAlpha(range(progress, 0, 255));
                                    stickerView.invalidate();
                                }
                                stickerView.replace(sticker[0]);
                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {

                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {

                            }
                        });
                    }
                })
                .setLayoutRes(R.layout.sticker_options_layout)
                .setDimAmount(0.1f)
                .setCancelOutside(true)
                .setTag("StickerOptionsDialog")
                .show();
    }

    /**
     * Maps a percentage linearly onto start..end; for example range(40, 0, 255) = 10200 / 100 =
     * 102.
     */
    private static int range(int percentage, int start, int end) {
        return (end - start) * percentage / 100 + start;
    }

    /**
     * Builds a matrix that scales the sticker to fill the given area and puts its origin at
     * (newStickerX, newStickerY).
     */
    private Matrix freshInsetMatrix(Sticker sticker, float stickerAreaWidth, float stickerAreaHeight, float newStickerX, float newStickerY) {
        final float stickerWidth = sticker.getWidth();
        final float stickerHeight = sticker.getHeight();
        final float scaleX = stickerAreaWidth / stickerWidth;
        final float scaleY = stickerAreaHeight / stickerHeight;
        Matrix matrix = new Matrix();
        // The offset is divided by the scale first because postScale multiplies it back: with
        // scaleX 2 and x 50, the translation becomes 25, then 50 after scaling.
        matrix.postTranslate(newStickerX / scaleX, newStickerY / scaleY);
        matrix.postScale(scaleX, scaleY);
        return matrix;
    }

    /**
     * Spinner rows each show one mask drawable, and item ids are simply positions.
     */
    private class MySpinnerAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return maskShapes.length;
        }

        @Override
        public Integer getItem(int i) {
            return maskShapes[i];
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder = null;

            // Recycled rows reuse the ImageView cached in the tag, so findViewById runs only when
            // a row is first inflated.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.spinner_sticker_mask_row, parent, false);
                holder = new ViewHolder();
                holder.imageViewShapes = view.findViewById(R.id.spinnerImage);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.imageViewShapes.setImageDrawable(context.getResources().getDrawable(maskShapes[position]));
            return view;
        }
    }

    private static class ViewHolder {
        ImageView imageViewShapes;
    }
}
