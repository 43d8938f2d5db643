// Stand-in for the Facebook Messenger SDK's MessengerUtils (com.facebook.messenger.MessengerUtils).
// Whether Messenger is installed is asked of the package manager; sharing only logs the params
// (tag "MessengerUtils").
package com.facebook.messenger;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public class MessengerUtils {

    private MessengerUtils() {
    }

    public static boolean hasMessengerInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.facebook.orca", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Activity and requestCode are unused here; the SDK starts Messenger with them for a result.
     */
    public static void shareToMessenger(Activity activity, int requestCode, ShareToMessengerParams params) {
        Log.i("MessengerUtils", "shareToMessenger " + params);
    }
}
