/*
 * Binds the five view fields of LoginOfferDialog to the views in source. Clicks on the Facebook,
 * Google and close views go to loginWithFacebook, loginWithGoogle and onCloseClick through
 * DebouncingOnClickListener, which drops rapid repeat clicks. The clicked views are also kept in
 * this binder's own fields, so unbind can remove their listeners after the dialog's fields are
 * nulled. unbind throws if it is called twice.
 */
package com.rennonix.color.by.number.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rennonix.color.by.number.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LoginOfferDialog_ViewBinding implements Unbinder {
  private LoginOfferDialog target;

  private View facebookButtonView;
  private View googleButtonView;
  private View closeView;

  public LoginOfferDialog_ViewBinding(LoginOfferDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from source. The view it returns serves both
    // as the button field and as the click source.
    view = Utils.findRequiredView(source, R.id.button_facebook, "field 'facebookButton' and method 'loginWithFacebook'");
    target.facebookButton = Utils.castView(view, R.id.button_facebook, "field 'facebookButton'", Button.class);
    facebookButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.loginWithFacebook();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_google, "field 'googleButton' and method 'loginWithGoogle'");
    target.googleButton = Utils.castView(view, R.id.button_google, "field 'googleButton'", Button.class);
    googleButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.loginWithGoogle();
      }
    });
    target.loginCompleteIcon = Utils.findRequiredViewAsType(source, R.id.image_login_complete, "field 'loginCompleteIcon'", ImageView.class);
    target.socialText = Utils.findRequiredViewAsType(source, R.id.social_text, "field 'socialText'", TextView.class);
    // The container is kept as a plain View because the dialog only changes its visibility.
    target.socialButtonsContainer = Utils.findRequiredView(source, R.id.social_buttons_container, "field 'socialButtonsContainer'");
    view = Utils.findRequiredView(source, R.id.close, "method 'onCloseClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClick();
      }
    });
  }

  @Override
  public void unbind() {
    LoginOfferDialog target = this.target;
    // target doubles as the already-unbound marker, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.facebookButton = null;
    target.googleButton = null;
    target.loginCompleteIcon = null;
    target.socialText = null;
    target.socialButtonsContainer = null;

    // Clearing the listeners drops the DebouncingOnClickListener objects, which refer to the dialog.
    facebookButtonView.setOnClickListener(null);
    facebookButtonView = null;
    googleButtonView.setOnClickListener(null);
    googleButtonView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
