package com.rennonix.color.by.number.ui.dialog;

import android.view.View;

import butterknife.Unbinder;

import com.rennonix.color.by.number.R;

import k1.b_2;
import k1.d_2;

public class ExitDialog_ViewBinding implements Unbinder {
  private ExitDialog target;

  private View exitView;

  private View noView;

  public ExitDialog_ViewBinding(final ExitDialog target, View source) {
    this.target = target;

    View view;
    view = d_2.e(source, R.id.exit, "method 'onExitClick'");
    exitView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View p0) {
        target.onExitClick();
      }
    });
    view = d_2.e(source, R.id.no, "method 'onNoClick'");
    noView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View p0) {
        target.onNoClick();
      }
    });
  }

}
