/*
 * Shows a dimmed confirmation dialog for clearing the coloring that back and outside taps cannot
 * close. The confirm button calls the caller's ClearListener and dismisses; the other button only
 * dismisses. Clicks reach both handlers through the matching binding class.
 */
package com.rennonix.color.by.number.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rennonix.color.by.number.R;

public class ClearColoringDialog extends AppCompatDialog {

    private final ClearListener listener;

    public ClearColoringDialog(Context context, ClearListener listener) {
        super(context, R.style.AppTheme);
        setContentView(R.layout.dialog_clear_coloring);
        setCancelable(false);

        // Binding must follow setContentView, since the views it looks up live in that layout.
        ButterKnife.bind(this);
        getWindow().getAttributes().dimAmount = 0.8f;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        this.listener = listener;
    }

    @OnClick(R.id.exit)
    void onClearClick() {
        // With a null listener the confirm tap does nothing and the dialog stays open.
        if (listener != null) {
            listener.onClear();
            dismiss();
        }
    }

    @OnClick(R.id.no)
    void onNoClick() {
        dismiss();
    }

    public interface ClearListener {
       void onClear();
    }
}
