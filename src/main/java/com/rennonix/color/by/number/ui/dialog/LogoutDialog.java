/*
 * Asks the user to confirm logging out. Only the yes button calls the supplied ConfirmListener,
 * and every button then dismisses the dialog.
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

public class LogoutDialog extends AppCompatDialog {
  private final ConfirmListener listener;

  public LogoutDialog(Context context, ConfirmListener listener) {
    super(context, R.style.AppTheme);
    setContentView(R.layout.dialog_logout);
    // The dialog is not cancelable, so the back key does nothing and one of the three buttons must
    // be used.
    setCancelable(false);
    ButterKnife.bind(this);

    getWindow().getAttributes().dimAmount = 0.8f;
    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    this.listener = listener;
  }

  @OnClick(R.id.closeButton)
  void onCloseClick() {
    dismiss();
  }

  @OnClick(R.id.noButton)
  void onNoClick() {
    dismiss();
  }

  @OnClick(R.id.yesButton)
  void onYesClick() {
    // A null listener is allowed, and yes then just closes the dialog, like no.
    if (listener != null) {
      listener.onConfirm();
    }
    dismiss();
  }

  public interface ConfirmListener{
    void onConfirm();
  }
}
