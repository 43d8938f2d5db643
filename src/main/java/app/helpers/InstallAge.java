/*
 * Reads the app's first install time from the PackageManager and turns it into whole days elapsed.
 */
package app.helpers;

import android.content.pm.PackageManager;
import android.text.format.DateUtils;

import com.rennonix.color.by.number.App;

public class InstallAge {
    public static long getFirstInstallTime() {
        long firstInstallTime = 0;
        try {
            // firstInstallTime is in epoch milliseconds.
            firstInstallTime = App.getInstance()
                    .getPackageManager()
                    .getPackageInfo(App.getInstance().getPackageName(), 0)
                    .firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, the stack trace is printed and the method returns 0.
            e.printStackTrace();
        }

        return firstInstallTime;
    }

    /**
     * Counts whole days, truncated: 47 hours gives 1. With a 0 install time, this counts days
     * since the epoch.
     */
    public static int getDaysSinceInstall() {
        long diff = System.currentTimeMillis() - getFirstInstallTime();
        return (int) (diff / DateUtils.DAY_IN_MILLIS);
    }
}
