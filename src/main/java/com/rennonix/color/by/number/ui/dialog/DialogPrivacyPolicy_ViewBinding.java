/*
 * Fills the policy dialog's text field and routes debounced taps on the accept button to
 * onAcceptClick. unbind clears the field and the listener and may run once.
 */
package com.rennonix.color.by.number.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rennonix.color.by.number.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DialogPrivacyPolicy_ViewBinding implements Unbinder {
  private DialogPrivacyPolicy target;

  private View acceptView;

  public DialogPrivacyPolicy_ViewBinding(final DialogPrivacyPolicy target, View source) {
    this.target = target;

    View view;
    // Fields are assigned before listeners, so the text view exists when the dialog's constructor
    // sets its movement method after bind.
    target.text = Utils.findRequiredViewAsType(source, R.id.privacyText, "field 'text'", TextView.class);
    view = Utils.findRequiredView(source, R.id.acceptBtn, "method 'onAcceptClick'");
    acceptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAcceptClick();
      }
    });
  }

  @Override
  public void unbind() {
    DialogPrivacyPolicy target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the field releases the dialog's hold on the text view.
    target.text = null;

    acceptView.setOnClickListener(null);
    acceptView = null;
  }
}
