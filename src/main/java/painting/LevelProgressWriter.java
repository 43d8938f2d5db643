/*
 * Writes a level's gallery preview on one shared background thread, so saves run one at a time in
 * the order they are submitted. The bitmap is copied on the caller's thread before it is queued.
 */
package painting;

import android.graphics.Bitmap;

import com.rennonix.color.by.number.model.Level;
import com.rennonix.color.by.number.model.PreviewManager;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Stores the gallery preview of a level in progress. Saves run one at a time on a background
 * thread, from a copy of the paint bitmap, which GameView keeps changing. A final save (the screen
 * is being left) waits until the file is written.
 */
public class LevelProgressWriter {
    /**
     * Because there is a single thread, a later save of the same level is always written after an
     * earlier one.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private LevelProgressWriter() {
    }

    public static void save(Level level, Bitmap paintBitmap, int previewSize, boolean isFinal) {
        Bitmap copy = paintBitmap.copy(Bitmap.Config.ARGB_8888, false);
        Future<?> task = EXECUTOR.submit(() -> PreviewManager.savePreview(level, copy, previewSize));
        // A non-final save returns at once, and its failure stays in its Future unread; only a
        // final save's failure or interruption is printed.
        if (isFinal) {
            try {
                task.get();
            } catch (InterruptedException | ExecutionException e) {
                e.printStackTrace();
            }
        }
    }
}
