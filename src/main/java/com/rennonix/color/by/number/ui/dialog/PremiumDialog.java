/*
 * Shows weekly, monthly and yearly subscription prices read from AppPrefs and lets the user pick
 * one. Subscribing posts a sticky PurchaseRequest for the chosen plan on the default EventBus. A
 * price missing from AppPrefs shows a spinner in its place and disables the subscribe button. When
 * a SkuDetailsLoadedEvent arrives, the dialog rereads all three prices and resets the choice to
 * the month plan. The dialog registers on EventBus in its constructor and unregisters when
 * detached from its window.
 */
package com.rennonix.color.by.number.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import app.helpers.AppPrefs;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rennonix.color.by.number.App;
import com.rennonix.color.by.number.R;

import events.SkuDetailsLoadedEvent;
import events.PurchaseRequest;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * A three-plan subscription picker. Indexes 0, 1 and 2 mean week, month and year, matching the
 * order of subscriptionTypes and the switch in onSubscribeButtonClick.
 */
public class PremiumDialog extends AppCompatDialog {

  /**
   * Index of the chosen plan, from 0 to 2. Only selectSubscription writes it, and
   * onSubscribeButtonClick reads it.
   */
  private int selectedType;

  @BindView(R.id.priceWeek)
  TextView priceWeek;
  @BindView(R.id.priceMonth)
  TextView priceMonth;
  @BindView(R.id.priceYear)
  TextView priceYear;

  @BindView(R.id.progressBarWeek)
  ProgressBar weekProgressBar;
  @BindView(R.id.progressBarMonth)
  ProgressBar monthProgressBar;
  @BindView(R.id.progressBarYear)
  ProgressBar yearProgressBar;

  @BindView(R.id.privacyBtn)
  TextView privacyBtn;
  @BindView(R.id.policyBtn)
  TextView policyBtn;


  @BindView(R.id.subscribeButton)
  View subscribeButton;
  @BindView(R.id.subscribePrice)
  TextView subscribePrice;

  /**
   * The list order of week, month, year is what makes index i in selectSubscription match the plan
   * with the same number.
   */
  @BindViews({R.id.weekContainer, R.id.monthContainer, R.id.yearContainer})
  List<View> subscriptionTypes;

  public PremiumDialog(Context context) {
    super(context, R.style.AppTheme);
    setContentView(R.layout.dialog_premium);
    setCancelable(true);

    ButterKnife.bind(this);
    // The check avoids a second register call, which EventBus rejects with an exception.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    getWindow().getAttributes().dimAmount = 0.8f;
    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

    updatePrices();
    selectSubscription(1); // By default it's month subscription
    // LinkMovementMethod lets the links inside the privacy and policy texts respond to taps.
    privacyBtn.setMovementMethod(LinkMovementMethod.getInstance());
    policyBtn.setMovementMethod(LinkMovementMethod.getInstance());
  }

  /**
   * Highlights the container at index type and shows its price with the period text. For example,
   * type 1 with a stored monthly price of 4.99 shows "4.99", one space, then the per_month string.
   * A type outside 0 to 2 highlights no container and leaves both parts empty.
   */
  private void selectSubscription(int type) {
    this.selectedType = type;
    for (int i = 0; i < subscriptionTypes.size(); i++) {
      subscriptionTypes.get(i).setBackgroundResource(i == type ? R.drawable.subscription_selected : R.drawable.subscription_unselected);
    }
    String price = "";
    String subscriptionType = "";
    if (type == 0) {
      price = AppPrefs.getSkuPrice("premiumweekly");
      subscriptionType = App.getInstance().getString(R.string.per_week);
    } else if (type == 1) {
      price = AppPrefs.getSkuPrice("premiummonthly");
      subscriptionType = App.getInstance().getString(R.string.per_month);
    } else if (type == 2) {
      price = AppPrefs.getSkuPrice("premiumyearly");
      subscriptionType = App.getInstance().getString(R.string.per_year);
    }
    // A null price clears the text, where String.format would otherwise print "null".
    if (price == null) {
      subscribePrice.setText("");
    } else {
      subscribePrice.setText(String.format(Locale.getDefault(), "%s %s", price, subscriptionType));
    }
  }

