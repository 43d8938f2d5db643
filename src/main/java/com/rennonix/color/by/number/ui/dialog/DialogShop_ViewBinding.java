package com.rennonix.color.by.number.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.rennonix.color.by.number.R;

import k1.b_2;
import k1.d_2;

public class DialogShop_ViewBinding implements Unbinder {
  private DialogShop target;

  private View backView;

  public DialogShop_ViewBinding(final DialogShop target, View source) {
    this.target = target;

    View view;
    target.recyclerView = d_2.f(source, R.id.shopRecyclerView, "field 'recyclerView'", RecyclerView.class);
    target.useBucket = d_2.e(source, R.id.useBucket, "field 'useBucket'");
    target.bucketsCount = d_2.f(source, R.id.bucketsCount, "field 'bucketsCount'", TextView.class);
    target.useHint = d_2.e(source, R.id.useHint, "field 'useHint'");
    target.hintsCount = d_2.f(source, R.id.hintsCount, "field 'hintsCount'", TextView.class);
    view = d_2.e(source, R.id.backButton, "method 'onBackButtonClock'");
    backView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View p0) {
        target.onBackButtonClock();
      }
    });
  }

}
