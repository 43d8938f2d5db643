/*
 * Connects WinDialog's annotated fields and click handlers to views found under the given root
 * view. A required lookup fails with an error naming the field or method when its id is missing
 * from the layout. Each of the three buttons gets a debouncing listener that calls the matching
 * dialog method. unbind reverses all of this once, clearing the fields and listeners.
 */
package com.rennonix.color.by.number.ui.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rennonix.color.by.number.R;

public class WinDialog_ViewBinding implements Unbinder {
  private WinDialog target;

  /**
   * The click views are kept so that unbind can detach their listeners; the share and download
   * buttons have no field on the dialog.
   */
  private View continueButtonView;

  private View shareButtonView;

  private View downloadButtonView;

  public WinDialog_ViewBinding(final WinDialog target, View source) {
    this.target = target;

    View view;
    target.previewView = Utils.findRequiredViewAsType(source, R.id.previewView, "field 'previewView'", ImageView.class);
    target.processPreviewBackground = Utils.findRequiredView(source, R.id.processPreviewBackground, "field 'processPreviewBackground'");
    target.keysProgressRoot = Utils.findRequiredViewAsType(source, R.id.keysProgressRoot, "field 'keysProgressRoot'", ViewGroup.class);
    target.keysProgressBar = Utils.findRequiredViewAsType(source, R.id.keysProgressBar, "field 'keysProgressBar'", ProgressBar.class);
    target.btnsRoot = Utils.findRequiredViewAsType(source, R.id.linearLayout4, "field 'btnsRoot'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.continueButton, "field 'continueButton' and method 'onContinueClick'");
    target.continueButton = view;
    continueButtonView = view;
    // Debouncing means a rapid double tap runs the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onContinueClick();
      }
    });
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.adContainer, "field 'adContainer'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.shareButton, "method 'onShareButton'");
    shareButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.downloadButton, "method 'onDownloadButton'");
    downloadButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDownloadButton();
      }
    });
  }

  @Override
  public void unbind() {
    WinDialog target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.previewView = null;
    target.processPreviewBackground = null;
    target.keysProgressRoot = null;
    target.keysProgressBar = null;
    target.btnsRoot = null;
    target.continueButton = null;
    target.adContainer = null;

    continueButtonView.setOnClickListener(null);
    continueButtonView = null;
    shareButtonView.setOnClickListener(null);
    shareButtonView = null;
    downloadButtonView.setOnClickListener(null);
    downloadButtonView = null;
  }
}
