package com.zalvono.uscc.firebaseMlKit.vision;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import java.util.Stack;

/**
 * Shows the image being cut out, fitted into the view. In MANUAL_CLEAR a finger stroke erases the
 * image's pixels along its path; each stroke can be undone and redone. In ZOOM the view ignores
 * touches, so the gesture layout around it gets them.
 */
public class DrawView extends View {

    public enum DrawViewAction {
        MANUAL_CLEAR,
        ZOOM
    }

    /** Undo history: the path of each change and the image as it was before it. */
    public Stack<Pair<Path, Bitmap>> cuts = new Stack<>();
    /** Redo history: the path of each undone change and the image as it was before the undo. */
    private final Stack<Pair<Path, Bitmap>> redos = new Stack<>();
    public Bitmap imageBitmap;
    public View undoButton;
    public View redoButton;

    private DrawViewAction action = DrawViewAction.MANUAL_CLEAR;
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int strokeWidth;
    /** The stroke being drawn, in bitmap coordinates, and the canvas it erases on. */
    private Path currentPath;
    private Canvas bitmapCanvas;

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clearPaint.setStyle(Paint.Style.STROKE);
        clearPaint.setStrokeCap(Paint.Cap.ROUND);
        clearPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    /**
     * Shows a mutable ARGB_8888 copy of the bitmap; the histories are kept.
     */
    public void setBitmap(Bitmap bitmap) {
        imageBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        invalidate();
    }

    /**
     * Drops the image and both histories and disables the undo and redo buttons.
     */
    public void clear() {
        cuts.clear();
        redos.clear();
        undoButton.setEnabled(false);
        redoButton.setEnabled(false);
        imageBitmap = null;
        currentPath = null;
        invalidate();
    }

    /** The eraser width, in view pixels. */
    public void setStrokeWidth(int width) {
        strokeWidth = width;
    }

    public void setAction(DrawViewAction action) {
        this.action = action;
    }

    public void setButtons(View undo, View redo) {
        undoButton = undo;
        redoButton = redo;
    }

    /**
     * Goes back to the image from before the last change.
     */
    public void undo() {
        step(cuts, redos);
    }

    /**
     * Goes forward to the image from before the last undo.
     */
    public void redo() {
        step(redos, cuts);
    }

    /**
     * Shows the image on top of one history and keeps the current one on the other, so the step
     * can be taken back; each button is enabled while its history has a step.
     */
    private void step(Stack<Pair<Path, Bitmap>> from, Stack<Pair<Path, Bitmap>> to) {
        if (from.isEmpty()) {
            return;
        }
        Pair<Path, Bitmap> last = from.pop();
        to.push(new Pair<>(last.first, imageBitmap));
        imageBitmap = last.second;
        undoButton.setEnabled(!cuts.isEmpty());
        redoButton.setEnabled(!redos.isEmpty());
        invalidate();
    }

    /**
     * The matrix that fits the image into the view, centred.
     */
    private Matrix fitMatrix() {
        float scale = fitScale();
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - imageBitmap.getWidth() * scale) / 2f, (getHeight() - imageBitmap.getHeight() * scale) / 2f);
        return matrix;
    }

    private float fitScale() {
        return Math.min((float) getWidth() / imageBitmap.getWidth(), (float) getHeight() / imageBitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (imageBitmap != null) {
            canvas.drawBitmap(imageBitmap, fitMatrix(), bitmapPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (action == DrawViewAction.ZOOM || imageBitmap == null) {
            return false;
        }
        Matrix toBitmap = new Matrix();
        fitMatrix().invert(toBitmap);
        float[] p = {event.getX(), event.getY()};
        toBitmap.mapPoints(p);
        int actionMasked = event.getActionMasked();
        if (actionMasked == MotionEvent.ACTION_DOWN) {
            cuts.push(new Pair<>(new Path(), imageBitmap.copy(Bitmap.Config.ARGB_8888, true)));
            redos.clear();
            undoButton.setEnabled(true);
            redoButton.setEnabled(false);
            currentPath = cuts.peek().first;
            currentPath.moveTo(p[0], p[1]);
            bitmapCanvas = new Canvas(imageBitmap);
            clearPaint.setStrokeWidth(strokeWidth / fitScale());
        } else if (currentPath == null) {
            return false;
        } else if (actionMasked == MotionEvent.ACTION_CANCEL) {
            currentPath = null;
            return true;
        } else if (actionMasked != MotionEvent.ACTION_MOVE && actionMasked != MotionEvent.ACTION_UP) {
            return true;
        }
        // A zero-length segment still clears a round dot, so a tap erases too.
        currentPath.lineTo(p[0], p[1]);
        bitmapCanvas.drawPath(currentPath, clearPaint);
        if (actionMasked == MotionEvent.ACTION_UP) {
            currentPath = null;
        }
        invalidate();
        return true;
    }
}
