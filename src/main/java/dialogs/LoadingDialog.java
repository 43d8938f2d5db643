/*
 * Modal progress dialog built entirely in its constructor: a bare ProgressBar as content,
 * cancelling turned off, and a transparent window background so only the spinner shows.
 */
package dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatDialog;

/**
 * A modal spinner shown while work runs. It cannot be cancelled by the user; its owner dismisses
 * it when the work ends.
 */
public class LoadingDialog extends AppCompatDialog {

    public LoadingDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
        setCancelable(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
