package com.rennonix.color.by.number.ui.dialog;

import android.view.View;

import butterknife.Unbinder;

import com.rennonix.color.by.number.R;

import k1.b_2;
import k1.d_2;

public class DialogClearCache_ViewBinding implements Unbinder {
  private DialogClearCache target;

  private View clearView;

  private View noView;

  public DialogClearCache_ViewBinding(final DialogClearCache target, View source) {
    this.target = target;

    View view;
    view = d_2.e(source, R.id.clearBtn, "method 'onClearCacheClick'");
    clearView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View p0) {
        target.onClearCacheClick();
      }
    });
    view = d_2.e(source, R.id.noBtn, "method 'onNoClick'");
    noView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View p0) {
        target.onNoClick();
      }
    });
  }

}
