/*
 * Builds File paths inside the app's internal files directory for color images, audio tracks,
 * named files and a "files" subdirectory. Only paths are created here; no directory or file is
 * made on disk.
 */
package app.helpers;

import com.rennonix.color.by.number.App;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FilePaths {

    public static File getImagesDir() {
        return new File(App.getInstance().getFilesDir(), "color_images");
    }

    public static String createImageFileName() {
        StringBuilder sb = new StringBuilder("image_");

        // The timestamp has one-second resolution with Locale.US digits, so two calls in the same
        // second return the same name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        sb.append(timeStamp);
        sb.append(".png");

        return sb.toString();
    }

    public static File getTrackFile(int trackId) {
        // Track 100 maps to a fixed file name; every other id maps to "track_<id>.mp3", e.g. 7
        // gives "track_7.mp3".
        if (trackId == 100) {
            return new File(App.getInstance().getFilesDir(), "audio_2020.06.15_11.06.57.726.mp3");
        }
        return new File(App.getInstance().getFilesDir(), "track_" + trackId + ".mp3");
    }

    public static File getFileInFilesDir(String fileNameInFilesDir) {
        return new File(App.getInstance().getFilesDir(), fileNameInFilesDir);
    }

    public static File getFilesSubdir() {
        return new File(App.getInstance().getFilesDir(), "files");
    }

}
