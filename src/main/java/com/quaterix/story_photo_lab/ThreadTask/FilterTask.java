/*
 * Renders the filter thumbnail strip: each filter is applied to CurrentPhoto's scaled image and
 * the result is appended as a FilterItem to CommonFields.filterItems. run first calls
 * downloadedFilters, which renders every downloaded LUT pack, prepends each pack's config list to
 * CommonFields.basedFilters and records its position in breakIndex; then filterItemScroll records
 * each group's width; then the built-in groups are walked, skipping the prepended ones. Groups
 * hold a name at element 0 followed by Java pixel filters, config strings for the CGE handler or
 * GPUImage filters. processImageTask is a separate AsyncTask that renders only the first usable
 * filter.
 */
package com.quaterix.story_photo_lab.ThreadTask;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.quaterix.story_photo_lab.EditorFragment;
import com.quaterix.story_photo_lab.Adapter.FilterAdapter;
import com.quaterix.story_photo_lab.Common.CommonFields;
import com.quaterix.story_photo_lab.CurrentPhoto;
import com.quaterix.story_photo_lab.Database.DatabaseModel.FilterPack;
import com.quaterix.story_photo_lab.JavaFilters.IImageFilter;
import com.quaterix.story_photo_lab.JavaFilters.Image;
import com.quaterix.story_photo_lab.model.FilterItem;

import hu.don.easylut.filter.LutFilterFromResource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import org.wysaid.common.SharedContext;
import org.wysaid.nativePort.CGEImageHandler;

public class FilterTask implements Runnable {

    private Context context;
    private FilterAdapter adapter;
    /**
     * Replaced with a new list for each database pack inside downloadedFilters, so afterwards it
     * refers to the last pack's list.
     */
    private List<Object> downloadedItems; //indirilmiş filterlerin isimlerini configleri tutacağım.
    /**
     * Static, so it is shared by all instances; each run appends one width per group in
     * basedFilters order.
     */
    public static List<Integer> filterItemScrollList = new ArrayList<>();
    /**
     * Filled with 0, 1, ... n-1 for n database packs, which are exactly the positions their lists
     * take at the front of basedFilters.
     */
    List<Integer> breakIndex = new ArrayList<>();// bu indexlerdeki listeler atlanacak

    public FilterTask(Context context, FilterAdapter adapter)
    {
        this.context = context;
        this.adapter = adapter;
    }

