package com.rennonix.color.by.number.ui.dialog;

import android.view.View;

import butterknife.Unbinder;

import com.rennonix.color.by.number.R;

import k1.b_2;
import k1.d_2;

public class DialogKeysInfo_ViewBinding implements Unbinder {
  private DialogKeysInfo target;

  private View okView;

  public DialogKeysInfo_ViewBinding(final DialogKeysInfo target, View source) {
    this.target = target;

    View view;
    view = d_2.e(source, R.id.infoOkBtn, "method 'onOkClick'");
    okView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View p0) {
        target.onOkClick();
      }
    });
  }

}
