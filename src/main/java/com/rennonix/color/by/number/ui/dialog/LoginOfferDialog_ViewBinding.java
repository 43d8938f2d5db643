package com.rennonix.color.by.number.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rennonix.color.by.number.R;

import binding.ClickListener;
import binding.ViewFinder;

/**
 * Binds five views of LoginOfferDialog and wires the Facebook, Google and close clicks. Unbind may
 * run only once.
 */
public class LoginOfferDialog_ViewBinding implements Unbinder {
  private LoginOfferDialog target;

  private View facebookButtonView;
  private View googleButtonView;
  private View closeView;

  public LoginOfferDialog_ViewBinding(LoginOfferDialog target, View source) {
    this.target = target;

    View view;
    // Each social button is both a field and a click target, so one lookup serves both.
    view = ViewFinder.findRequiredView(source, R.id.button_facebook, "field 'facebookButton' and method 'loginWithFacebook'");
    target.facebookButton = ViewFinder.castView(view, R.id.button_facebook, "field 'facebookButton'", Button.class);
    facebookButtonView = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View v) {
        target.loginWithFacebook();
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.button_google, "field 'googleButton' and method 'loginWithGoogle'");
    target.googleButton = ViewFinder.castView(view, R.id.button_google, "field 'googleButton'", Button.class);
    googleButtonView = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View v) {
        target.loginWithGoogle();
      }
    });
    target.loginCompleteIcon = ViewFinder.findRequiredViewAsType(source, R.id.image_login_complete, "field 'loginCompleteIcon'", ImageView.class);
    target.socialText = ViewFinder.findRequiredViewAsType(source, R.id.social_text, "field 'socialText'", TextView.class);
    // Kept as a plain View because only its visibility is changed.
    target.socialButtonsContainer = ViewFinder.findRequiredView(source, R.id.social_buttons_container, "field 'socialButtonsContainer'");
    view = ViewFinder.findRequiredView(source, R.id.close, "method 'onCloseCLick'");
    closeView = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseCLick();
      }
    });
  }

  @Override
  public void unbind() {
    LoginOfferDialog target = this.target;
    // The first unbind clears target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.facebookButton = null;
    target.googleButton = null;
    target.loginCompleteIcon = null;
    target.socialText = null;
    target.socialButtonsContainer = null;

    // Clearing the listeners drops the ClickListener objects, which refer to the dialog.
    facebookButtonView.setOnClickListener(null);
    facebookButtonView = null;
    googleButtonView.setOnClickListener(null);
    googleButtonView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
