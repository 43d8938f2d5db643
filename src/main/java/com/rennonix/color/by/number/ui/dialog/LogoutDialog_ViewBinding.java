/*
 * Routes clicks on the close, no and yes views of a LogoutDialog to onCloseClick, onNoClick and
 * onYesClick. It does this through DebouncingOnClickListener, which drops rapid repeat clicks. No
 * view fields are set on the dialog; the three views are kept only here so unbind can later remove
 * their listeners. unbind may run once, and a second call throws.
 */
package com.rennonix.color.by.number.ui.dialog;

import android.view.View;

import butterknife.Unbinder;

import com.rennonix.color.by.number.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LogoutDialog_ViewBinding implements Unbinder {
  private LogoutDialog target;

  private View closeButtonView;
  private View noButtonView;
  private View yesButtonView;

  public LogoutDialog_ViewBinding(LogoutDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks the id. A layout that drops any of the three
    // buttons therefore fails when the dialog is built.
    view = Utils.findRequiredView(source, R.id.closeButton, "method 'onCloseClick'");
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.noButton, "method 'onNoClick'");
    noButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNoClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.yesButton, "method 'onYesClick'");
    yesButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onYesClick();
      }
    });
  }

  @Override
  public void unbind() {
    LogoutDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each DebouncingOnClickListener refers to the dialog, so clearing them here keeps the dialog from being
    // held by its buttons.
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
    noButtonView.setOnClickListener(null);
    noButtonView = null;
    yesButtonView.setOnClickListener(null);
    yesButtonView = null;
  }
}