  /**
   * Each plan shows either its spinner or its price, and any one missing price disables the
   * button. For example, with week and year loaded and month empty, only the month spinner shows
   * and the button is disabled.
   */
  private void updatePrices() {
    String weekPrice = AppPrefs.getSkuPrice("premiumweekly");
    String monthPrice = AppPrefs.getSkuPrice("premiummonthly");
    String yearPrice = AppPrefs.getSkuPrice("premiumyearly");
    boolean showSubscribeButton = true;
    if (TextUtils.isEmpty(weekPrice)) {
      weekProgressBar.setVisibility(View.VISIBLE);
      priceWeek.setVisibility(View.GONE);
      showSubscribeButton = false;
    } else {
      weekProgressBar.setVisibility(View.GONE);
      priceWeek.setVisibility(View.VISIBLE);
      priceWeek.setText(weekPrice);
    }

    if (TextUtils.isEmpty(monthPrice)) {
      monthProgressBar.setVisibility(View.VISIBLE);
      priceMonth.setVisibility(View.GONE);
      showSubscribeButton = false;
    } else {
      monthProgressBar.setVisibility(View.GONE);
      priceMonth.setVisibility(View.VISIBLE);
      priceMonth.setText(monthPrice);
    }


    if (TextUtils.isEmpty(yearPrice)) {
      yearProgressBar.setVisibility(View.VISIBLE);
      priceYear.setVisibility(View.GONE);
      showSubscribeButton = false;
    } else {
      yearProgressBar.setVisibility(View.GONE);
      priceYear.setVisibility(View.VISIBLE);
      priceYear.setText(yearPrice);
    }
    subscribeButton.setEnabled(showSubscribeButton);
  }

  @OnClick(R.id.backButton)
  void onBackButtonClick() {
    dismiss();
  }

  @Override
  public void onDetachedFromWindow() {
    // Unregistering here ends event delivery once the dialog leaves the screen, matching the
    // register call in the constructor.
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
    super.onDetachedFromWindow();
  }

  /**
   * Runs once the price list has been saved. It resets the selection to the month plan, replacing
   * any plan the user had picked.
   */
  @Subscribe
  public void onPricesSavedEvent(SkuDetailsLoadedEvent event) {
    updatePrices();
    selectSubscription(1);
  }

  @OnClick(R.id.monthContainer)
  void onMonthContainerClick() {
    selectSubscription(1);
  }

  @OnClick(R.id.subscribeButton)
  void onSubscribeButtonClick() {
    // A plan whose spinner is still visible, because its price was empty at the last updatePrices,
    // posts nothing.
    switch (selectedType) {
      case 0:
        if (weekProgressBar.getVisibility() != View.GONE) {
          return;
        }
        // The request is posted sticky, so a subscriber that registers after the post still
        // receives it.
        EventBus.getDefault().postSticky(new PurchaseRequest("subs", "premiumweekly"));
        break;
      case 1:
        if (monthProgressBar.getVisibility() != View.GONE) {
          return;
        }
        EventBus.getDefault().postSticky(new PurchaseRequest("subs", "premiummonthly"));
        break;
      case 2:
        if (yearProgressBar.getVisibility() != View.GONE) {
          return;
        }
        EventBus.getDefault().postSticky(new PurchaseRequest("subs", "premiumyearly"));
        break;
      default:
        break;
    }
  }

  @OnClick(R.id.weekContainer)
  void onWeekContainerClick() {
    selectSubscription(0);
  }

  @OnClick(R.id.yearContainer)
  void onYearContainerClick() {
    selectSubscription(2);
  }
}
