// Stand-in for the CheckerboardDrawable library (top.defaults.checkerboarddrawable), written for this
// project from its caller (CutOutActivity). Only the members the app uses are here.
package top.defaults.checkerboarddrawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Paints a grey and white checkerboard of fixed 20px squares over its bounds, the usual backdrop
 * that shows transparent pixels. The top-left square is white.
 */
public class CheckerboardDrawable extends Drawable {

    private static final int SQUARE_SIZE = 20;
    private static final int COLOR_WHITE = 0xFFFFFFFF;
    private static final int COLOR_GREY = 0xFFCCCCCC;

    private final Paint paint = new Paint();
    private int alpha = 255;

    /** Creates a checkerboard drawable. */
    public static CheckerboardDrawable create() {
        return new CheckerboardDrawable();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        paint.setColor(COLOR_WHITE);
        paint.setAlpha(alpha);
        canvas.drawRect(bounds, paint);
        paint.setColor(COLOR_GREY);
        paint.setAlpha(alpha);
        for (int top = bounds.top, row = 0; top < bounds.bottom; top += SQUARE_SIZE, row++) {
            int bottom = Math.min(top + SQUARE_SIZE, bounds.bottom);
            // Grey squares sit where row + column is odd.
            int firstLeft = bounds.left + (row % 2 == 0 ? SQUARE_SIZE : 0);
            for (int left = firstLeft; left < bounds.right; left += 2 * SQUARE_SIZE) {
                canvas.drawRect(left, top, Math.min(left + SQUARE_SIZE, bounds.right), bottom, paint);
            }
        }
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return alpha == 255 ? PixelFormat.OPAQUE : PixelFormat.TRANSLUCENT;
    }
}
