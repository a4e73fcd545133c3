/*
 * Lets the user paint red finger strokes on a copy of the static currentImage, which must be set
 * before the activity starts. BrushView fits the copy to the view with a matrix. It maps each
 * touch back into bitmap pixels through the inverse matrix, previews the stroke in progress, and
 * commits it into the copy when the finger lifts. Accept hands the copy to the editor's photo view
 * and its accept step, and both buttons then finish the activity. The two static flags are set in
 * onCreate and cleared in onDestroy, so they describe a live instance only between those calls.
 */
package com.quaterix.story_photo_lab.brushes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.quaterix.story_photo_lab.EditorFragment;

/**
 * Brush screen: finger strokes paint on a copy of currentImage. Accept pushes the painted photo
 * into the editor's history; Cancel or back leaves it unchanged.
 */
public class BrushesActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Read once, in onCreate, when BrushView copies it; a null here fails at that copy.
     */
    public static Bitmap currentImage;
    /**
     * True from onCreate until onDestroy of the current instance.
     */
    public static boolean isActiveBrushes;
    public static BrushesActivity brushesActivity;

    private BrushView brushView;
    private Button btnAccept;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isActiveBrushes = true;
        brushesActivity = this;

        // BrushView paints on its own copy, so currentImage itself never receives a stroke.
        brushView = new BrushView(this, currentImage);
        Button btnCancel = new Button(this);
        btnCancel.setText("Cancel");
        btnCancel.setOnClickListener(this);
        btnAccept = new Button(this);
        btnAccept.setText("Accept");
        btnAccept.setOnClickListener(this);

        LinearLayout bar = new LinearLayout(this);
        // Zero width with weight 1 on both buttons splits the bar into two equal halves.
        bar.addView(btnCancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(btnAccept, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Zero height with weight 1 gives the brush view all the height the button bar leaves.
        root.addView(brushView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(bar);
        setContentView(root);
    }

    @Override
    public void onClick(View view) {
        // Cancel skips this block and only finishes, so nothing reaches the editor.
        if (view == btnAccept) {
            // Same path as the editor's own Accept: the preview becomes the new history entry.
            EditorFragment.photoView.setImageBitmap(brushView.bitmap);
            EditorFragment.acceptNewFilter();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared after super.onDestroy so the flags no longer point at a finished screen.
        isActiveBrushes = false;
        brushesActivity = null;
    }

    /**
     * Shows the photo fitted to the view and draws each finger stroke as a Path onto a mutable copy.
     */
    static class BrushView extends View {
        /**
         * Package-visible so onClick can hand it to the editor; holds every committed stroke.
         */
        final Bitmap bitmap;
        private final Canvas canvas;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private final Matrix matrix = new Matrix(), inverse = new Matrix();

        BrushView(Context context, Bitmap image) {
            super(context);
            // The copy is requested mutable because a Canvas cannot be built on an immutable
            // bitmap.
            bitmap = image.copy(Bitmap.Config.ARGB_8888, true);
            canvas = new Canvas(bitmap);
            paint.setColor(Color.RED);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldW, int oldH) {
            // CENTER keeps the aspect ratio: a 300x100 photo in a 600x400 view scales by 2 to
            // 600x200, shifted down 100 to sit in the middle.
            matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
            // For that example, at density 2 the 24 screen pixels of the stroke map to a width of
            // 12 bitmap pixels.
            matrix.invert(inverse);
            // 12dp on screen, whatever the photo's scale.
            paint.setStrokeWidth(inverse.mapRadius(12 * getResources().getDisplayMetrics().density));
        }

        @Override
        protected void onDraw(Canvas c) {
            // The bitmap is drawn through the matrix. Concatenating the same matrix afterwards
            // lets the path, kept in bitmap coordinates, land exactly over it.
            c.drawBitmap(bitmap, matrix, null);
            c.concat(matrix);
            // Only the stroke still being drawn is painted here; finished strokes are already
            // inside bitmap.
            c.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // With scale 2 and a 100 offset, a touch at (200, 150) maps to bitmap pixel (100, 25).
            float[] p = {event.getX(), event.getY()};
            inverse.mapPoints(p);
            // Other actions, such as a cancel, leave the path as it is and only trigger a redraw.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    path.moveTo(p[0], p[1]);
                    break;
                case MotionEvent.ACTION_MOVE:
                    path.lineTo(p[0], p[1]);
                    break;
                case MotionEvent.ACTION_UP:
                    path.lineTo(p[0], p[1]);
                    // The stroke is committed into the copy; the reset keeps onDraw from drawing
                    // it a second time and starts the next stroke empty.
                    canvas.drawPath(path, paint);
                    path.reset();
                    break;
            }
            invalidate();
            // Returning true claims the gesture, so the MOVE and UP events keep arriving here.
            return true;
        }
    }
}