    @Override
    public void run() {
        // Every filter in the loop is rendered from this same bitmap.
        Bitmap scaledBitmap = CurrentPhoto.getScaledImage();

        // Must come before the loop: it prepends the downloaded groups and fills breakIndex, which
        // the skip test below relies on; filterItemScroll runs after it so their widths are
        // included.
        downloadedFilters(); //indrilmiş filterleri processleme işlemleri
        filterItemScroll();
        // configIndex is the position inside the current group; it is not reset per group but set
        // to -1 after the group's last element, so each group starts at 0 on its name. For a group
        // [Warm_set, f1, f2] it goes 0 (name, skipped), 1, 2, and the items are named Warm 1 and
        // Warm 2.
        int configIndex=-1;
        int listIndex=-1;

        for (List configAry : CommonFields.basedFilters) {
           listIndex++;
            // With two database packs breakIndex is [0, 1], so groups 0 and 1, already rendered by
            // downloadedFilters, are skipped and rendering starts at group 2.
            if(listIndex<breakIndex.size() && breakIndex.get(listIndex) == listIndex)
            {
                continue; //bu kısım aslinda indirilmiş filter listesini geçiyor.
            }

            for (Object obj : configAry) {

                configIndex ++;
                // Entries of any other type, such as LutFilterFromResource, match no branch here
                // and produce no item, though configIndex still advances.
                if (obj instanceof IImageFilter && configIndex!=0 ) {

                    Image image = new Image(scaledBitmap);
                    IImageFilter filter = (IImageFilter) obj;
                    Image processedImage = filter.process(image);
                    processedImage.copyPixelsFromBuffer();

                    FilterItem filterItem = new FilterItem();

                    // The group name must contain an underscore; without one indexOf gives -1 and
                    // substring throws.
                    int delimiterIndex = ((String) configAry.get(0)).indexOf("_");
                    String name = ((String) configAry.get(0)).substring(0,delimiterIndex);
                    String type = name+" ";


                    filterItem.setName(type + configIndex);

                    Bitmap bitmap = processedImage.getImage();

                    filterItem.setThumpnail(bitmap);
                    filterItem.setGpuImageFilter(null);
                    filterItem.setConfigs(null);
                    filterItem.setEasyLutFilter(null);
                    // Exactly one of the four filter slots is set in each item, marking which kind
                    // of filter it holds; the other three are null.
                    filterItem.setJavaCodeFilter(filter);
                    filterItem.setChecked(false);

                    // The last element of a group marks the item as its category's end and resets
                    // configIndex for the next group.
                    if(configIndex == configAry.size()-1)
                    {
                        filterItem.setLastItemOfCat(true);
                        configIndex = -1;
                    }
                    else
                    {
                        filterItem.setLastItemOfCat(false);
                    }

                    CommonFields.filterItems.add(filterItem);
                }

                else if(obj instanceof String && configIndex!=0){

                    // This branch needs a current GL context before the handler can render, so a
                    // new shared context is made for every filter and released with its handler.
                    SharedContext sharedContext = SharedContext.create();
                    sharedContext.makeCurrent();

                    CGEImageHandler handler = new CGEImageHandler();
                    handler.initWithBitmap(scaledBitmap);

                    String config = (String)obj;

                    handler.setFilterWithConfig(config);


                    FilterItem filterItem = new FilterItem();

                    int delimiterIndex = ((String) configAry.get(0)).indexOf("_");
                    String name = ((String) configAry.get(0)).substring(0,delimiterIndex);
                    String type = name+" ";


                    filterItem.setName(type + configIndex);

                    // The result is read before the handler and then its context are released, and
                    // both are released for every filter, so each filter's context lives only for
                    // its own render.
                    Bitmap bitmap = handler.getResultBitmap();
                    handler.release();
                    sharedContext.release();

                    filterItem.setThumpnail(bitmap);
                    filterItem.setGpuImageFilter(null);
                    filterItem.setConfigs(config);
                    filterItem.setEasyLutFilter(null);
                    filterItem.setJavaCodeFilter(null);
                    filterItem.setChecked(false);

                    if(configIndex == configAry.size()-1)
                    {
                        filterItem.setLastItemOfCat(true);
                        configIndex = -1;
                    }
                    else
                    {
                        filterItem.setLastItemOfCat(false);
                    }

                    CommonFields.filterItems.add(filterItem);
                }
                else if(obj instanceof GPUImageFilter && configIndex!=0){ //bu kısımda gpuimagefilter kullanıyoruz.

                    // A new GPUImage is made per filter; getBitmapWithFilterApplied renders the
                    // scaled bitmap through the filter.
                    GPUImage gpuImage = new GPUImage(context);
                    gpuImage.setImage(scaledBitmap);
                    GPUImageFilter filter = (GPUImageFilter)obj;
                    gpuImage.setFilter(filter);


                    FilterItem filterItem = new FilterItem();

                    int delimiterIndex = ((String) configAry.get(0)).indexOf("_");
                    String name = ((String) configAry.get(0)).substring(0,delimiterIndex);
                    String type = name+" ";

                    filterItem.setName(type + configIndex);

                    Bitmap bitmap = gpuImage.getBitmapWithFilterApplied();

                    filterItem.setThumpnail(bitmap);
                    // The item keeps the same filter instance that sits in basedFilters, not a
                    // copy.
                    filterItem.setGpuImageFilter(filter);
                    filterItem.setConfigs(null);
                    filterItem.setEasyLutFilter(null);
                    filterItem.setJavaCodeFilter(null);
                    filterItem.setChecked(false);

                    if(configIndex == configAry.size()-1)
                    {
                        filterItem.setLastItemOfCat(true);
                        configIndex = -1;
                    }
                    else
                    {
                        filterItem.setLastItemOfCat(false);
                    }

                    CommonFields.filterItems.add(filterItem);

                }

            }


        }

    }

