/*
 * Turns a flat coloured level image into the board that GameView paints, all inside the
 * constructor. The constructor first marks every non-region pixel white with region id -1. Then
 * findRegions labels the remaining pixels and builds the PixelRegions, placeLabels anchors their
 * labels, and last the optional texture is read and made opaque. Progress is reported as 0.1, up
 * to 0.6 while labelling, up to 0.9 over the two distance passes, then 1. The getters hand out the
 * internal list and arrays, so a caller's writes to them change this object's data.
 */
package painting;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The board of a level, built from its colored image off the UI thread.
 *
 * Every 4-connected area of one colour becomes a PixelRegion, numbered from 1 in reading order
 * (top row first). Transparent, near-white (the background) and near-black pixels (the outlines,
 * which the bw image draws on top) belong to no region: their region id is -1 and they start
 * white, which GameView counts as filled. Region pixels start at 0, unfilled. The colored image
 * must therefore be flat: anti-aliased or lossy edges would make regions of their own.
 *
 * A label anchor is the region pixel farthest from the region's border (on equal distance, the one
 * nearest the region's centroid), and the label size is that distance in pixels.
 */
public class LevelData {
    /**
     * A channel counts as near white at or above this value; a pixel is background only when all
     * three of its channels are.
     */
    private static final int WHITE_MIN = 0xF0;
    /**
     * A pixel is outline only when all three channels are at or below this; e.g. (0x20, 0x20,
     * 0x40) is a region pixel because its blue exceeds it.
     */
    private static final int OUTLINE_MAX = 0x30;
    /**
     * Kept apart from 0, which marks a region pixel not yet labelled, and from real ids, which
     * start at 1.
     */
    private static final short NO_REGION = -1;
    // Chamfer distance steps: 3 along a row or column, 4 diagonally; divided by 3 they give pixels.
    private static final int STRAIGHT = 3;
    private static final int DIAGONAL = 4;

    private final List<PixelRegion> regions = new ArrayList<>();
    private final int[] pixelColors;
    private final short[] regionIds;
    private final int[] originalPixels;

    public LevelData(Bitmap colorBitmap, Bitmap texture, ProgressListener listener) {
        int width = colorBitmap.getWidth();
        int height = colorBitmap.getHeight();
        // One int per pixel in row order, so index = y * width + x everywhere in this class.
        int[] pixels = new int[width * height];
        colorBitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        // Java zero-fills both arrays, so region pixels start with colour 0 and id 0, which
        // findRegions reads as not yet labelled.
        pixelColors = new int[pixels.length];
        regionIds = new short[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            if (!isRegionPixel(pixels[i])) {
                pixelColors[i] = Color.WHITE;
                regionIds[i] = NO_REGION;
            }
        }
        listener.onProgress(0.1);

        findRegions(pixels, width, height, listener);
        placeLabels(width, height, listener);

        if (texture != null) {
            originalPixels = new int[pixels.length];
            // The texture is read with the coloured image's width and height, so it must be at
            // least that large.
            texture.getPixels(originalPixels, 0, width, 0, 0, width, height);
            for (int i = 0; i < originalPixels.length; i++) {
                originalPixels[i] = fillColor(originalPixels[i]);
            }
        } else {
            originalPixels = null;
        }
        listener.onProgress(1);
    }

    public List<PixelRegion> getRegions() {
        return regions;
    }

    /**
     * The starting state of GameView's pixel buffer: 0 on region pixels, white elsewhere.
     */
    public int[] getPixelColors() {
        return pixelColors;
    }

    public short[] getRegionIds() {
        return regionIds;
    }

    /**
     * The texture's pixels, which fills copy instead of the flat colour, or null without texture.
     */
    public int[] getOriginalPixels() {
        return originalPixels;
    }

    private static boolean isRegionPixel(int pixel) {
        // Alpha below 0x80, i.e. less than half opaque, counts as transparent.
        if (Color.alpha(pixel) < 0x80) {
            return false;
        }
        int r = Color.red(pixel);
        int g = Color.green(pixel);
        int b = Color.blue(pixel);
        if (r >= WHITE_MIN && g >= WHITE_MIN && b >= WHITE_MIN) {
            return false;
        }
        return r > OUTLINE_MAX || g > OUTLINE_MAX || b > OUTLINE_MAX;
    }

