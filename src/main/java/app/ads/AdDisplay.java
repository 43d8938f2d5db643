/*
 * Common contract for full-screen ads: show, check loaded, release on destroy.
 */
package app.ads;

import android.app.Activity;

public interface AdDisplay {
    void show(Activity activity);
    boolean isLoaded();
    void onDestroy();
}
