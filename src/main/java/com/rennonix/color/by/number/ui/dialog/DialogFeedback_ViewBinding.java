package com.rennonix.color.by.number.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rennonix.color.by.number.R;

import k1.b_2;
import k1.d_2;

public class DialogFeedback_ViewBinding implements Unbinder {
  private DialogFeedback target;

  private View submitView;

  private View backView;

  public DialogFeedback_ViewBinding(final DialogFeedback target, View source) {
    this.target = target;

    View view;
    view = d_2.e(source, R.id.submitBtn, "method 'onSubmitClick'");
    submitView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View p0) {
        target.onSubmitClick();
      }
    });
    view = d_2.e(source, R.id.backButton, "method 'onBackClick'");
    backView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View p0) {
        target.onBackClick();
      }
    });
    target.answers = d_2.h(new TextView[]{
        d_2.f(source, R.id.feedbackCheck1, "field 'answers'", TextView.class),
        d_2.f(source, R.id.feedbackCheck2, "field 'answers'", TextView.class),
        d_2.f(source, R.id.feedbackCheck3, "field 'answers'", TextView.class),
        d_2.f(source, R.id.feedbackCheck4, "field 'answers'", TextView.class),
        d_2.f(source, R.id.feedbackCheck5, "field 'answers'", TextView.class),
        d_2.f(source, R.id.feedbackCheck6, "field 'answers'", TextView.class),
        d_2.f(source, R.id.feedbackCheck7, "field 'answers'", TextView.class),
        d_2.f(source, R.id.feedbackCheck8, "field 'answers'", TextView.class),
        d_2.f(source, R.id.feedbackCheck9, "field 'answers'", TextView.class),
        d_2.f(source, R.id.feedbackCheck10, "field 'answers'", TextView.class)});
  }

}
