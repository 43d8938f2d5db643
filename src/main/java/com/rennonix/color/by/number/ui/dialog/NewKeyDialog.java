/*
 * Tells the user they received one key, in a dimmed, cancelable dialog that closes on ok.
 */
package com.rennonix.color.by.number.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rennonix.color.by.number.R;

public class NewKeyDialog extends AppCompatDialog {

  public NewKeyDialog(Context context) {
    super(context, R.style.AppTheme);
    setContentView(R.layout.dialog_new_key);
    setCancelable(true);

    ButterKnife.bind(this);
    getWindow().getAttributes().dimAmount = 0.8f;
    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    // keysCount is set only by ButterKnife.bind above, so this line must stay after it. The
    // argument 1 fills the count in the you_get_keys format string.
    keysCount.setText(context.getString(R.string.you_get_keys, 1));
  }

  @BindView(R.id.keysCount)
  TextView keysCount;

  @OnClick(R.id.ok)
  void onOkClick() {
    dismiss();
  }
}
