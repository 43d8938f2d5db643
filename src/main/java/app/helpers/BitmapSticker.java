/*
 * Draws one bitmap as a confetti piece, applying a fixed scale and a fixed extra rotation on top
 * of the offset and angle that the confetti engine passes to drawInternal on each frame.
 */
package app.helpers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.github.jinatonic.confetti.confetto.Confetto;

public class BitmapSticker extends Confetto {
    private final Bitmap bitmap;
    private final float scale;
    private final float rotation;
    private final float pivotX;
    private final float pivotY;

    public BitmapSticker(Bitmap bitmap, float scale, float rotation) {
        this.bitmap = bitmap;
        this.scale = scale;
        this.rotation = rotation;
        // The pivot is the bitmap centre in unscaled pixels, so 64x32 gives (32, 16). The
        // pre-concatenated rotation is applied to points before the scale and the translation.
        pivotX = bitmap.getWidth() / 2.0f;
        pivotY = bitmap.getHeight() / 2.0f;
    }

    @Override
    protected void drawInternal(Canvas canvas, Matrix matrix, Paint paint, float offsetX, float offsetY, float angle, float percentAnimated) {
        matrix.preTranslate(offsetX, offsetY);
        matrix.preScale(scale, scale);
        matrix.preRotate(angle + rotation, pivotX, pivotY);
        canvas.drawBitmap(bitmap, matrix, paint);
    }

    @Override
    public int getHeight() {
        return bitmap.getHeight();
    }

    @Override
    public int getWidth() {
        return bitmap.getWidth();
    }
}
