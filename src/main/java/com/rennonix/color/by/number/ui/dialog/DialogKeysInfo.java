/*
 * Shows a dimmed info dialog whose OK button dismisses it. Unlike the confirmation dialogs it is
 * cancelable, so the back key and outside touches also close it.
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

public class DialogKeysInfo extends AppCompatDialog {

    public DialogKeysInfo(Context context) {
        super(context, R.style.AppTheme);
        setContentView(R.layout.dialog_keys_info);
        setCancelable(true);
        // Binding after setContentView lets the OK handler find its button in this layout.
        ButterKnife.bind(this);

        getWindow().getAttributes().dimAmount = 0.8f;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @OnClick(R.id.infoOkBtn)
    void onOkClick() {
        dismiss();
    }
}
