/*
 * Decodes a level's black-and-white image, its colour image and, for exclusive levels, an overlay
 * on a background thread, then checks that all of them are square and the same size. On success
 * the callback gets the black-and-white bitmap paired with a LevelData built from the colour
 * bitmap and the overlay; on any failure it gets null. Progress runs from 0 to 0.1 while decoding,
 * and LevelData reports the rest through reportProgress. Each exit from run calls onBitmapsLoaded
 * and then clears the field.
 */
package app.helpers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Pair;

import com.rennonix.color.by.number.model.Level;

import painting.LevelData;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class LevelBitmapLoader extends Thread {
    private Level level;
    private File bwFile;
    private File colorFile;
    private File overlayFile;
    private LoadCallback callback;

    public LevelBitmapLoader(Level level, File bwFile, File colorFile, File overlayFile, LoadCallback callback) {
        this.level = level;
        this.bwFile = bwFile;
        this.colorFile = colorFile;
        this.overlayFile = overlayFile;
        this.callback = callback;
    }

    /**
     * Maps LevelData's progress onto the last 90 percent of the bar: 0 gives 0.1, 0.5 gives 0.55
     * and 1 gives 1.0.
     */
    private void reportProgress(double percentage) {
        callback.onProgress((float) (percentage * 0.9f) + 0.1f);
    }

    @Override
    public void run() {
        super.run();

        try {
            // Collects every width and height. A single distinct value means all decoded bitmaps
            // are square and equal in size.
            Set<Integer> dimensionSet = new HashSet<>();

            callback.onProgress(0f);

            Bitmap bwBitmap;
            try (FileInputStream bwInputStream = new FileInputStream(bwFile)) {
                bwBitmap = BitmapFactory.decodeStream(bwInputStream);
            }

            callback.onProgress(0.05f);

            Bitmap colorBitmap;
            try (FileInputStream colorInputStream = new FileInputStream(colorFile)) {
                colorBitmap = BitmapFactory.decodeStream(colorInputStream);
            }

            Bitmap overlay = null;
            if (level.isExclusive()) {
                try (FileInputStream overlayInputStream = new FileInputStream(overlayFile)) {
                    overlay = BitmapFactory.decodeStream(overlayInputStream);
                }

                // decodeStream returns null for data it cannot decode, so an unreadable overlay
                // ends the load before the other two bitmaps are checked.
                if (overlay == null) {
                    callback.onBitmapsLoaded(null);
                    callback = null;
                    return;
                }

                dimensionSet.add(overlay.getWidth());
                dimensionSet.add(overlay.getHeight());

                callback.onProgress(0.075f);
            }

            callback.onProgress(0.1f);

            if (bwBitmap == null || colorBitmap == null) {
                callback.onBitmapsLoaded(null);
                callback = null;
                return;
            }

            dimensionSet.add(bwBitmap.getWidth());
            dimensionSet.add(bwBitmap.getHeight());
            dimensionSet.add(colorBitmap.getWidth());
            dimensionSet.add(colorBitmap.getHeight());

            // Two 2048x2048 bitmaps give {2048} and pass. A 2048x1024 bitmap adds 1024 and fails,
            // and then all three files are deleted.
            if (dimensionSet.size() != 1) {
                if (bwFile != null) {
                    bwFile.delete();
                }

                if (colorFile != null) {
                    colorFile.delete();
                }

                if (overlayFile != null) {
                    overlayFile.delete();
                }

                callback.onBitmapsLoaded(null);
                callback = null;
                return;
            }

            LevelData levelData = new LevelData(colorBitmap, overlay, this::reportProgress);

            callback.onBitmapsLoaded(Pair.create(bwBitmap, levelData));
            callback = null;
            return;
        } catch (IOException e) {
            // ignored
        } catch (OutOfMemoryError e) {
            // Running out of memory switches the app to low-res mode and logs that switch only the
            // first time. The load still reports null below.
            if (!AppPrefs.isLowResVersion()) {
                AnalyticsLogger.logEvent(AnalyticsLogger.AnalyticsEvent.BecomeLowRes);
                AppPrefs.setLowResVersion();
            }
        }

        // Reached after an IOException, such as a missing file, or after an OutOfMemoryError.
        callback.onBitmapsLoaded(null);
        callback = null;
    }


    public interface LoadCallback {
        void onBitmapsLoaded(Pair<Bitmap, LevelData> par);

        void onProgress(Float progress);
    }
}
