// Stand-in for the sticker library (com.xiaopo.flying.sticker): a FrameLayout that draws its stickers
// over its children, selects one by touch, drags it and shows its icons on the selected one.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class StickerView extends FrameLayout {

    public interface OnStickerOperationListener {
        void onStickerAdded(Sticker sticker);

        void onStickerClicked(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        void onStickerDragFinished(Sticker sticker);

        void onStickerTouchedDown(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);

        void onStickerFlipped(Sticker sticker);

        void onStickerDoubleTapped(Sticker sticker);

        void onStickerDragged(Sticker sticker);
    }

    private final List<Sticker> stickers = new ArrayList<>();
    private List<BitmapStickerIcon> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float iconRadius;
    private final Matrix downMatrix = new Matrix();
    OnStickerOperationListener listener;
    private Sticker current, lastClicked;
    private BitmapStickerIcon currentIcon;
    private boolean locked, constrained;
    private float downX, downY, midX, midY, downDistance, downAngle;
    private long lastClickTime;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        iconRadius = 14 * density;
        borderPaint.setColor(0xCCFFFFFF);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setShadowLayer(density, 0, 0, 0x99000000);
        iconPaint.setColor(0x99000000);
    }

    public void addSticker(Sticker sticker) {
        addSticker(sticker, 1);
    }

    /**
     * Adds the sticker keeping its matrix's scale, shrunk to fit the view when larger, and places
     * it by position: 2 top, 4 bottom, 8 left, 16 right, centred on an axis none of these names.
     */
    public void addSticker(Sticker sticker, int position) {
        RectF r = sticker.getMappedBound();
        float fit = Math.min(getWidth() / r.width(), getHeight() / r.height());
        // The library scales every added sticker by half the fit factor about the view centre,
        // even upwards, and defers adding until the view is laid out; this stub only shrinks to
        // the full fit, and at width 0 places the sticker using zero view sizes.
        if (getWidth() > 0 && fit < 1) {
            sticker.matrix.postScale(fit, fit);
            r = sticker.getMappedBound();
        }
        float dx = (getWidth() - r.width()) / 2 - r.left, dy = (getHeight() - r.height()) / 2 - r.top;
        // The library puts a top, bottom, left or right sticker a quarter of the free space from
        // that edge, not flush against it as here.
        if ((position & 2) != 0) dy = -r.top;
        else if ((position & 4) != 0) dy = getHeight() - r.bottom;
        if ((position & 8) != 0) dx = -r.left;
        else if ((position & 16) != 0) dx = getWidth() - r.right;
        sticker.matrix.postTranslate(dx, dy);
        stickers.add(sticker);
        current = sticker;
        if (listener != null) listener.onStickerAdded(sticker);
        invalidate();
    }

    /** Puts the sticker, with its own matrix, in the place of the current one. */
    public boolean replace(Sticker sticker) {
        if (current == null || sticker == null) return false;
        // The library's replace(sticker) copies the old sticker's matrix and flip state onto the
        // new one; this stub keeps the new sticker's own matrix and flag.
        stickers.set(stickers.indexOf(current), sticker);
        current = sticker;
        invalidate();
        return true;
    }

    public boolean removeCurrentSticker() {
        if (current == null) return false;
        Sticker removed = current;
        stickers.remove(removed);
        current = null;
        if (listener != null) listener.onStickerDeleted(removed);
        invalidate();
        return true;
    }

    public Sticker getCurrentSticker() {
        return current;
    }

    public int getStickerCount() {
        return stickers.size();
    }

    /** The live list: changes to it show on the next draw. */
    public List<BitmapStickerIcon> getIcons() {
        return icons;
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
        this.icons = new ArrayList<>(icons);
        invalidate();
    }

    /** A locked view ignores touches and shows no selection. */
    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    /** A constrained view keeps the centre of a dragged sticker inside the view. */
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    /** Renders the children and the stickers, without the selection, at the view's size. */
    public Bitmap createBitmap() {
        current = null;
        measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
        layout(getLeft(), getTop(), getRight(), getBottom());
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    void flipCurrentSticker() {
        if (current == null) return;
        current.flipped = !current.flipped;
        if (listener != null) listener.onStickerFlipped(current);
        invalidate();
    }

    /** Scales and turns the current sticker about its centre as the touch moves from where it went down. */
    void zoomCurrentSticker(MotionEvent event) {
        if (current == null) return;
        float scale = (float) Math.hypot(event.getX() - midX, event.getY() - midY) / downDistance;
        current.matrix.set(downMatrix);
        current.matrix.postScale(scale, scale, midX, midY);
        current.matrix.postRotate(angle(event.getX(), event.getY()) - downAngle, midX, midY);
        invalidate();
    }

    private float angle(float x, float y) {
        return (float) Math.toDegrees(Math.atan2(y - midY, x - midX));
    }

    private BitmapStickerIcon findIcon(float x, float y) {
        if (current == null) return null;
        float[] p = current.getMappedBoundPoints();
        for (BitmapStickerIcon icon : icons) {
            if (Math.hypot(x - p[icon.gravity * 2], y - p[icon.gravity * 2 + 1]) <= iconRadius) return icon;
        }
        return null;
    }

    private Sticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) return stickers.get(i);
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !locked && ev.getActionMasked() == MotionEvent.ACTION_DOWN
                && (findIcon(ev.getX(), ev.getY()) != null || findSticker(ev.getX(), ev.getY()) != null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (locked) return false;
        float x = ev.getX(), y = ev.getY();
        // Only the first pointer is handled: unlike the library, a second finger does not
        // pinch-zoom or rotate the sticker.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                currentIcon = findIcon(x, y);
                if (currentIcon == null) {
                    current = findSticker(x, y);
                    invalidate();
                    if (current == null) return false;
                    if (listener != null) listener.onStickerTouchedDown(current);
                }
                PointF mid = current.getMappedCenterPoint();
                midX = mid.x;
                midY = mid.y;
                downDistance = (float) Math.hypot(x - midX, y - midY);
                downAngle = angle(x, y);
                downMatrix.set(current.matrix);
                if (currentIcon != null) currentIcon.event.onActionDown(this, ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentIcon != null) {
                    currentIcon.event.onActionMove(this, ev);
                } else if (current != null) {
                    current.matrix.set(downMatrix);
                    current.matrix.postTranslate(x - downX, y - downY);
                    if (constrained) {
                        PointF c = current.getMappedCenterPoint();
                        current.matrix.postTranslate(Math.max(0, Math.min(getWidth(), c.x)) - c.x,
                                Math.max(0, Math.min(getHeight(), c.y)) - c.y);
                    }
                    if (listener != null) listener.onStickerDragged(current);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (currentIcon != null) {
                    currentIcon.event.onActionUp(this, ev);
                } else if (current != null && listener != null) {
                    if (Math.hypot(x - downX, y - downY) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                        listener.onStickerClicked(current);
                        if (current == lastClicked && ev.getEventTime() - lastClickTime < ViewConfiguration.getDoubleTapTimeout()) {
                            listener.onStickerDoubleTapped(current);
                        }
                        lastClicked = current;
                        lastClickTime = ev.getEventTime();
                    } else {
                        listener.onStickerDragFinished(current);
                    }
                }
                currentIcon = null;
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                currentIcon = null;
                break;
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            canvas.save();
            canvas.concat(sticker.matrix);
            if (sticker.flipped) canvas.scale(-1, 1, sticker.getWidth() / 2f, sticker.getHeight() / 2f);
            sticker.draw(canvas);
            canvas.restore();
        }
        if (current == null || locked) return;
        float[] p = current.getMappedBoundPoints();
        canvas.drawLines(new float[]{p[0], p[1], p[2], p[3], p[2], p[3], p[6], p[7],
                p[6], p[7], p[4], p[5], p[4], p[5], p[0], p[1]}, borderPaint);
        for (BitmapStickerIcon icon : icons) {
            float x = p[icon.gravity * 2], y = p[icon.gravity * 2 + 1], r = iconRadius * 0.7f;
            canvas.drawCircle(x, y, iconRadius, iconPaint);
            icon.drawable.setBounds((int) (x - r), (int) (y - r), (int) (x + r), (int) (y + r));
            icon.drawable.draw(canvas);
        }
    }
}
