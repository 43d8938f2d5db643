package com.rennonix.color.by.number.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rennonix.color.by.number.R;

import k1.b_2;
import k1.d_2;

public class DialogPrivacyPolicy_ViewBinding implements Unbinder {
  private DialogPrivacyPolicy target;

  private View acceptView;

  public DialogPrivacyPolicy_ViewBinding(final DialogPrivacyPolicy target, View source) {
    this.target = target;

    View view;
    target.text = d_2.f(source, R.id.privacyText, "field 'text'", TextView.class);
    view = d_2.e(source, R.id.acceptBtn, "method 'onAcceptClick'");
    acceptView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View p0) {
        target.onAcceptClick();
      }
    });
  }

}
