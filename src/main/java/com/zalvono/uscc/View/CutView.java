package com.zalvono.uscc.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.zalvono.uscc.R;

/**
 * A sticker: it covers its whole parent and draws one bitmap through a matrix. A tap on the bitmap
 * asks the listener to select it, a drag moves it. When in edit, a frame and four handles are drawn
 * at the corners of the transformed bitmap: delete (top left), flip (top right), bring to top
 * (bottom left) and rotate/resize (bottom right). Touches that miss the bitmap and the handles are
 * not consumed, so the views below receive them.
 */
public class CutView extends View {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(CutView view);

        void onTop(CutView view);
    }

    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int DELETE = 2;
    private static final int FLIP = 3;
    private static final int TOP = 4;
    private static final int RESIZE = 5;

    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    /** The bitmap's corners in bitmap coordinates: top left, top right, bottom right, bottom left. */
    private final float[] corners = new float[8];
    private final float[] mapped = new float[8];
    private boolean positioned;
    private boolean inEdit;
    private OperationListener listener;

    private Bitmap deleteIcon;
    private Bitmap flipIcon;
    private Bitmap topIcon;
    private Bitmap resizeIcon;
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int mode = NONE;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean moved;
    private int touchSlop;
    private final Matrix startMatrix = new Matrix();
    private float startAngle;
    private float startDistance;

    public CutView(Context context) {
        super(context);
        init(context);
    }

    public CutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        deleteIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_delete);
        flipIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_flip);
        topIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_top_enable);
        resizeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_resize);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Sets the bitmap and places it again: centred, and scaled down to fit if it is larger than
     * the view. Before the first layout the placement waits for the view's size.
     */
    public void setImageBitmap(Bitmap bm) {
        corners[2] = corners[4] = bm.getWidth();
        corners[5] = corners[7] = bm.getHeight();
        bitmap = bm;
        positioned = false;
        if (getWidth() > 0 && getHeight() > 0) {
            placeBitmap();
        }
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        this.listener = listener;
    }

    /**
     * Shows or hides the frame and the handles; the handles only respond while in edit.
     */
    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (bitmap != null && !positioned && w > 0 && h > 0) {
            placeBitmap();
        }
    }

    private void placeBitmap() {
        float scale = Math.min(1f, Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight()));
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f, (getHeight() - bitmap.getHeight() * scale) / 2f);
        positioned = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        if (inEdit) {
            matrix.mapPoints(mapped, corners);
            Path frame = new Path();
            frame.moveTo(mapped[0], mapped[1]);
            frame.lineTo(mapped[2], mapped[3]);
            frame.lineTo(mapped[4], mapped[5]);
            frame.lineTo(mapped[6], mapped[7]);
            frame.close();
            canvas.drawPath(frame, framePaint);
            drawIcon(canvas, deleteIcon, mapped[0], mapped[1]);
            drawIcon(canvas, flipIcon, mapped[2], mapped[3]);
            drawIcon(canvas, resizeIcon, mapped[4], mapped[5]);
            drawIcon(canvas, topIcon, mapped[6], mapped[7]);
        }
    }

    private void drawIcon(Canvas canvas, Bitmap icon, float cx, float cy) {
        canvas.drawBitmap(icon, cx - icon.getWidth() / 2f, cy - icon.getHeight() / 2f, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mode = findTarget(x, y);
                if (mode == NONE) {
                    return false;
                }
                downX = lastX = x;
                downY = lastY = y;
                moved = false;
                if (mode == RESIZE) {
                    float[] c = centre();
                    startMatrix.set(matrix);
                    startAngle = angle(c, x, y);
                    startDistance = distance(c, x, y);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop) {
                    moved = true;
                }
                if (mode == DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                    invalidate();
                } else if (mode == RESIZE) {
                    float[] c = centre();
                    float scale = distance(c, x, y) / startDistance;
                    matrix.set(startMatrix);
                    matrix.postScale(scale, scale, c[0], c[1]);
                    matrix.postRotate(angle(c, x, y) - startAngle, c[0], c[1]);
                    invalidate();
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
                if (mode == DRAG && !moved && !inEdit) {
                    listener.onEdit(this);
                } else if (mode == DELETE) {
                    listener.onDeleteClick();
                } else if (mode == FLIP) {
                    flip();
                } else if (mode == TOP) {
                    listener.onTop(this);
                }
                mode = NONE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                return true;
            default:
                return mode != NONE;
        }
    }

    /**
     * Which part of the sticker is under the point: a handle (only in edit), the bitmap, or none.
     */
    private int findTarget(float x, float y) {
        if (bitmap == null) {
            return NONE;
        }
        matrix.mapPoints(mapped, corners);
        if (inEdit) {
            if (onIcon(deleteIcon, mapped[0], mapped[1], x, y)) return DELETE;
            if (onIcon(flipIcon, mapped[2], mapped[3], x, y)) return FLIP;
            if (onIcon(resizeIcon, mapped[4], mapped[5], x, y)) return RESIZE;
            if (onIcon(topIcon, mapped[6], mapped[7], x, y)) return TOP;
        }
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        if (p[0] >= 0 && p[0] <= bitmap.getWidth() && p[1] >= 0 && p[1] <= bitmap.getHeight()) {
            return DRAG;
        }
        return NONE;
    }

    private boolean onIcon(Bitmap icon, float cx, float cy, float x, float y) {
        return Math.abs(x - cx) <= icon.getWidth() / 2f && Math.abs(y - cy) <= icon.getHeight() / 2f;
    }

    /** The bitmap's centre in view coordinates. */
    private float[] centre() {
        float[] c = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
        matrix.mapPoints(c);
        return c;
    }

    private static float angle(float[] c, float x, float y) {
        return (float) Math.toDegrees(Math.atan2(y - c[1], x - c[0]));
    }

    private static float distance(float[] c, float x, float y) {
        return (float) Math.hypot(x - c[0], y - c[1]);
    }

    /**
     * Replaces the bitmap with its horizontal mirror image; the placement stays the same.
     */
    private void flip() {
        Matrix mirror = new Matrix();
        mirror.setScale(-1, 1);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mirror, true);
        invalidate();
    }
}
