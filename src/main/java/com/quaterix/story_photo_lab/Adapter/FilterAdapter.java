/*
 * Lists the filter thumbnails from the shared CommonFields.filterItems list and tracks one
 * selected row in the static column_index. A tap records the row, marks its item checked and
 * rebinds every row. The selected row's bind then applies that item's filter to the current photo
 * (CurrentPhoto.BitmapList at EditorFragment.picListState) and shows the result in
 * EditorFragment.photoView. It uses the first engine the item carries, in this order: a GPUImage
 * filter, a CGE config, an EasyLut filter, or a Java filter run in an AsyncTask. The handles for
 * the chosen engine are published in CommonFields, and some of the others are nulled, so that
 * seekbars built on the row can adjust the result.
 */
package com.quaterix.story_photo_lab.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kongzue.dialog.v2.WaitDialog;
import com.quaterix.story_photo_lab.EditorFragment;
import com.quaterix.story_photo_lab.Common.CommonFields;
import com.quaterix.story_photo_lab.CurrentPhoto;
import com.quaterix.story_photo_lab.FilterAdjuster;
import com.quaterix.story_photo_lab.GPUImageSeekBarHelper;
import com.quaterix.story_photo_lab.Interface.ItemClickListener;
import com.quaterix.story_photo_lab.JavaFilters.IImageFilter;
import com.quaterix.story_photo_lab.JavaFilters.Image;
import com.quaterix.story_photo_lab.MyGPUImageFilters.InstaFilters.InstaFilter;
import com.quaterix.story_photo_lab.MyGPUImageFilters.InstaFilters.InstaFilterHelper;
import com.quaterix.story_photo_lab.R;
import com.quaterix.story_photo_lab.model.FilterItem;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import org.wysaid.common.SharedContext;
import org.wysaid.nativePort.CGEImageHandler;

public class FilterAdapter  extends RecyclerView.Adapter<FilterViewHolder>
{
    /**
     * Used to inflate rows, read string resources, create GPUImage and show the wait dialog.
     */
    Context context;

    /**
     * Replaced with a new instance on each GPUImage bind of the selected row.
     */
    GPUImage _gpuImage;
    /**
     * Kept across binds so that the next CGE bind can release the previous handler inside its own
     * context before creating new ones.
     */
    SharedContext _sharedContext;
    CGEImageHandler _cgeImageHandler;

    /**
     * Static, so every FilterAdapter instance shares it; -1 means no row is selected, and
     * onBindViewHolder compares it with each position.
     */
    public static int column_index = -1;

