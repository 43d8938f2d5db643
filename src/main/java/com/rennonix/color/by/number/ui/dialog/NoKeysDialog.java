/*
 * Shows the no-keys message in a dimmed dialog with a transparent background that closes on ok or
 * the back key.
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

public class NoKeysDialog extends AppCompatDialog {

  public NoKeysDialog(Context context) {
    super(context, R.style.AppTheme);
    setContentView(R.layout.dialog_no_keys);
    setCancelable(true);

    // bind runs after setContentView because the ok view must already be in the layout before its
    // click can be wired.
    ButterKnife.bind(this);
    getWindow().getAttributes().dimAmount = 0.8f;
    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
  }

  @OnClick(R.id.ok)
  void onOkClick() {
    dismiss();
  }
}
