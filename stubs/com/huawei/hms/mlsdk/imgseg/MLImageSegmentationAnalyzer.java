// Stand-in for the Huawei ML Kit (com.huawei.hms.mlsdk), written for this project from its caller
// (CutOutActivity). Only the members the app uses are here.
package com.huawei.hms.mlsdk.imgseg;

import android.graphics.Bitmap;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.mlsdk.common.MLFrame;

import java.io.IOException;

/**
 * Separates the foreground of a frame from its background. The real kit uses a trained body
 * model; this stand-in treats as background the pixels connected to the image border whose colour
 * is close to the average border colour (a flood fill from the border), and makes them transparent.
 */
public class MLImageSegmentationAnalyzer {

    /** Largest RGB distance from the average border colour that still counts as background. */
    private static final int COLOR_THRESHOLD = 60;

    private boolean stopped;

    /**
     * Created by {@link com.huawei.hms.mlsdk.MLAnalyzerFactory}. Body segmentation is the only kind,
     * so the setting chooses nothing here.
     */
    public MLImageSegmentationAnalyzer(MLImageSegmentationSetting setting) {
    }

    /**
     * Segments the frame now; the returned task delivers the outcome on the main looper. Errors,
     * and use after {@link #stop()}, fail the task.
     */
    public Task<MLImageSegmentation> asyncAnalyseFrame(MLFrame frame) {
        try {
            if (stopped) {
                throw new IllegalStateException("Analyzer is stopped");
            }
            return new Task<>(new MLImageSegmentation(removeBackground(frame.readBitmap())), null);
        } catch (Exception e) {
            return new Task<>(null, e);
        }
    }

    /** Releases the analyzer; later analyses fail. */
    public void stop() throws IOException {
        stopped = true;
    }

    private static Bitmap removeBackground(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);

        int[] border = borderIndices(width, height);

        // Average colour of the border pixels.
        long sumR = 0;
        long sumG = 0;
        long sumB = 0;
        for (int i : border) {
            sumR += (pixels[i] >> 16) & 0xFF;
            sumG += (pixels[i] >> 8) & 0xFF;
            sumB += pixels[i] & 0xFF;
        }
        int avgR = (int) (sumR / border.length);
        int avgG = (int) (sumG / border.length);
        int avgB = (int) (sumB / border.length);

        // Flood fill from every close border pixel through close neighbours.
        boolean[] background = new boolean[pixels.length];
        int[] queue = new int[pixels.length];
        int head = 0;
        int tail = 0;
        for (int i : border) {
            tail = visit(i, pixels, background, queue, tail, avgR, avgG, avgB);
        }
        while (head < tail) {
            int i = queue[head++];
            int x = i % width;
            int y = i / width;
            if (x > 0) {
                tail = visit(i - 1, pixels, background, queue, tail, avgR, avgG, avgB);
            }
            if (x < width - 1) {
                tail = visit(i + 1, pixels, background, queue, tail, avgR, avgG, avgB);
            }
            if (y > 0) {
                tail = visit(i - width, pixels, background, queue, tail, avgR, avgG, avgB);
            }
            if (y < height - 1) {
                tail = visit(i + width, pixels, background, queue, tail, avgR, avgG, avgB);
            }
        }

        for (int i = 0; i < pixels.length; i++) {
            if (background[i]) {
                pixels[i] = 0;
            }
        }
        Bitmap foreground = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        foreground.setPixels(pixels, 0, width, 0, 0, width, height);
        return foreground;
    }

    /** Indices of the border pixels, each once. */
    private static int[] borderIndices(int width, int height) {
        int[] border = new int[width * height - Math.max(0, width - 2) * Math.max(0, height - 2)];
        int n = 0;
        for (int y = 0; y < height; y++) {
            if (y == 0 || y == height - 1) {
                for (int x = 0; x < width; x++) {
                    border[n++] = y * width + x;
                }
            } else {
                border[n++] = y * width;
                if (width > 1) {
                    border[n++] = y * width + width - 1;
                }
            }
        }
        return border;
    }

    private static int visit(int i, int[] pixels, boolean[] background, int[] queue, int tail,
                             int avgR, int avgG, int avgB) {
        if (!background[i] && isClose(pixels[i], avgR, avgG, avgB)) {
            background[i] = true;
            queue[tail++] = i;
        }
        return tail;
    }

    private static boolean isClose(int color, int r, int g, int b) {
        int dr = ((color >> 16) & 0xFF) - r;
        int dg = ((color >> 8) & 0xFF) - g;
        int db = (color & 0xFF) - b;
        return dr * dr + dg * dg + db * db <= COLOR_THRESHOLD * COLOR_THRESHOLD;
    }
}
