/*
 * Builds and stores square PNG previews for levels. savePreview scales the given bitmap and turns
 * gray, light gray and transparent pixels white through whitenPixels. It then writes the result to
 * a file named after the level and drops Picasso's cached copy so the new image shows.
 * getPreviewFile finds that same file later, and overlayBitmaps stacks two bitmaps on a white
 * square.
 */
package com.rennonix.color.by.number.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.helpers.FilePaths;

public class PreviewManager {

    private PreviewManager() {
    }

    /**
     * Scaling without filtering keeps exact colour values, and only pixels exactly equal to GRAY,
     * LTGRAY or TRANSPARENT are replaced. For example, a targetSize of 256 reads all 65536 pixels
     * into one array and writes them back.
     */
    public static Bitmap whitenPixels(Bitmap original, int targetSize) {
        Bitmap result = Bitmap.createScaledBitmap(original, targetSize, targetSize, false);
        int[] pixels = new int[targetSize * targetSize];
        result.getPixels(pixels, 0, targetSize, 0, 0, targetSize, targetSize);

        for (int i = 0; i < pixels.length; i++) {
            if (pixels[i] == Color.GRAY || pixels[i] == Color.LTGRAY || pixels[i] == Color.TRANSPARENT) {
                pixels[i] = Color.WHITE;
            }
        }

        result.setPixels(pixels, 0, targetSize, 0, 0, targetSize, targetSize);

        return result;
    }

    public static Bitmap overlayBitmaps(Bitmap background, Bitmap overlay, int targetSize) {
        Bitmap output = Bitmap.createBitmap(targetSize, targetSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setFilterBitmap(false);

        canvas.drawColor(Color.WHITE);

        Rect targetRect = new Rect(0, 0, targetSize, targetSize);
        // A null source rect stretches each whole bitmap over the square. The overlay is drawn
        // second so it sits on top.
        canvas.drawBitmap(background, null, targetRect, paint);
        canvas.drawBitmap(overlay, null, targetRect, paint);

        return output;
    }

    public static void savePreview(Level level, Bitmap bitmap, int previewSize) {
        File imgFile = FilePaths.getFileInFilesDir(level.getFileName());
        // Parent folders are created first because FileOutputStream cannot create a file in a
        // missing directory.
        imgFile.getParentFile().mkdirs();

        FileOutputStream fos = null;
        try {
            Bitmap whitenBitmap = PreviewManager.whitenPixels(bitmap, previewSize);
            fos = new FileOutputStream(imgFile);
            whitenBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Drop the cached image so the new preview is loaded
        Picasso.get().invalidate(imgFile);
    }

    public static File getPreviewFile(Level level) {
        File file = FilePaths.getFileInFilesDir(level.getFileName());
        return file.exists() ? file : null;
    }
}