    /**
     * An opaque colour that GameView cannot mistake for a pixel state: 0 is unfilled, GRAY and
     * LTGRAY are its marks, so those two are moved one step of blue.
     */
    private static int fillColor(int pixel) {
        // Forcing alpha to 0xFF means the result is never 0, the unfilled state; adding 1 touches
        // only the blue byte, since neither mark has blue at 0xFF.
        int color = pixel | 0xFF000000;
        if (color == Color.GRAY || color == Color.LTGRAY) {
            color += 1;
        }
        return color;
    }

    /**
     * Scanline flood fill: each popped seed grows into a run of its row, which becomes one range,
     * and the first pixel of each matching stretch above and below the run is pushed.
     */
    private void findRegions(int[] pixels, int width, int height, ProgressListener listener) {
        // An explicit stack instead of recursion keeps large regions off the call stack; it starts
        // with room for 1024 seeds and doubles when full.
        int[] stack = new int[1024];
        int nextId = 1;
        for (int start = 0; start < pixels.length; start++) {
            // True at the start of every 64th row; for width 100 that is start 0, 6400, 12800 and
            // so on.
            if (start % (width * 64) == 0) {
                listener.onProgress(0.1 + 0.5 * start / pixels.length);
            }
            // Skips pixels already labelled and those the constructor marked -1.
            if (regionIds[start] != 0) {
                continue;
            }
            // Region ids are shorts: past the last one, pixels belong to no region.
            if (nextId > Short.MAX_VALUE) {
                regionIds[start] = NO_REGION;
                pixelColors[start] = Color.WHITE;
                continue;
            }
            // Colours are compared with alpha forced to 0xFF, so two region pixels that differ
            // only in alpha join one region.
            int color = pixels[start] | 0xFF000000;
            short id = (short) nextId++;
            List<Point> ranges = new ArrayList<>();
            int top = 0;
            stack[top++] = start;
            while (top > 0) {
                int seed = stack[--top];
                // A pixel can be pushed more than once, once from the row above and once from the
                // row below; a seed labelled in the meantime is dropped here.
                if (regionIds[seed] != 0) {
                    continue;
                }
                // For width 10 and seed 27, rowStart is 20, so the run can grow only within
                // indices 20 to 29.
                int rowStart = seed - seed % width;
                int left = seed;
                int right = seed;
                while (left > rowStart && regionIds[left - 1] == 0 && (pixels[left - 1] | 0xFF000000) == color) {
                    left--;
                }
                while (right < rowStart + width - 1 && regionIds[right + 1] == 0 && (pixels[right + 1] | 0xFF000000) == color) {
                    right++;
                }
                for (int i = left; i <= right; i++) {
                    regionIds[i] = id;
                }
                // One Point per row run: x holds its first flat index and y its last, both
                // inclusive.
                ranges.add(new Point(left, right));

                // step is -width, then +width; the loop ends when step reaches 3 * width.
                for (int step = -width; step <= width; step += 2 * width) {
                    // Skips the row above the first row and the row below the last.
                    if (rowStart + step < 0 || rowStart + step >= pixels.length) {
                        continue;
                    }
                    boolean inStretch = false;
                    // Only pixels directly above or below the run are checked, which makes regions
                    // 4-connected: same-colour pixels that touch only at a corner end up in
                    // different regions.
                    for (int i = left + step; i <= right + step; i++) {
                        if (regionIds[i] == 0 && (pixels[i] | 0xFF000000) == color) {
                            // Only the first pixel of each stretch is pushed; the run grown from
                            // it covers the rest of the stretch and may reach beyond this span.
                            if (!inStretch) {
                                if (top == stack.length) {
                                    stack = Arrays.copyOf(stack, top * 2);
                                }
                                stack[top++] = i;
                                inStretch = true;
                            }
                        } else {
                            inStretch = false;
                        }
                    }
                }
            }
            // Regions are added in id order 1, 2, 3 and so on, so id k sits at index k - 1, which
            // placeLabels relies on.
            regions.add(new PixelRegion(id, fillColor(color), ranges));
        }
    }

