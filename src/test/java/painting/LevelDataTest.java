/*
 * Builds a small synthetic picture in code, runs LevelData's segmentation over it and checks the
 * regions it finds. The checks cover pixel counts, the per-pixel region-id and colour maps, the
 * row ranges that make up each region, and where each label is placed and how large it is. A range
 * is a Point holding the first and last flat pixel index (y * W + x) of one run.
 */
package painting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashMap;
import java.util.Map;

/**
 * Native graphics mode gives the Bitmap real pixel storage, so setPixels and the segmentation see
 * the exact colours written.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LevelDataTest {
    private static final int W = 40;
    private static final int H = 30;

    private int[] pixels;
    private LevelData data;

    /**
     * On white: a red 10×8 rectangle; a blue 16×10 rectangle cut in two by a black outline; a green
     * L (concave, its centroid lies outside it); a square in exactly Color.GRAY; a near-white patch.
     */
    @Before
    public void segment() {
        pixels = new int[W * H];
        fill(0, 0, W - 1, H - 1, Color.WHITE);
        // Red spans x 2 to 11 and y 2 to 9, 10×8 = 80 pixels. Blue is 16×10 = 160; the black
        // column at x = 27 removes 10, leaving 7×10 = 70 on the left and 8×10 = 80 on the right.
        fill(2, 2, 11, 9, Color.RED);
        fill(20, 3, 35, 12, Color.BLUE);
        fill(27, 3, 27, 12, Color.BLACK);
        // Green is a 4×13 bar (52) plus an 8×4 foot (32), 84 pixels joined across x 5 to 6; the
        // gray square is 6×6 = 36.
        fill(2, 15, 5, 27, Color.GREEN);
        fill(6, 24, 13, 27, Color.GREEN);
        fill(20, 18, 25, 23, Color.GRAY);
        fill(30, 20, 35, 25, 0xFFF8F8F8);
        Bitmap bitmap = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, W, 0, 0, W, H);
        data = new LevelData(bitmap, null, progress -> { });
    }

    /** Each one-colour area is a region; white, near-white and outline pixels are not. */
    @Test
    public void everyConnectedAreaOfOneColourIsOneRegion() {
        Map<String, Integer> sizes = new HashMap<>();
        for (PixelRegion region : data.getRegions()) {
            // Regions are keyed by colour and the column where their first range starts, which
            // tells the blue halves apart: x 20 on the left, x 28 on the right.
            String key = Integer.toHexString(region.getColorId()) + "@" + (region.getRanges().get(0).x % W);
            sizes.put(key, pixelCount(region));
        }
        assertEquals(5, data.getRegions().size());
        assertEquals(Integer.valueOf(80), sizes.get(Integer.toHexString(Color.RED) + "@2"));
        assertEquals(Integer.valueOf(70), sizes.get(Integer.toHexString(Color.BLUE) + "@20"));
        assertEquals(Integer.valueOf(80), sizes.get(Integer.toHexString(Color.BLUE) + "@28"));
        assertEquals(Integer.valueOf(84), sizes.get(Integer.toHexString(Color.GREEN) + "@2"));

        int regionPixels = 0;
        // Region pixels must read 0 in the colour map; every other pixel, outline and near-white
        // patch included, reads plain white.
        for (int i = 0; i < pixels.length; i++) {
            if (data.getRegionIds()[i] > 0) {
                regionPixels++;
                assertEquals(0, data.getPixelColors()[i]);
            } else {
                assertEquals(Color.WHITE, data.getPixelColors()[i]);
            }
        }
        // 350 in all; the near-white patch and the outline add nothing.
        assertEquals(80 + 70 + 80 + 84 + 36, regionPixels);
    }

    /** The ranges, the region id map and the label anchor all agree on each region's pixels. */
    @Test
    public void rangesAndAnchorsLieInsideTheirRegion() {
        for (PixelRegion region : data.getRegions()) {
            for (Point range : region.getRanges()) {
                // A range never crosses a row: its start and end indices divide by W to the same
                // row.
                assertEquals(range.x / W, range.y / W);
                for (int i = range.x; i <= range.y; i++) {
                    assertEquals(region.getRegionId(), data.getRegionIds()[i]);
                    // Every pixel in the range has the source colour of the region's first pixel.
                    assertEquals(pixels[region.getRanges().get(0).x], pixels[i]);
                }
            }
            // The label anchor must itself be a pixel of its region, which matters for the concave
            // green L.
            assertEquals(region.getRegionId(), data.getRegionIds()[region.getY() * W + region.getX()]);
            assertTrue(region.getSize() >= 1);
        }
    }

    /** In a rectangle the label sits at the centre, sized by the distance to the nearest edge. */
    @Test
    public void rectangleLabelIsCentredAndSizedByItsHalfHeight() {
        PixelRegion red = regionOf(Color.RED);
        // Red's centre is x 6.5, y 5.5, between pixels, so either middle pixel passes; its height
        // of 8 gives a size of 4.
        assertTrue(Math.abs(red.getX() - 6.5) <= 0.5);
        assertTrue(Math.abs(red.getY() - 5.5) <= 0.5);
        assertEquals(4f, red.getSize(), 0.01f);
    }

    /** GameView reads GRAY and LTGRAY as its marks, so a region never gets those as its colour. */
    @Test
    public void regionColourNeverEqualsTheMarkColours() {
        for (PixelRegion region : data.getRegions()) {
            assertNotEquals(Color.GRAY, region.getColorId());
            assertNotEquals(Color.LTGRAY, region.getColorId());
            assertNotEquals(0, region.getColorId());
        }
        // The pure gray square still becomes a region, recoloured to Color.GRAY + 1, with all 36
        // pixels.
        assertEquals(36, pixelCount(regionOf(Color.GRAY + 1)));
    }

    /**
     * Both corners are included, so fill(2, 2, 11, 9) covers 10×8 pixels.
     */
    private void fill(int x0, int y0, int x1, int y1, int color) {
        for (int y = y0; y <= y1; y++) {
            for (int x = x0; x <= x1; x++) {
                pixels[y * W + x] = color;
            }
        }
    }

    private PixelRegion regionOf(int color) {
        for (PixelRegion region : data.getRegions()) {
            if (region.getColorId() == color) {
                return region;
            }
        }
        // Fails the test when no region has that colour.
        throw new AssertionError("no region of " + Integer.toHexString(color));
    }

    private static int pixelCount(PixelRegion region) {
        int count = 0;
        for (Point range : region.getRanges()) {
            // Ranges include both ends, hence the +1.
            count += range.y - range.x + 1;
        }
        return count;
    }
}