    public FilterAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.filter_item,parent,false);

        return new FilterViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull FilterViewHolder holder, int position)
    {
        holder.textView.setText(CommonFields.filterItems.get(position).getName());
        holder.textView.setBackgroundColor(Color.parseColor("#37465B"));
        holder.imageView.setImageBitmap(CommonFields.filterItems.get(position).getThumpnail());
        // The listener is set again on each bind, and clickindex is the holder's adapter position
        // at the time of the tap.
        holder.setItemClickListener(new ItemClickListener() {
            @Override
            public void onClick(View view, int clickindex)
            {
                column_index = clickindex;
                CommonFields.currentFilterItem = CommonFields.filterItems.get(clickindex);
                CommonFields.filterItems.get(clickindex).setChecked(true);
                // Rebinding every row moves the selection. For example, with column_index 1 and a
                // tap on row 3, row 1 falls into the else branch and is unchecked, while row 3
                // runs the filter branch below.
                notifyDataSetChanged();

                // The label is built from R.string.set, a space, the filter name and a question
                // mark; the same text is built again when the apply bar slides up.
                EditorFragment.tvApplyFilterText.setText(context.getResources().getText(R.string.set)+" "+CommonFields.filterItems.get(clickindex).getName()+"?");
                EditorFragment.selectedFilterItemPos = clickindex;
            }
        });

        // Only the selected row does filter work. If the item has none of the four filter kinds,
        // the row is only highlighted and the apply bar step still runs.
        if(column_index == position)
        {
            holder.textView.setTextColor(Color.BLACK);
            holder.textView.setBackgroundColor(Color.CYAN);

            // Seekbars from an earlier bind of this holder are removed first, so CreateSeekbar
            // never adds to old ones.
            holder.getSeekbarContainer().removeAllViews();

            if(CommonFields.filterItems.get(position).getGpuImageFilter() != null)
            {
                GPUImageFilter gpuImageFilter = CommonFields.filterItems.get(position).getGpuImageFilter();

                _gpuImage = new GPUImage(context);

                // Apply filter
                _gpuImage.setImage(CurrentPhoto.BitmapList.get(EditorFragment.picListState));

                // InstaFilter items go through InstaFilterHelper.getNewFilter instead of being set
                // directly; all other GPUImage filters are set as they are.
                if(gpuImageFilter instanceof InstaFilter)
                    _gpuImage.setFilter(new InstaFilterHelper(context).getNewFilter(gpuImageFilter));
                else
                    _gpuImage.setFilter(gpuImageFilter);

                // The GPUImage, CURRENT_FILTER and a FilterAdjuster all refer to the same item
                // filter, and the CGE handle is nulled so that only the GPUImage path stays
                // active.
                CommonFields.gpuImage = _gpuImage;
                EditorFragment.photoView.setImageBitmap(_gpuImage.getBitmapWithFilterApplied());

                CommonFields.cgeImageHandler = null;
                CommonFields.CURRENT_FILTER = CommonFields.filterItems.get(position).getGpuImageFilter();
                CommonFields.SELECTED_SEEKBAR_TYPE = CommonFields.SEEKBAR_TYPE.ONE_WAY;

                CommonFields.filterAdjuster = new FilterAdjuster(CommonFields.filterItems.get(position).getGpuImageFilter());

                GPUImageSeekBarHelper gpuImageSeekBarHelper = new GPUImageSeekBarHelper(CommonFields.filterItems.get(position).getGpuImageFilter());
                int seekbarCount = gpuImageSeekBarHelper.count();
                // The helper decides how many seekbars the filter gets; with a count of 0 the
                // container stays empty.
                if(seekbarCount > 0) //there is any seekbar
                {
                    holder.CreateSeekbar(seekbarCount);
                }
            }
            else if(CommonFields.filterItems.get(position).getConfigs() != null)
            {
                // The handler and context of an earlier bind are released, the handler in its own
                // context, before new ones take their place. The CGE handler needs a current OpenGL
                // context before initWithBitmap is called, and keeps it for the seekbar.
                if (_cgeImageHandler != null) {
                    _sharedContext.makeCurrent();
                    _cgeImageHandler.release();
                    _sharedContext.release();
                }
                _sharedContext = SharedContext.create();
                _sharedContext.makeCurrent(); // initialize OpenGL context

                CommonFields.SELECTED_SEEKBAR_TYPE = CommonFields.SEEKBAR_TYPE.ONE_WAY;

                // A CGE config always gets exactly one one-way seekbar, and the GPUImage and
                // adjuster handles are cleared for this path.
                holder.CreateSeekbar(1);

                _cgeImageHandler = new CGEImageHandler();
                CommonFields.filterAdjuster = null;
                CommonFields.gpuImage = null;

                // The handler must be loaded with the photo before the config is set;
                // getResultBitmap then gives the filtered image that is shown.
                _cgeImageHandler.initWithBitmap(CurrentPhoto.BitmapList.get(EditorFragment.picListState));
                _cgeImageHandler.setFilterWithConfig(CommonFields.filterItems.get(position).getConfigs());

                CommonFields.cgeImageHandler = _cgeImageHandler;
                EditorFragment.photoView.setImageBitmap(_cgeImageHandler.getResultBitmap());
            }
            else if(CommonFields.filterItems.get(position).getEasyLutFilter() != null)
            {
                // The EasyLut filter runs synchronously on the calling thread and gets no seekbar;
                // the container was already emptied above.
                Bitmap outputBitmap = CommonFields.filterItems.get(position).getEasyLutFilter().apply(CurrentPhoto.BitmapList.get(EditorFragment.picListState));

                EditorFragment.photoView.setImageBitmap(outputBitmap);

                CommonFields.cgeImageHandler = null;
                CommonFields.filterAdjuster = null;
            }
            else if(CommonFields.filterItems.get(position).getJavaCodeFilter() != null)
            {
                CommonFields.cgeImageHandler = null;
                CommonFields.filterAdjuster = null;

                IImageFilter iImageFilter = CommonFields.filterItems.get(position).getJavaCodeFilter();
                // A new task is started on each bind of this row; the photo changes only later,
                // when onPostExecute runs.
                new processImageTask(iImageFilter).execute();
            }

            // The bars are swapped only while the apply bar is INVISIBLE and the item is checked:
            // the bottom bar slides down and becomes GONE, and the apply bar slides up. If the
            // apply bar is already VISIBLE or GONE, nothing changes.
            if(holder.getApplyFilterBar().getVisibility() == View.INVISIBLE)
            {
                if(CommonFields.filterItems.get(position).isChecked())
                {
                    holder.getBottomBar().startAnimation(holder.getAnimSlideDown());
                    holder.getBottomBar().setVisibility(View.GONE);

                    EditorFragment.tvApplyFilterText.setText(this.context.getResources().getString(R.string.set) + " " + CommonFields.filterItems.get(position).getName() + "?");

                    holder.getApplyFilterBar().startAnimation(holder.getAnimSlideUp());
                    holder.getApplyFilterBar().setVisibility(View.VISIBLE);
                }
            }
        }
        else
        {
            holder.textView.setTextColor(Color.WHITE);
            holder.textView.setBackgroundColor(Color.parseColor("#37465B"));
            // Each row that binds as unselected clears its checked flag, so only rows that are
            // rebound are reset.
            CommonFields.filterItems.get(position).setChecked(false);
        }
    }

    @Override
    public int getItemCount()
    {
        // The count comes from the shared list, so any change to that list needs a notify call on
        // this adapter.
        return CommonFields.filterItems.size();
    }

    public List<FilterItem> getItemList()
    {
        // Returns the shared CommonFields list itself, not a copy made here.
        return CommonFields.filterItems;
    }

    private Bitmap combineImageIntoOne(ArrayList<Bitmap> bitmaps)
    {
        int w = 0, h = 0;
        for (int i = 0; i < bitmaps.size(); i++) {
            if (i < bitmaps.size() - 1)
                w = bitmaps.get(i).getWidth() > bitmaps.get(i + 1).getWidth() ? bitmaps.get(i).getWidth() : bitmaps.get(i + 1).getWidth();

            h += bitmaps.get(i).getHeight();
        }
        Bitmap temp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(temp);
        int top = 0;
        for (int i = 0; i < bitmaps.size(); i++) {
            Log.d("HTML", "Combine: " + i + "/" + bitmaps.size() + 1);
            top = i == 0 ? 0 : top + bitmaps.get(i).getHeight();
            canvas.drawBitmap(bitmaps.get(i), 0f, top, null);
        }
        return temp;
    }

    /**
     * The result has bmp1's size and config, with bmp2 drawn centred on top using integer
     * division. For example, a 100x80 bmp1 and a 20x10 bmp2 place bmp2 at left 50-10=40 and top
     * 40-5=35.
     */
    public static Bitmap overlay(Bitmap bmp1, Bitmap bmp2) {
        Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig());
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bmp1, new Matrix(), null);
        canvas.drawBitmap(bmp2, bmp1.getWidth()/2-bmp2.getWidth()/2, bmp1.getHeight()/2-bmp2.getHeight()/2, null);
        return bmOverlay;
    }

    /**
     * Runs one IImageFilter off the UI thread while a wait dialog is shown.
     */
    public class processImageTask extends AsyncTask<Void, Void, Bitmap> {

        private IImageFilter filter;
        WaitDialog waitDialog;

        public processImageTask(IImageFilter filter) {
            this.filter = filter;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            View customView = LayoutInflater.from(context).inflate(R.layout.wait_dialog,null);
            // The dialog is shown on the UI thread before doInBackground starts and is kept in a
            // field so that onPostExecute can dismiss it.
            waitDialog = WaitDialog.show(context,context.getResources().getString(R.string.picture_please),customView);
        }

        @Override
        public Bitmap doInBackground(Void... params) {
            Image img = null;
            try {
                try {
                    // The Image wraps the current photo; when filter is null, that photo's image
                    // is returned without processing.
                    img = new Image(CurrentPhoto.BitmapList.get(EditorFragment.picListState));
                    if (filter != null) {
                        img = this.filter.process(img);
                        // copyPixelsFromBuffer is called after process and before getImage reads
                        // the resulting bitmap.
                        img.copyPixelsFromBuffer();
                    }
                    return img.getImage();
                } catch (Exception e) {
                    // a failed filter falls through to the cleanup and yields no bitmap
                    Log.e("FilterAdapter", "Java filter failed", e);
                }
                // This point is reached only after an exception. destImage is recycled and nulled
                // if it is not already recycled, and the method returns null.
                if (img != null && !img.destImage.isRecycled()) {
                    img.destImage.recycle();
                    img.destImage = null;
                    System.gc();
                }
            } finally {
                if (img != null && img.image.isRecycled()) {
                    img.image.recycle();
                    img.image = null;
                    System.gc();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap b) {
            // The photo is shown only when a bitmap came back; the dialog is dismissed either way.
            if (b != null) {
                super.onPostExecute(b);

                EditorFragment.photoView.setImageBitmap(b);
            }
            waitDialog.doDismiss();
        }
    }
}
