/*
 * Shows a blurred, outlined rendering of a fixed drawable, with a seek bar that picks the blur
 * radius. onCreate decodes the source bitmap once, renders it at the starting radius and wires
 * both listeners. The seek bar only stores the radius and updates its label. The button re-runs
 * processingBitmap_Blur on the stored source so the new radius takes effect. Each render allocates
 * a new result bitmap.
 */
package com.quaterix.story_photo_lab.MaskedDrawable;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quaterix.story_photo_lab.R;

public class AndroidBitmapProcessingActivity extends Activity {
    ImageView imageView_Source, imageAfter;
    TextView blurText;
    SeekBar blurBar;
    Button doProcess;

    Bitmap bitmap_Source;
    Bitmap bitmap_Dest;

    /**
     * Blur radius passed to both BlurMaskFilters. It is written by the seek bar listener and read
     * by processingBitmap_Blur, and stays 1 until the bar moves.
     */
    int blurValue = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blur_process);
        imageAfter = findViewById(R.id.imageAfter);
        blurText = findViewById(R.id.blurText);
        blurBar = findViewById(R.id.blurBar);
        doProcess = findViewById(R.id.doProcess);

        bitmap_Source = BitmapFactory.decodeResource(this.getResources(), R.drawable.emoji_crying);

        Bitmap processed = processingBitmap_Blur(bitmap_Source);
        imageAfter.setImageBitmap(processed);

        blurBar.setOnSeekBarChangeListener(blurBarChangeListener);
        doProcess.setOnClickListener(doProcessClickListener);
    }

    Button.OnClickListener doProcessClickListener = new Button.OnClickListener() {
        @Override
        public void onClick(View v) {
            imageAfter.setImageBitmap(processingBitmap_Blur(bitmap_Source));
        }
    };

    SeekBar.OnSeekBarChangeListener blurBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Progress 0 gives radius 1 and progress 24 gives 25.
            blurValue = 1 + progress; // shift progress so the blur radius is at least 1
            blurText.setText(String.valueOf(blurValue));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    /**
     * Builds the result in three passes on a new zero-filled bitmap of the source's size. First a
     * white silhouette is drawn from the source's alpha. Then an outer blur adds a white halo of
     * about blurValue pixels around it. Last, the source itself is drawn through an inner blur
     * that softens it only inside its own outline.
     */
    private Bitmap processingBitmap_Blur(Bitmap bm){
        int w = bm.getWidth();
        int h = bm.getHeight();

        Paint blurPaint = new Paint();

        // RGB_565 has no alpha channel, so pixels that no pass touches stay black instead of
        // transparent.
        Bitmap blurredBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(blurredBitmap);

        // An alpha-only bitmap is drawn tinted with the paint's color, which is why the color is
        // set to white before the first two passes.
        Bitmap extractAlpha = bm.extractAlpha();

        blurPaint.setColor(Color.WHITE);
        canvas.drawBitmap(extractAlpha, 0, 0, blurPaint);

        // OUTER keeps only the part of the blur that falls outside the shape, so this pass adds a
        // glow without covering the silhouette.
        blurPaint.setMaskFilter(new BlurMaskFilter(blurValue, BlurMaskFilter.Blur.OUTER));
        canvas.drawBitmap(extractAlpha, 0, 0, blurPaint);

        blurPaint.setMaskFilter(new BlurMaskFilter(blurValue, BlurMaskFilter.Blur.INNER));
        canvas.drawBitmap(bm, 0, 0, blurPaint);

        return blurredBitmap;
    }
}
