/*
 * Connects RateUsDialog to its inflated layout. ButterKnife.bind in the dialog's constructor
 * creates it. It stores previewView, background2 and the five stars in the dialog's fields and
 * routes clicks on each star to onStarClick. unbind undoes this once, nulling those fields and
 * removing the star listeners, and throws if called again.
 */
package com.rennonix.color.by.number.ui.dialog;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.rennonix.color.by.number.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RateUsDialog_ViewBinding implements Unbinder {
  private RateUsDialog target;

  /**
   * Kept only so unbind can detach each star's click listener.
   */
  private View star1View;

  private View star2View;

  private View star3View;

  private View star4View;

  private View star5View;

  public RateUsDialog_ViewBinding(RateUsDialog target, View source) {
    this.target = target;

    // A missing view, or one of another type, throws IllegalStateException here with the field
    // name.
    target.previewView = Utils.findRequiredViewAsType(source, R.id.previewView, "field 'previewView'", ImageView.class);
    target.background2 = Utils.findRequiredViewAsType(source, R.id.background2, "field 'background2'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.star1, "method 'onStarClick'");
    star1View = view;
    // The debounced listener passes the tapped star to onStarClick, where the dialog's rated flag
    // ignores every tap after the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStarClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.star2, "method 'onStarClick'");
    star2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStarClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.star3, "method 'onStarClick'");
    star3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStarClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.star4, "method 'onStarClick'");
    star4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStarClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.star5, "method 'onStarClick'");
    star5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStarClick(p0);
      }
    });
    // All five lookups are required, so no entry is filtered out. The list keeps the star1 to
    // star5 order that the constructor's tag numbering relies on.
    target.stars = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.star1, "field 'stars'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.star2, "field 'stars'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.star3, "field 'stars'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.star4, "field 'stars'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.star5, "field 'stars'", ImageView.class));
  }

  @Override
  public void unbind() {
    RateUsDialog target = this.target;
    // A null target means the bindings were already cleared, so a second unbind fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.previewView = null;
    target.background2 = null;
    target.stars = null;

    // Detaching the listeners removes the references the star views hold back to the dialog.
    star1View.setOnClickListener(null);
    star1View = null;
    star2View.setOnClickListener(null);
    star2View = null;
    star3View.setOnClickListener(null);
    star3View = null;
    star4View.setOnClickListener(null);
    star4View = null;
    star5View.setOnClickListener(null);
    star5View = null;
  }
}
