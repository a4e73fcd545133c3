// Stand-in for the puzzle library (com.xiaopo.flying.puzzle): a view that lays a PuzzleLayout's areas
// over its size and draws each piece's photo cropped into its area, with gaps, rounded corners and
// lines; a touch selects a piece and drags its photo, which slides back to cover its area when let go.
package com.xiaopo.flying.puzzle;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PuzzleView extends View {
    public interface OnPieceSelectedListener {
        void onPieceSelected(PuzzlePiece piece, int position);
    }

    private PuzzleLayout layout;
    private final List<PuzzlePiece> pieces = new ArrayList<>();
    private PuzzlePiece selected;
    private OnPieceSelectedListener listener;
    private boolean touchEnable = true, drawLine = true, drawOuterLine, gradient;
    private float lineSize = 4, radian, padding, lastX, lastY;
    private int animateDuration = 300, gradientStart, gradientEnd;
    private final float dp = getResources().getDisplayMetrics().density;
    private final Paint piecePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PuzzleView(Context context) {
        this(context, null);
    }

    public PuzzleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.WHITE);
        selectedPaint.setStyle(Paint.Style.STROKE);
        selectedPaint.setStrokeWidth(3 * dp);
        selectedPaint.setColor(Color.CYAN);
        handlePaint.setStrokeWidth(6 * dp);
        handlePaint.setStrokeCap(Paint.Cap.ROUND);
        handlePaint.setColor(Color.DKGRAY);
    }

    /** Shows a new layout; its areas start empty. */
    public void setPuzzleLayout(PuzzleLayout puzzleLayout) {
        layout = puzzleLayout;
        pieces.clear();
        selected = null;
        invalidate();
    }

    /** Puts the bitmap into the next empty area; ignored when every area is filled. */
    public void addPiece(Bitmap bitmap) {
        if (layout != null && pieces.size() < layout.getAreaCount()) {
            pieces.add(new PuzzlePiece(bitmap));
            invalidate();
        }
    }

    public void addPieces(List<Bitmap> bitmaps) {
        for (Bitmap bitmap : bitmaps) {
            addPiece(bitmap);
        }
    }

    public boolean hasPieceSelected() {
        return selected != null;
    }

    public void clearHandling() {
        selected = null;
        invalidate();
    }

    public void flipHorizontally() {
        // With no piece selected, this method, flipVertically and rotate throw
        // NullPointerException, whereas the library returns without change.
        selected.flipX = !selected.flipX;
        invalidate();
    }

    public void flipVertically() {
        selected.flipY = !selected.flipY;
        invalidate();
    }

    /** Turns the selected piece's photo further by the given angle (degrees, clockwise). */
    public void rotate(float degree) {
        selected.degree += degree;
        selected.dx = selected.dy = 0;
        invalidate();
    }

    /** Puts the bitmap in place of the selected piece's photo. */
    public void replace(Bitmap bitmap, String path) {
        if (selected != null) {
            selected.bitmap = bitmap;
            selected.dx = selected.dy = 0;
            invalidate();
        }
    }

    public void setTouchEnable(boolean enable) {
        touchEnable = enable;
    }

    public void setNeedDrawLine(boolean need) {
        drawLine = need;
        invalidate();
    }

    public void setNeedDrawOuterLine(boolean need) {
        drawOuterLine = need;
        invalidate();
    }

    /** Line width in pixels; the gap between the areas grows with it. */
    public void setLineSize(float size) {
        lineSize = size;
        invalidate();
    }

    /** Corner rounding radius of the pieces in pixels. */
    public void setPieceRadian(float pieceRadian) {
        radian = pieceRadian;
        invalidate();
    }

    public void setPiecePadding(float piecePadding) {
        padding = piecePadding;
        invalidate();
    }

    public void setLineColor(int color) {
        gradient = false;
        linePaint.setColor(color);
        invalidate();
    }

    /** Draws the lines with a gradient from the top left to the bottom right corner. */
    public void setLineGradient(int startColor, int endColor) {
        gradient = true;
        gradientStart = startColor;
        gradientEnd = endColor;
        invalidate();
    }

    public void setSelectedLineColor(int color) {
        selectedPaint.setColor(color);
        invalidate();
    }

    public void setHandleBarColor(int color) {
        handlePaint.setColor(color);
        invalidate();
    }

    public void setAnimateDuration(int duration) {
        animateDuration = duration;
    }

    public void setOnPieceSelectedListener(OnPieceSelectedListener l) {
        listener = l;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (layout == null) {
            return;
        }
        linePaint.setStrokeWidth(lineSize);
        linePaint.setShader(gradient ? new LinearGradient(0, 0, getWidth(), getHeight(),
                gradientStart, gradientEnd, Shader.TileMode.CLAMP) : null);
        CornerPathEffect corners = radian > 0 ? new CornerPathEffect(radian) : null;
        piecePaint.setPathEffect(corners);
        selectedPaint.setPathEffect(corners);
        int selectedIndex = pieces.indexOf(selected);
        for (int i = 0; i < layout.getAreaCount(); i++) {
            float[] p = areaPoints(i);
            if (i < pieces.size()) {
                PuzzlePiece piece = pieces.get(i);
                BitmapShader shader = new BitmapShader(piece.bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                shader.setLocalMatrix(matrix(piece, bounds(p)));
                piecePaint.setShader(shader);
                piecePaint.setColor(Color.BLACK);
            } else {
                piecePaint.setShader(null);
                piecePaint.setColor(0xFFCCCCCC);
            }
            canvas.drawPath(path(p), piecePaint);
        }
        for (int i = 0; drawLine && i < layout.getAreaCount(); i++) {
            float[] a = layout.getArea(i);
            for (int k = 0; k < a.length; k += 2) {
                int j = (k + 2) % a.length;
                if (drawOuterLine || !outer(a, k, j)) {
                    canvas.drawLine(a[k] * getWidth(), a[k + 1] * getHeight(),
                            a[j] * getWidth(), a[j + 1] * getHeight(), linePaint);
                }
            }
        }
        if (selectedIndex >= 0) {
            float[] a = layout.getArea(selectedIndex), p = areaPoints(selectedIndex);
            canvas.drawPath(path(p), selectedPaint);
            for (int k = 0; k < p.length; k += 2) {
                int j = (k + 2) % p.length;
                if (outer(a, k, j)) {
                    continue;
                }
                float mx = (p[k] + p[j]) / 2, my = (p[k + 1] + p[j + 1]) / 2, ex = p[j] - p[k], ey = p[j + 1] - p[k + 1];
                float f = Math.min(12 * dp / (float) Math.hypot(ex, ey), 1 / 6f);
                canvas.drawLine(mx - ex * f, my - ey * f, mx + ex * f, my + ey * f, handlePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnable || layout == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        // Only a one-finger drag of a piece is handled here: unlike the library, a pinch does not
        // zoom a piece, and the handle bars drawn on the selected piece cannot be dragged to move
        // a line.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                int index = hit(x, y);
                selected = index >= 0 && index < pieces.size() ? pieces.get(index) : null;
                if (selected != null && listener != null) {
                    listener.onPieceSelected(selected, index);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (selected != null) {
                    selected.dx += x - lastX;
                    selected.dy += y - lastY;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (selected != null) {
                    settle(selected);
                }
                break;
            default:
                break;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    /** Slides a dragged photo back so that it covers its whole area again. */
    private void settle(final PuzzlePiece piece) {
        RectF r = bounds(areaPoints(pieces.indexOf(piece)));
        double a = Math.toRadians(piece.degree);
        float c = (float) Math.cos(a), s = (float) Math.sin(a), ac = Math.abs(c), as = Math.abs(s);
        float scale = scale(piece, r);
        float sx = (scale * piece.bitmap.getWidth() - r.width() * ac - r.height() * as) / 2;
        float sy = (scale * piece.bitmap.getHeight() - r.width() * as - r.height() * ac) / 2;
        float ix = Math.max(-sx, Math.min(sx, piece.dx * c + piece.dy * s));
        float iy = Math.max(-sy, Math.min(sy, -piece.dx * s + piece.dy * c));
        final float fromX = piece.dx, fromY = piece.dy, toX = ix * c - iy * s, toY = ix * s + iy * c;
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1).setDuration(animateDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (float) animation.getAnimatedValue();
                piece.dx = fromX + (toX - fromX) * t;
                piece.dy = fromY + (toY - fromY) * t;
                invalidate();
            }
        });
        animator.start();
    }

    private int hit(float x, float y) {
        for (int i = 0; i < layout.getAreaCount(); i++) {
            float[] p = scaled(layout.getArea(i));
            int sign = 0;
            boolean inside = true;
            for (int k = 0; k < p.length && inside; k += 2) {
                int j = (k + 2) % p.length;
                float cross = (p[j] - p[k]) * (y - p[k + 1]) - (p[j + 1] - p[k + 1]) * (x - p[k]);
                int s = cross > 0 ? 1 : cross < 0 ? -1 : 0;
                inside = s == 0 || sign == 0 || s == sign;
                sign = s == 0 ? sign : s;
            }
            if (inside) {
                return i;
            }
        }
        return -1;
    }

    private float[] scaled(float[] a) {
        float[] p = new float[a.length];
        for (int k = 0; k < a.length; k += 2) {
            p[k] = a[k] * getWidth();
            p[k + 1] = a[k + 1] * getHeight();
        }
        return p;
    }

    /** The area in pixels, each edge moved inwards by the padding and half the line width. */
    private float[] areaPoints(int index) {
        float[] p = scaled(layout.getArea(index));
        float d = padding + lineSize / 2, cx = 0, cy = 0;
        int n = p.length / 2;
        for (int k = 0; k < p.length; k += 2) {
            cx += p[k] / n;
            cy += p[k + 1] / n;
        }
        float[] edges = new float[n * 4];
        for (int k = 0; k < p.length; k += 2) {
            int j = (k + 2) % p.length;
            float ex = p[j] - p[k], ey = p[j + 1] - p[k + 1], len = (float) Math.hypot(ex, ey);
            float nx = -ey / len, ny = ex / len;
            if (nx * (cx - p[k]) + ny * (cy - p[k + 1]) < 0) {
                nx = -nx;
                ny = -ny;
            }
            edges[2 * k] = p[k] + nx * d;
            edges[2 * k + 1] = p[k + 1] + ny * d;
            edges[2 * k + 2] = ex;
            edges[2 * k + 3] = ey;
        }
        float[] q = new float[p.length];
        for (int i = 0; i < n; i++) {
            int h = 4 * ((i + n - 1) % n), e = 4 * i;
            float t = ((edges[e] - edges[h]) * edges[e + 3] - (edges[e + 1] - edges[h + 1]) * edges[e + 2])
                    / (edges[h + 2] * edges[e + 3] - edges[h + 3] * edges[e + 2]);
            q[2 * i] = edges[h] + edges[h + 2] * t;
            q[2 * i + 1] = edges[h + 1] + edges[h + 3] * t;
        }
        return q;
    }

    private static boolean outer(float[] a, int k, int j) {
        for (int c = 0; c < 2; c++) {
            for (float side = 0; side <= 1; side++) {
                if (Math.abs(a[k + c] - side) < 1e-4f && Math.abs(a[j + c] - side) < 1e-4f) {
                    return true;
                }
            }
        }
        return false;
    }

    private static Path path(float[] p) {
        Path path = new Path();
        path.moveTo(p[0], p[1]);
        for (int k = 2; k < p.length; k += 2) {
            path.lineTo(p[k], p[k + 1]);
        }
        path.close();
        return path;
    }

    private static RectF bounds(float[] p) {
        RectF r = new RectF(p[0], p[1], p[0], p[1]);
        for (int k = 2; k < p.length; k += 2) {
            r.union(p[k], p[k + 1]);
        }
        return r;
    }

    /** The smallest scale at which the photo, turned by its angle, still covers the whole rect. */
    private static float scale(PuzzlePiece piece, RectF r) {
        double a = Math.toRadians(piece.degree), c = Math.abs(Math.cos(a)), s = Math.abs(Math.sin(a));
        return (float) Math.max((r.width() * c + r.height() * s) / piece.bitmap.getWidth(),
                (r.width() * s + r.height() * c) / piece.bitmap.getHeight());
    }

    private static Matrix matrix(PuzzlePiece piece, RectF r) {
        float s = scale(piece, r);
        Matrix m = new Matrix();
        m.setTranslate(-piece.bitmap.getWidth() / 2f, -piece.bitmap.getHeight() / 2f);
        m.postScale(piece.flipX ? -s : s, piece.flipY ? -s : s);
        m.postRotate(piece.degree);
        m.postTranslate(r.centerX() + piece.dx, r.centerY() + piece.dy);
        return m;
    }
}
