/*
 * Fills a caller-owned list with blend overlay items decoded from drawable resources. The
 * constructor groups the resource ids into blendList in a fixed order, and run appends one item
 * without a thumbnail followed by one item per resource, decoding each bitmap on the thread that
 * runs the task.
 */
package com.quaterix.story_photo_lab.ThreadTask;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.quaterix.story_photo_lab.Adapter.BlendAdapter;
import com.quaterix.story_photo_lab.R;
import com.quaterix.story_photo_lab.model.BlendItem;

import java.util.ArrayList;
import java.util.List;

public class BlendTask implements Runnable {

    private Context context;
    private List<BlendItem> items;
    private BlendAdapter adapter;

    /**
     * Group order here fixes item positions: with the empty item at 0, hearts take 1-2, dust 3-9,
     * bokeh 10-15, weather 16-18 and flames 19-24.
     */
    private List<int[]> blendList = new ArrayList<>();

    private int[] loveList = {R.drawable.hearth_1,R.drawable.hearth_2};
    private int[] dustList = {R.drawable.dust_1,R.drawable.dust_2,R.drawable.dust_3,R.drawable.dust_4,R.drawable.dust_5,R.drawable.dust_6,R.drawable.dust_7};
    private int[] bokehList = {R.drawable.bokeh_1,R.drawable.bokeh_2,R.drawable.bokeh_3,R.drawable.bokeh_4,R.drawable.bokeh_5,R.drawable.bokeh_6};
    private int[] weatherList = {R.drawable.rain_1,R.drawable.rain_2,R.drawable.snow_1};
    private int[] flameList = {R.drawable.flames_1,R.drawable.flames_2,R.drawable.flames_3,R.drawable.flames_4,R.drawable.flames_5,R.drawable.flames_6};

    public BlendTask(Context context, List<BlendItem> items, BlendAdapter adapter)
    {
        this.context = context;
        this.items = items;
        this.adapter = adapter;

        blendList.add(loveList);
        blendList.add(dustList);
        blendList.add(bokehList);
        blendList.add(weatherList);
        blendList.add(flameList);
    }

    @Override
    public void run() {

        // The first item has no thumbnail and stands before every overlay; each call to run
        // appends another 25 items to the same list.
        BlendItem item = new BlendItem();
        item.setThumpnail(null);
        item.setChecked(false);
        items.add(item);

        for(int i=0;i<blendList.size();i++)
        {
            for(int a=0;a<blendList.get(i).length;a++)
            {
                BlendItem blendItem = new BlendItem();
                blendItem.setThumpnail(BitmapFactory.decodeResource(context.getResources(),blendList.get(i)[a]));
                blendItem.setChecked(false);
                items.add(blendItem);
            }
        }

    }
}
