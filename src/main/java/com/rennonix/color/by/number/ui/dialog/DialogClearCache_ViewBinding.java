/*
 * Wires the cache dialog's clear and no buttons to onClearCacheClick and onNoClick through
 * debouncing click listeners. It keeps both views so unbind can detach them, and unbind may run
 * only once.
 */
package com.rennonix.color.by.number.ui.dialog;

import android.view.View;

import butterknife.Unbinder;

import com.rennonix.color.by.number.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DialogClearCache_ViewBinding implements Unbinder {
  private DialogClearCache target;

  private View clearView;

  private View noView;

  public DialogClearCache_ViewBinding(final DialogClearCache target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.clearBtn, "method 'onClearCacheClick'");
    clearView = view;
    // The debouncing listener drops taps that arrive in quick succession after the first one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearCacheClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.noBtn, "method 'onNoClick'");
    noView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNoClick();
      }
    });
  }

  @Override
  public void unbind() {
    DialogClearCache target = this.target;
    // Guards against a second unbind: target is nulled right after this check, so the next call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    clearView.setOnClickListener(null);
    clearView = null;
    noView.setOnClickListener(null);
    noView = null;
  }
}
