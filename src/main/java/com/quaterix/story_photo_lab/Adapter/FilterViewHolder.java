/*
 * Builds the adjustment controls for a chosen filter: a hold-to-compare button plus one or more
 * stacked sliders, whose moves feed the inherited filtreUygula methods or the cge handler's
 * intensity. A tap on the item itself is forwarded with its adapter position to an
 * ItemClickListener set from outside. CreateSeekbar relies on the inherited getActivity,
 * getViewsContainer and getSeekbarContainer. It reads shared state in CommonFields and
 * EditorFragment statics: the selected slider type, the current photo index and the active image
 * handlers. The button and sliders are lifted above the views container by translating them upward
 * by its layout height.
 */
package com.quaterix.story_photo_lab.Adapter;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.quaterix.story_photo_lab.EditorFragment;
import com.quaterix.story_photo_lab.Common.CommonFields;
import com.quaterix.story_photo_lab.CurrentPhoto;
import com.quaterix.story_photo_lab.Interface.ItemClickListener;
import com.quaterix.story_photo_lab.R;
import com.quaterix.story_photo_lab.TwoWaysSeekBar;

import java.util.ArrayList;
import java.util.List;

class FilterViewHolder extends EditorFragment.FilterMethods implements View.OnClickListener {

    /**
     * Receives item clicks; it must be set before the first tap, since onClick calls it directly.
     */
    ItemClickListener itemClickListener;
    public TextView textView;
    public ImageView imageView;
    public CardView cardView;


    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Binds the three child views and registers this holder as the click listener of the whole
     * item view.
     */
    public FilterViewHolder(View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.tvFilterTitle);
        imageView = itemView.findViewById(R.id.img_FilterThumpnail);
        cardView = itemView.findViewById(R.id.cvFilter);
        itemView.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // getAdapterPosition gives the item's current position, or RecyclerView.NO_POSITION (-1)
        // while the holder has none.
        itemClickListener.onClick(view, getAdapterPosition());
    }


    /**
     * Adds one compare button and count sliders to the seekbar container. The selected slider type
     * picks TwoWaysSeekBar or the platform SeekBar; if it matches neither, only the button is
     * added. Each slider callback re-reads every slider, so the filter is applied with the full
     * set of current values, not just the moved one.
     */
    @Override
    public void CreateSeekbar(int count) {

        ImageButton imageButton = new ImageButton(getActivity());
        imageButton.setImageDrawable(getActivity().getDrawable(R.drawable.ic_preview));
        imageButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.oval_button));

        RelativeLayout.LayoutParams buttonLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        buttonLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        buttonLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Margins are converted to pixels: 6dp left, 12dp right and 17dp bottom, with no top
        // margin.
        buttonLayoutParam.setMargins(dp2px(6), 0, dp2px(12), dp2px(17));
        imageButton.setLayoutParams(buttonLayoutParam);
        // The button stays aligned to the parent bottom but is shifted up by the container's
        // height, so it sits above that container.
        imageButton.setTranslationY(-getViewsContainer().getLayoutParams().height);

        // Holding the button shows the original photo, releasing it restores the filtered result
        imageButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On press, the unfiltered bitmap for the current list state index is shown.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    EditorFragment.photoView.setImageBitmap(CurrentPhoto.BitmapList.get(EditorFragment.picListState));
                }
                // On release, the filtered result returns; if both handlers exist, the cge result
                // is set last and is the one that stays visible.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (CommonFields.gpuImage != null) {
                        EditorFragment.photoView.setImageBitmap(CommonFields.gpuImage.getBitmapWithFilterApplied());
                    }
                    if (CommonFields.cgeImageHandler != null) {
                        EditorFragment.photoView.setImageBitmap(CommonFields.cgeImageHandler.getResultBitmap());
                    }
                }
                // Returning false leaves the event unconsumed, so the button's own touch handling
                // still runs.
                return false;
            }
        });
        getSeekbarContainer().addView(imageButton);

        if (CommonFields.SELECTED_SEEKBAR_TYPE == CommonFields.SEEKBAR_TYPE.TWO_WAYS) {
            final List<TwoWaysSeekBar> seekBarList = new ArrayList<>();
            // count sets how many sliders are built; the callbacks only have branches for counts
            // 1, 2 and 3.
            for (int i = 0; i < count; i++) {

                seekBarList.add(new TwoWaysSeekBar(getActivity()));

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(dp2px(50), 0, dp2px(60), dp2px(18));
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                seekBarList.get(i).setLayoutParams(layoutParams);
                // Each further slider sits another 60dp higher. With a 300px container at density
                // 2, slider 2 moves by -300 - 120*2 = -540px.
                if (i == 0)
                    seekBarList.get(i).setTranslationY(-getViewsContainer().getLayoutParams().height);
                else
                    seekBarList.get(i).setTranslationY(-getViewsContainer().getLayoutParams().height - (dp2px(60) * i));


                seekBarList.get(i).setOnSeekBarChangeListener(new TwoWaysSeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(TwoWaysSeekBar Seekbar, double progress) {

                        if (count == 1) {

                            // TwoWaysSeekBar reports progress as a double, and the fraction is
                            // truncated to int here.
                            filtreUygula(EditorFragment.photoView, (int) seekBarList.get(0).getProgress());

                        } else if (count == 2) {

                            filtreUygula(EditorFragment.photoView, (int) seekBarList.get(0).getProgress(), (int) seekBarList.get(1).getProgress());

                        } else if (count == 3) {

                            filtreUygula(EditorFragment.photoView, (int) seekBarList.get(0).getProgress(), (int) seekBarList.get(1).getProgress(),
                                    (int) seekBarList.get(2).getProgress());
                        }
                    }

                    @Override
                    public void onProgressBefore() {

                    }

                    @Override
                    public void onProgressAfter() {

                    }
                });

                getSeekbarContainer().addView(seekBarList.get(i));

            }
        }
        if (CommonFields.SELECTED_SEEKBAR_TYPE == CommonFields.SEEKBAR_TYPE.ONE_WAY) {

            final List<SeekBar> seekBarList = new ArrayList<>();
            for (int i = 0; i < count; i++) {

                seekBarList.add(new SeekBar(getActivity()));
                seekBarList.get(i).setSplitTrack(false);
                seekBarList.get(i).setProgressDrawable(getActivity().getResources().getDrawable(R.drawable.seekbar_bg));
                seekBarList.get(i).setThumb(getActivity().getResources().getDrawable(R.drawable.vec_thumb));

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(dp2px(50), 0, dp2px(60), dp2px(18));

                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                seekBarList.get(i).setLayoutParams(layoutParams);

                if (i == 0)
                    seekBarList.get(i).setTranslationY(-getViewsContainer().getLayoutParams().height);
                else
                    seekBarList.get(i).setTranslationY(-getViewsContainer().getLayoutParams().height - (dp2px(60) * i));

                // The value is set before the listener is attached, so it starts at 100 without
                // triggering a filter call.
                seekBarList.get(i).setProgress(100);

                seekBarList.get(i).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                        // For counts 1 to 3 each branch returns early. The cge branch below
                        // therefore runs only when filterAdjuster is null or the count is outside
                        // 1 to 3.
                        if (CommonFields.filterAdjuster != null) {

                            if (count == 1) {

                                filtreUygula(EditorFragment.photoView, seekBarList.get(0).getProgress());
                                return;

                            } else if (count == 2) {

                                filtreUygula(EditorFragment.photoView, seekBarList.get(0).getProgress(), seekBarList.get(1).getProgress());
                                return;

                            } else if (count == 3) {

                                filtreUygula(EditorFragment.photoView, seekBarList.get(0).getProgress(), seekBarList.get(1).getProgress(),
                                        seekBarList.get(2).getProgress());
                                return;
                            }
                        }
                        if (CommonFields.cgeImageHandler != null) {

                            // Only the moved bar's progress is used here; range turns 50 into an
                            // intensity of 0.5.
                            CommonFields.cgeImageHandler.setFilterIntensity(range(progress, 0.0f, 1.0f));
                            EditorFragment.photoView.setImageBitmap(CommonFields.cgeImageHandler.getResultBitmap());

                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }

                });

                getSeekbarContainer().addView(seekBarList.get(i));

            }
        }


    }

    /**
     * Converts dp to pixels and rounds to the nearest pixel: 50dp at density 2.75 gives 137.5 +
     * 0.5, truncated to 138px.
     */
    public int dp2px(float dp) {
        float density = getActivity().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }


    // Maps a 0..100 percentage onto the range [min, max]
    private Float range(int precent, float min, float max) {
        // For example, precent 25 with min 0 and max 1 gives 0 + 1 * 25 / 100 = 0.25.
        return min + ((max - min) * precent) / 100.0f;
    }

}
