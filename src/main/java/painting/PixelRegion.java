/*
 * Holds one region built by LevelData: its short id, the opaque fill colour made by
 * LevelData.fillColor, its row runs as Points whose x is the first flat index and y the last, and
 * a label anchor.
 */
package painting;

import android.graphics.Point;

import java.util.List;

/**
 * One connected area of a single colour on the board. Ranges are inclusive flat pixel indices
 * (y * width + x), one run of a row each. (x, y) is the label anchor, a pixel of the region, and
 * size is its distance in pixels from the region's border, which GameView uses to scale the label.
 */
public class PixelRegion {
    private final short regionId;
    private final int colorId;
    private final List<Point> ranges;
    private int x;
    private int y;
    private float size;

    /**
     * The ranges list is stored as passed, not copied.
     */
    public PixelRegion(short regionId, int colorId, List<Point> ranges) {
        this.regionId = regionId;
        this.colorId = colorId;
        this.ranges = ranges;
    }

    public short getRegionId() {
        return regionId;
    }

    public int getColorId() {
        return colorId;
    }

    public List<Point> getRanges() {
        return ranges;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public float getSize() {
        return size;
    }

    /**
     * Package-private and called by LevelData.placeLabels; until that call, x, y and size read 0.
     */
    void setLabel(int x, int y, float size) {
        this.x = x;
        this.y = y;
        this.size = size;
    }
}