    //------------------------------Downloaded items process-----------------------------------------//
    private void downloadedFilters()
    {
        // Each downloaded pack is a folder directly under the app's external files directory,
        // named exactly as the pack's database name.
        String mainRoot = context.getExternalFilesDir(null).getPath() + "/";
        File folder = new File(mainRoot);
        // Listed once and reused for every database pack; the loop below iterates it directly, so
        // the directory listing must succeed.
        File subfiles[] = folder.listFiles();

        Bitmap scaledBitmap = CurrentPhoto.getScaledImage();
        int filterPack_index = -1;

        for(FilterPack filterPack: CommonFields.filterPackDBItems)
        {
            downloadedItems = new ArrayList<>();
            filterPack_index++;
            // Recorded for every database pack, even one with no folder; such a pack still gets an
            // empty list prepended.
            breakIndex.add(filterPack_index);

            for (File subfile : subfiles) {
                if (filterPack.getPackName().equals(subfile.getName())) //IF THIS PACK FILTERS IN LOCAL DATABASE
                {
                    String conf = subfile.getPath() + "/";
                    File f = new File(conf);
                    File files[] = f.listFiles();
                    // After the loop this holds the name of the last pack that had a folder.
                    CommonFields.currentFilterPack_name = filterPack.getPackName();

                    // counter is 1-based. The first file's slot in downloadedItems holds the pack
                    // name instead of its config, giving the list the same shape as a built-in
                    // group: files a.png, b.png and c.png of pack Warm_set give [Warm_set, @adjust
                    // lut b.png, @adjust lut c.png] while all three are rendered, as Warm 1 to
                    // Warm 3.
                    int counter = 0;
                for (File file : files) //tüm filterleri config halinde listeler.
                {
                    counter++;
                    int delimiterIndex = filterPack.getPackName().indexOf("_");
                    String name = filterPack.getPackName().substring(0,delimiterIndex);
                    String type = name+" ";

                    FilterItem filterItem = new FilterItem();
                    filterItem.setName(type + counter);

                    // Only the file name goes into the config, not its path.
                    String filterName = "@adjust lut "+ file.getName();
                    if(counter == 1) {
                        downloadedItems.add(filterPack.getPackName());
                    }
                    else
                    {
                        downloadedItems.add(filterName);
                    }

                    SharedContext sharedContext = SharedContext.create();
                    sharedContext.makeCurrent();
                    CGEImageHandler handler = new CGEImageHandler();
                    handler.initWithBitmap(scaledBitmap);

                    handler.setFilterWithConfig(filterName);

                    Bitmap bitmap = handler.getResultBitmap();
                    handler.release();
                    sharedContext.release();

                    filterItem.setThumpnail(bitmap);
                    filterItem.setGpuImageFilter(null);
                    filterItem.setConfigs(filterName);
                    filterItem.setEasyLutFilter(null);
                    filterItem.setJavaCodeFilter(null);
                    filterItem.setChecked(false);
                    // Files are taken in listFiles order, which is not sorted, so which file ends
                    // the category depends on that order.
                    filterItem.setLastItemOfCat(counter == files.length);

                    CommonFields.filterItems.add(filterItem);

                    }


                }
            }
            // Each pack is inserted at index 0, so with packs P1 then P2 basedFilters starts [P2,
            // P1, ...] while their items were appended to filterItems in P1, P2 order.
            CommonFields.basedFilters.add(0,downloadedItems);
       }

    }

    private void filterItemScroll()
    {
        for(int i=0;i<CommonFields.basedFilters.size();i++)
        {
            // A group's width is its filter count, size minus the name, times
            // EditorFragment.itemWidth: a name plus five filters with itemWidth 120 gives 600.
            filterItemScrollList.add( (CommonFields.basedFilters.get(i).size()-1)* EditorFragment.itemWidth );
        }
    }


