/*
 * Maps a screen density to an asset scale string using fixed thresholds. Low-end devices use a
 * table that is one step lower for densities of 1.1 and above, capped at "3.0" instead of "4.0".
 */
package app.helpers;

import android.content.Context;

import com.rennonix.color.by.number.App;

public class DensityUtils {

    /**
     * Example: density 2.75 falls under 3.1, giving "3.0" normally and "2.0" on a low-end device.
     * Density 1.0 gives "1.0" in both tables.
     */
    public static String getScaleForDensity(float density) {
        if (App.getInstance().isLowEndDevice()) {
            if (density < 1.1f) {
                return "1.0";
            } else if (density < 1.6f) {
                return "1.0";
            } else if (density < 2.1f) {
                return "1.5";
            } else if (density < 3.1f) {
                return "2.0";
            } else {
                return "3.0";
            }
        } else {
            if (density < 1.1f) {
                return "1.0";
            } else if (density < 1.6f) {
                return "1.5";
            } else if (density < 2.1f) {
                return "2.0";
            } else if (density < 3.1f) {
                return "3.0";
            } else {
                return "4.0";
            }
        }
    }

    public static String getScaleForContext(Context context) {
        return getScaleForDensity(context.getResources().getDisplayMetrics().density);
    }

    public static String getDefaultScale() {
        if (App.getInstance().isLowEndDevice()) {
            // The default is the top scale of each table: "3.0" for low-end devices and "4.0"
            // otherwise.
            return "3.0";
        } else {
            return "4.0";
        }
    }
}
