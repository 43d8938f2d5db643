/*
 * Connects RateUsDialogV2 to its inflated layout. ButterKnife.bind on the dialog creates this
 * object. It looks each view up in source, stores it in the dialog's fields, and wires the five
 * stars to onStarClick and the no button to onCloseClick. The yes button is only stored, because
 * the dialog sets its listener itself in updateRating. unbind reverses all of this once: it nulls
 * the dialog's fields, detaches the listeners and drops its own references. A second call to
 * unbind throws.
 */
package com.rennonix.color.by.number.ui.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rennonix.color.by.number.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RateUsDialogV2_ViewBinding implements Unbinder {
  private RateUsDialogV2 target;

  /**
   * Kept only so unbind can remove the click listener from each star and from the no button.
   */
  private View star1View;

  private View star2View;

  private View star3View;

  private View star4View;

  private View star5View;

  private View rateNoBtnView;

  public RateUsDialogV2_ViewBinding(RateUsDialogV2 target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the field when the id is missing
    // from the layout or the view has another type. A layout change therefore fails here instead
    // of later as a null.
    target.rateUsRoot = Utils.findRequiredViewAsType(source, R.id.rateUsRoot, "field 'rateUsRoot'", ViewGroup.class);
    target.yesBtn = Utils.findRequiredViewAsType(source, R.id.rateYesBtn, "field 'yesBtn'", TextView.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.bottomText = Utils.findRequiredViewAsType(source, R.id.bottomText, "field 'bottomText'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.star1, "method 'onStarClick'");
    star1View = view;
    // Each star gets a DebouncingOnClickListener that hands the tapped view itself to onStarClick,
    // which reads the star's tag from it.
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
    // The no button has no field in the dialog, so its view is kept here only for unbind.
    view = Utils.findRequiredView(source, R.id.rateNoBtn, "method 'onCloseClick'");
    rateNoBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
    // Every lookup here is required, so listFilteringNull never drops an entry. The list always
    // holds star1 to star5 in that order, and the dialog's tag numbering depends on this.
    target.stars = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.star1, "field 'stars'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.star2, "field 'stars'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.star3, "field 'stars'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.star4, "field 'stars'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.star5, "field 'stars'", ImageView.class));
  }

  @Override
  public void unbind() {
    RateUsDialogV2 target = this.target;
    // target also serves as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rateUsRoot = null;
    target.yesBtn = null;
    target.background = null;
    target.title = null;
    target.bottomText = null;
    target.stars = null;

    // Removing each listener breaks the path from the views back to the dialog through the
    // anonymous listeners.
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
    rateNoBtnView.setOnClickListener(null);
    rateNoBtnView = null;
  }
}
