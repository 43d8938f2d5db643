/*
 * Connects a ViewImageDialog to its layout. Six dialog fields get their found views, and nine
 * clickable views get DebouncingOnClickListeners that call the dialog's click handlers. Each
 * clickable view is kept in its own field so unbind can detach it. The Messenger and WhatsApp
 * views serve both as fields and as click targets. unbind clears the six fields and nine
 * listeners, and a second call throws IllegalStateException.
 */
package com.rennonix.color.by.number.ui.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.rennonix.color.by.number.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ViewImageDialog_ViewBinding implements Unbinder {
  /**
   * Set to null first in unbind; a null value here marks the binding as already cleared.
   */
  private ViewImageDialog target;

  /**
   * Each of these view fields exists only so unbind can remove the listener set on that view.
   */
  private View messengerButtonView;

  private View whatsappButtonView;

  private View backButtonView;

  private View facebookButtonView;

  private View instagramButtonView;

  private View shareButtonView;

  private View downloadButtonView;

  private View socialLeftView;

  private View socialRightView;

  /**
   * findRequiredView throws when an id is missing from the source, with a message built from the
   * description string, so the layout must contain all eleven ids.
   */
  public ViewImageDialog_ViewBinding(final ViewImageDialog target, View source) {
    this.target = target;

    View view;
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    // A single lookup serves both the messengerBtn field and the click listener, as it does for
    // WhatsApp below.
    view = Utils.findRequiredView(source, R.id.messengerButton, "field 'messengerBtn' and method 'onMessengerClick'");
    target.messengerBtn = view;
    messengerButtonView = view;
    // A debounced listener drops taps that come before the main thread re-enables clicks, so a
    // quick double tap shares only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMessengerClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.whatsappButton, "field 'whatsappBtn' and method 'onWhatsAppClick'");
    target.whatsappBtn = view;
    whatsappButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWhatsAppClick();
      }
    });
    // Plain fields with no click handler; they are not stored here, because unbind only needs to
    // null them on the dialog.
    target.socialScrollView = Utils.findRequiredViewAsType(source, R.id.socialScrollView, "field 'socialScrollView'", HorizontalScrollView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.dialogRoot, "field 'root'", ViewGroup.class);
    target.socialBtnsRoot = Utils.findRequiredViewAsType(source, R.id.linearLayout2, "field 'socialBtnsRoot'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.backButton, "method 'onBackClick'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.facebookButton, "method 'onFacebookButton'");
    facebookButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFacebookButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.instagramButton, "method 'onInstagramButton'");
    instagramButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onInstagramButton();
      }
    });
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
    view = Utils.findRequiredView(source, R.id.socialLeft, "method 'onSocialLeftClick'");
    socialLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSocialLeftClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.socialRight, "method 'onSocialRightClick'");
    socialRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSocialRightClick();
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy keeps the dialog reachable for the clearing below after the field is set to
    // null.
    ViewImageDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.messengerBtn = null;
    target.whatsappBtn = null;
    target.socialScrollView = null;
    target.root = null;
    target.socialBtnsRoot = null;

    // Removing each listener drops the anonymous class's reference to the dialog, so the views no
    // longer hold it.
    messengerButtonView.setOnClickListener(null);
    messengerButtonView = null;
    whatsappButtonView.setOnClickListener(null);
    whatsappButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    facebookButtonView.setOnClickListener(null);
    facebookButtonView = null;
    instagramButtonView.setOnClickListener(null);
    instagramButtonView = null;
    shareButtonView.setOnClickListener(null);
    shareButtonView = null;
    downloadButtonView.setOnClickListener(null);
    downloadButtonView = null;
    socialLeftView.setOnClickListener(null);
    socialLeftView = null;
    socialRightView.setOnClickListener(null);
    socialRightView = null;
  }
}