    /**
     * A two-pass chamfer distance transform gives each region pixel its distance to the nearest
     * pixel outside its region (the image edge counts as outside). Each region's anchor is then
     * picked among its farthest pixels.
     */
    private void placeLabels(int width, int height, ProgressListener listener) {
        // One slot per id plus an unused slot 0, so these arrays are indexed directly by id.
        int count = regions.size() + 1;
        int[] dist = new int[regionIds.length];
        int[] maxDist = new int[count];
        long[] sumX = new long[count];
        long[] sumY = new long[count];
        long[] area = new long[count];

        // Forward pass: each pixel takes the least of its left, upper and two upper-diagonal
        // neighbours, each plus the step needed to reach it.
        for (int y = 0; y < height; y++) {
            if (y % 64 == 0) {
                listener.onProgress(0.6 + 0.15 * y / height);
            }
            for (int x = 0; x < width; x++) {
                int i = y * width + x;
                short id = regionIds[i];
                if (id == NO_REGION) {
                    continue;
                }
                // At x = 0 the image edge counts as an outside neighbour, so the left term is just
                // STRAIGHT.
                int d = x > 0 ? near(dist, i - 1, id, STRAIGHT) : STRAIGHT;
                if (y > 0) {
                    d = Math.min(d, near(dist, i - width, id, STRAIGHT));
                    d = Math.min(d, x > 0 ? near(dist, i - width - 1, id, DIAGONAL) : DIAGONAL);
                    d = Math.min(d, x < width - 1 ? near(dist, i - width + 1, id, DIAGONAL) : DIAGONAL);
                } else {
                    // On the first row the missing row above is outside, one straight step away.
                    d = Math.min(d, STRAIGHT);
                }
                dist[i] = d;
            }
        }

        // Backward pass in reverse reading order over the right, lower and two lower-diagonal
        // neighbours; after it every dist is final, so each region's maximum and centroid sums are
        // gathered in this pass.
        for (int y = height - 1; y >= 0; y--) {
            if (y % 64 == 0) {
                listener.onProgress(0.9 - 0.15 * y / height);
            }
            for (int x = width - 1; x >= 0; x--) {
                int i = y * width + x;
                short id = regionIds[i];
                if (id == NO_REGION) {
                    continue;
                }
                int d = dist[i];
                d = Math.min(d, x < width - 1 ? near(dist, i + 1, id, STRAIGHT) : STRAIGHT);
                if (y < height - 1) {
                    d = Math.min(d, near(dist, i + width, id, STRAIGHT));
                    d = Math.min(d, x < width - 1 ? near(dist, i + width + 1, id, DIAGONAL) : DIAGONAL);
                    d = Math.min(d, x > 0 ? near(dist, i + width - 1, id, DIAGONAL) : DIAGONAL);
                } else {
                    d = Math.min(d, STRAIGHT);
                }
                // In a 3 by 3 region the centre pixel ends at 6 (3 to a side neighbour plus 3), so
                // its label size is 2.0, and the other eight pixels end at 3.
                dist[i] = d;
                if (d > maxDist[id]) {
                    maxDist[id] = d;
                }
                sumX[id] += x;
                sumY[id] += y;
                area[id]++;
            }
        }

        // Third pass: among the pixels at their region's maximum, the one with the smallest
        // squared distance to the region's centroid wins.
        double[] bestScore = new double[count];
        Arrays.fill(bestScore, Double.MAX_VALUE);
        for (int i = 0; i < dist.length; i++) {
            short id = regionIds[i];
            if (id == NO_REGION || dist[i] != maxDist[id]) {
                continue;
            }
            int x = i % width;
            int y = i / width;
            // area[id] is at least 1 here, since this pixel was counted toward it.
            double dx = x - (double) sumX[id] / area[id];
            double dy = y - (double) sumY[id] / area[id];
            double score = dx * dx + dy * dy;
            // Strict less-than: on an exact tie, the pixel earlier in reading order keeps the
            // label.
            if (score < bestScore[id]) {
                bestScore[id] = score;
                // setLabel may run several times for one region, and the last call, which has the
                // lowest score, stays; a maxDist of 6 gives a size of 2.0.
                regions.get(id - 1).setLabel(x, y, maxDist[id] / (float) STRAIGHT);
            }
        }
    }

    /**
     * The distance through neighbour j: its own distance plus the step when it is in the same
     * region, otherwise just the step, since j is outside.
     */
    private int near(int[] dist, int j, short id, int step) {
        return regionIds[j] == id ? dist[j] + step : step;
    }

    /**
     * Called on the constructing thread with values that never decrease, from 0.1 up to 1.
     */
    public interface ProgressListener {
        void onProgress(double progress);
    }
}
