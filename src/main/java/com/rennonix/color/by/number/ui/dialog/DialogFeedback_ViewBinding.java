/*
 * Binds the feedback dialog. The submit and back buttons are routed to onSubmitClick and
 * onBackClick, and the ten answer views are gathered into the dialog's answers list in id order.
 * unbind releases the list and both click listeners and may be called only once.
 */
package com.rennonix.color.by.number.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rennonix.color.by.number.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DialogFeedback_ViewBinding implements Unbinder {
  private DialogFeedback target;

  private View submitView;

  private View backView;

  public DialogFeedback_ViewBinding(final DialogFeedback target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the error thrown when the id is absent from the
    // layout.
    view = Utils.findRequiredView(source, R.id.submitBtn, "method 'onSubmitClick'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.backButton, "method 'onBackClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    // The order of this array sets each answer's index, which the dialog turns into its logged
    // event number. Every lookup is required and throws on a missing view, so the null filter
    // leaves all ten in place.
    target.answers = Utils.listFilteringNull(new TextView[]{
        Utils.findRequiredViewAsType(source, R.id.feedbackCheck1, "field 'answers'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.feedbackCheck2, "field 'answers'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.feedbackCheck3, "field 'answers'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.feedbackCheck4, "field 'answers'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.feedbackCheck5, "field 'answers'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.feedbackCheck6, "field 'answers'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.feedbackCheck7, "field 'answers'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.feedbackCheck8, "field 'answers'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.feedbackCheck9, "field 'answers'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.feedbackCheck10, "field 'answers'", TextView.class)});
  }

  @Override
  public void unbind() {
    DialogFeedback target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing answers lets the dialog drop its references to the answer views.
    target.answers = null;

    submitView.setOnClickListener(null);
    submitView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
