/*
 * Holds a preview image field and an ok handler that dismisses the dialog. Its only constructor is
 * protected and passes null as the context.
 */
package com.rennonix.color.by.number.ui.dialog;

import android.widget.ImageView;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.rennonix.color.by.number.R;

public class NeedMoreDiamondsDialog extends AppCompatDialog {

  @BindView(R.id.previewView)
  ImageView previewView;

  @OnClick(R.id.ok)
  void onOkClick() {
    dismiss();
  }

  protected NeedMoreDiamondsDialog() {
    super(null);
  }
}
