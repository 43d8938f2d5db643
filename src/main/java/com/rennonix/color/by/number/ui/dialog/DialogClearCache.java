/*
 * Asks the user to confirm clearing the cache in a dimmed dialog. Confirming calls the
 * CacheClearListener and dismisses; declining only dismisses. The listener is dropped when the
 * dialog leaves the window.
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

public class DialogClearCache extends AppCompatDialog {

    public interface CacheClearListener {
        void onClearCache();
    }

    private CacheClearListener listener;

    public DialogClearCache(Context context, CacheClearListener listener) {
        super(context, R.style.AppTheme);
        setContentView(R.layout.dialog_clear_cache);
        // Back key and outside touches don't close it, so one of the two buttons has to.
        setCancelable(false);

        ButterKnife.bind(this);
        getWindow().getAttributes().dimAmount = 0.8f;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        this.listener = listener;
    }

    @Override
    public void onDetachedFromWindow() {
        // Releases the caller's listener on detach. After this a clear tap finds null, so it
        // neither calls back nor dismisses.
        listener = null;
        super.onDetachedFromWindow();
    }

    @OnClick(R.id.clearBtn)
    void onClearCacheClick() {
        if (listener != null) {
            listener.onClearCache();
            dismiss();
        }
    }

    @OnClick(R.id.noBtn)
    void onNoClick() {
        dismiss();
    }

}
