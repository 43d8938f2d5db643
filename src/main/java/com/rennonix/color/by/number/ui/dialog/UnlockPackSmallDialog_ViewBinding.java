/*
 * Binding for UnlockPackSmallDialog. The constructor requires a TextView with id message in the
 * source view, and Utils throws if it is missing. No fields are kept, so unbind has nothing to
 * clear.
 */
package com.rennonix.color.by.number.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rennonix.color.by.number.R;

import butterknife.internal.Utils;

public class UnlockPackSmallDialog_ViewBinding implements Unbinder {
  public UnlockPackSmallDialog_ViewBinding(UnlockPackSmallDialog target, View source) {
    TextView message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
    throw null;
  }

  @Override
  public void unbind() {
    // nothing is kept that needs releasing
  }
}