    /**
     * Returns an item for the first filter it can render, skipping the group names, and stops
     * there. Any exception ends the task with null, and a null result adds nothing.
     */
    public class processImageTask extends AsyncTask<Void, Void, FilterItem> {

        /**
         * Taken when the task object is constructed, not when it executes.
         */
        Bitmap bitmap = CurrentPhoto.getScaledImage();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public FilterItem doInBackground(Void... params) {

            try {

                // Groups and their elements are scanned in order and the method returns on the
                // first element any branch can render.
                for (List<Object> configAry : CommonFields.basedFilters) {
                    for (Object obj : configAry) {
                        if(obj instanceof IImageFilter)
                        {
                            Image image = new Image(bitmap);
                            IImageFilter filter = (IImageFilter) obj;
                            Image processedImage = filter.process(image);
                            processedImage.copyPixelsFromBuffer();

                            FilterItem filterItem = new FilterItem();
                            filterItem.setName("filter");
                            Bitmap bmp = processedImage.getImage();
                            filterItem.setThumpnail(bmp);
                            filterItem.setGpuImageFilter(null);
                            filterItem.setConfigs(null);
                            filterItem.setEasyLutFilter(null);
                            filterItem.setJavaCodeFilter(filter);
                            filterItem.setChecked(false);

                            return filterItem;


                        }
                       // Element 0 of a group is its name, not a config.
                       else if(obj instanceof String && configAry.indexOf(obj) != 0){

                            SharedContext sharedContext = SharedContext.create();
                            sharedContext.makeCurrent();
                            CGEImageHandler handler = new CGEImageHandler();
                            handler.initWithBitmap(bitmap);

                            String config = (String)obj;
                            handler.setFilterWithConfig(config);

                            FilterItem filterItem = new FilterItem();
                            filterItem.setName("filter");
                            Bitmap bmp = handler.getResultBitmap();
                            handler.release();
                            sharedContext.release();
                            filterItem.setThumpnail(bmp);
                            filterItem.setGpuImageFilter(null);
                            filterItem.setConfigs(config);
                            filterItem.setEasyLutFilter(null);
                            filterItem.setJavaCodeFilter(null);
                            filterItem.setChecked(false);

                            return filterItem;
                        }
                        else if (obj instanceof GPUImageFilter) { //bu kısımda gpuimagefilter kullanıyoruz.

                            GPUImage gpuImage = new GPUImage(context);
                            gpuImage.setImage(bitmap);
                            GPUImageFilter filter = (GPUImageFilter) obj;
                            gpuImage.setFilter(filter);


                            FilterItem filterItem = new FilterItem();
                            filterItem.setName("filter");
                            Bitmap bmp = gpuImage.getBitmapWithFilterApplied();
                            filterItem.setThumpnail(bmp);
                            filterItem.setGpuImageFilter(filter);
                            filterItem.setConfigs(null);
                            filterItem.setEasyLutFilter(null);
                            filterItem.setJavaCodeFilter(null);
                            filterItem.setChecked(false);

                            return filterItem;
                        }
                        else if(obj instanceof LutFilterFromResource){
                                LutFilterFromResource lutFilter = (LutFilterFromResource)obj;
                                Bitmap lutBitmap = lutFilter.apply(bitmap);

                            FilterItem filterItem = new FilterItem();
                            filterItem.setName("filter");
                            filterItem.setThumpnail(lutBitmap);
                            filterItem.setGpuImageFilter(null);
                            filterItem.setConfigs(null);
                            filterItem.setEasyLutFilter(lutFilter);
                            filterItem.setJavaCodeFilter(null);
                            filterItem.setChecked(false);

                            return filterItem;
                        }
                    }
                }
            } 

            catch (Exception ignored) {} 

           // Reached also when no group holds an element any branch accepts.
           return null;
        }

        @Override
        protected void onPostExecute(FilterItem filterItem) {

            // onPostExecute runs on the main thread, so the item is appended to filterItems there.
            if (filterItem != null) {

                super.onPostExecute(filterItem);
                CommonFields.filterItems.add(filterItem);
            }
            
        }

    }



}
