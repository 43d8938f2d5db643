/*
 * Connects a PremiumDialog to its layout. It fills the dialog's price texts, spinners, link texts,
 * subscribe button and subscribe price. It routes debounced clicks on the subscribe, week, month,
 * year and back views to their handlers, and it builds the subscriptionTypes list. The five
 * clicked views are also kept in this binder's fields, so unbind can remove their listeners after
 * nulling the dialog's fields. unbind may run only once, and a second call throws.
 */
package com.rennonix.color.by.number.ui.dialog;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.rennonix.color.by.number.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PremiumDialog_ViewBinding implements Unbinder {
  private PremiumDialog target;

  private View backButtonView;
  private View monthContainerView;
  private View weekContainerView;
  private View subscribeButtonView;
  private View yearContainerView;

  public PremiumDialog_ViewBinding(PremiumDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when an id is missing or the view has another type, so no
    // field is left null here.
    target.priceWeek = Utils.findRequiredViewAsType(source, R.id.priceWeek, "field 'priceWeek'", TextView.class);
    target.priceMonth = Utils.findRequiredViewAsType(source, R.id.priceMonth, "field 'priceMonth'", TextView.class);
    target.priceYear = Utils.findRequiredViewAsType(source, R.id.priceYear, "field 'priceYear'", TextView.class);
    target.weekProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBarWeek, "field 'weekProgressBar'", ProgressBar.class);
    target.monthProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBarMonth, "field 'monthProgressBar'", ProgressBar.class);
    target.yearProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBarYear, "field 'yearProgressBar'", ProgressBar.class);
    target.privacyBtn = Utils.findRequiredViewAsType(source, R.id.privacyBtn, "field 'privacyBtn'", TextView.class);
    target.policyBtn = Utils.findRequiredViewAsType(source, R.id.policyBtn, "field 'policyBtn'", TextView.class);
    // The subscribe view is both a field, which updatePrices uses for setEnabled, and a click
    // source.
    view = Utils.findRequiredView(source, R.id.subscribeButton, "field 'subscribeButton' and method 'onSubscribeButtonClick'");
    target.subscribeButton = view;
    subscribeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubscribeButtonClick();
      }
    });
    target.subscribePrice = Utils.findRequiredViewAsType(source, R.id.subscribePrice, "field 'subscribePrice'", TextView.class);
    // Each of the three containers is looked up twice: here as a click source and again below as a
    // list item.
    view = Utils.findRequiredView(source, R.id.weekContainer, "method 'onWeekContainerClick'");
    weekContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWeekContainerClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.monthContainer, "method 'onMonthContainerClick'");
    monthContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMonthContainerClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.yearContainer, "method 'onYearContainerClick'");
    yearContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onYearContainerClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.backButton, "method 'onBackButtonClick'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackButtonClick();
      }
    });
    // Built from the same three containers in week, month, year order. The required lookups throw
    // rather than return null, so the list always holds three items.
    target.subscriptionTypes = Utils.listFilteringNull(
          Utils.findRequiredView(source, R.id.weekContainer, "field 'subscriptionTypes'"), 
          Utils.findRequiredView(source, R.id.monthContainer, "field 'subscriptionTypes'"), 
          Utils.findRequiredView(source, R.id.yearContainer, "field 'subscriptionTypes'"));
  }

  @Override
  public void unbind() {
    PremiumDialog target = this.target;
    // target is the unbound marker. The first call clears it, so the next call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.priceWeek = null;
    target.priceMonth = null;
    target.priceYear = null;
    target.weekProgressBar = null;
    target.monthProgressBar = null;
    target.yearProgressBar = null;
    target.privacyBtn = null;
    target.policyBtn = null;
    target.subscribeButton = null;
    target.subscribePrice = null;
    // Once these fields are nulled, dialog methods that use them, such as updatePrices and
    // selectSubscription, must not run again.
    target.subscriptionTypes = null;

    // The listeners are removed so that the containers and buttons no longer refer to the dialog
    // through their click handlers.
    subscribeButtonView.setOnClickListener(null);
    subscribeButtonView = null;
    weekContainerView.setOnClickListener(null);
    weekContainerView = null;
    monthContainerView.setOnClickListener(null);
    monthContainerView = null;
    yearContainerView.setOnClickListener(null);
    yearContainerView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
