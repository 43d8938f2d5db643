/*
 * Adds no behaviour to LoadingDialog; it gives the sync spinner a type of its own, built on the
 * Activity it is shown over.
 */
package sync;

import android.app.Activity;

import dialogs.LoadingDialog;

/**
 * The spinner shown while a sync runs after a sign-in. MainActivity dismisses it when the sync
 * reports 100 percent.
 */
public class SyncProgressDialog extends LoadingDialog {

    public SyncProgressDialog(Activity activity) {
        super(activity);
    }
}
