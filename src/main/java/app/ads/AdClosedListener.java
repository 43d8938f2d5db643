/*
 * Callback invoked when a full-screen ad is closed or skipped.
 */
package app.ads;

public interface AdClosedListener {
    void onAdClosed();
}
