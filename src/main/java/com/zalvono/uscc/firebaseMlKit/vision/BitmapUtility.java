package com.zalvono.uscc.firebaseMlKit.vision;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Bitmap helpers for the cut-out.
 */
public class BitmapUtility {

    private static final int ANGLE_STEP = 10;
    private static final int RINGS = 3;

    /**
     * Returns a copy of the cut-out, larger by size on each side, with a border of the colour and
     * width size around its opaque shape. The border is the shape's alpha mask stamped in the
     * colour at offsets around circles of radius size, 2/3 size and 1/3 size; the cut-out is drawn
     * on top of it.
     */
    public static Bitmap getBorderedBitmap(Bitmap src, int color, int size) {
        Bitmap result = Bitmap.createBitmap(src.getWidth() + 2 * size, src.getHeight() + 2 * size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Bitmap mask = src.extractAlpha();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        for (int ring = RINGS; ring > 0; ring--) {
            float radius = size * ring / (float) RINGS;
            for (int angle = 0; angle < 360; angle += ANGLE_STEP) {
                double rad = Math.toRadians(angle);
                canvas.drawBitmap(mask, size + radius * (float) Math.cos(rad), size + radius * (float) Math.sin(rad), paint);
            }
        }
        canvas.drawBitmap(src, size, size, null);
        return result;
    }
}
