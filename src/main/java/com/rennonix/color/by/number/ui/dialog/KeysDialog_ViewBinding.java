package com.rennonix.color.by.number.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rennonix.color.by.number.R;

import k1.b_2;
import k1.d_2;

public class KeysDialog_ViewBinding implements Unbinder {
  private KeysDialog target;

  private View yesView;

  private View noView;

  public KeysDialog_ViewBinding(final KeysDialog target, View source) {
    this.target = target;

    View view;
    target.imageView = d_2.f(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.keysCount = d_2.f(source, R.id.keysCount, "field 'keysCount'", TextView.class);
    view = d_2.e(source, R.id.yesButton, "method 'onYesButton'");
    yesView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View p0) {
        target.onYesButton();
      }
    });
    view = d_2.e(source, R.id.noButton, "method 'onNoButton'");
    noView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View p0) {
        target.onNoButton();
      }
    });
  }

}
