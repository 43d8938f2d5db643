/*
 * Displays a premium offer with weekly, monthly and yearly choices. Tapping a choice highlights
 * it, and the subscribe button posts a sticky purchase request for the highlighted product. The
 * layouts it binds may omit the price, link and choice views, which is why every click handler is
 * optional.
 */
package com.rennonix.color.by.number.ui.adapter.view_holder;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.rennonix.color.by.number.R;
import com.rennonix.color.by.number.model.ShopItem;

import events.PurchaseRequest;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import app.helpers.AppPrefs;

public class PremiumShopItemViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.detailsButton)
    View detailsButton;

    /**
     * List order fixes the indexes used below: 0 weekly, 1 monthly, 2 yearly.
     */
    @BindViews({R.id.weekContainer, R.id.monthContainer, R.id.yearContainer})
    List<View> subscriptionTypes;

    @BindView(R.id.priceWeek)
    TextView priceWeek;

    @BindView(R.id.priceMonth)
    TextView priceMonth;

    @BindView(R.id.priceYear)
    TextView priceYear;

    @BindView(R.id.privacyBtn)
    TextView privacyBtn;

    @BindView(R.id.policyBtn)
    TextView policyBtn;

    /**
     * Stays 0 until bind or a tap changes it, so a subscribe click before either requests the
     * weekly product.
     */
    private int selectedIndex;

    public PremiumShopItemViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Every container gets a background, selected for the matching index and unselected for the
     * rest.
     */
    private void selectSubscription(int index) {
        selectedIndex = index;

        for (int i = 0; i < subscriptionTypes.size(); i++) {
            View subscriptionType = subscriptionTypes.get(i);
            subscriptionType.setBackgroundResource(i == index ? R.drawable.subscription_selected : R.drawable.subscription_unselected);
        }
    }

    public void bind(ShopItem shopItem) {
        // policyBtn is null when the layout lacks the optional views. In that case prices, default
        // selection and link handling are all skipped.
        if (policyBtn != null) {

            priceWeek.setText(AppPrefs.getSkuPrice("premiumweekly"));
            priceMonth.setText(AppPrefs.getSkuPrice("premiummonthly"));
            priceYear.setText(AppPrefs.getSkuPrice("premiumyearly"));
            // The monthly option is preselected on every bind.
            selectSubscription(1);
            // A link movement method makes links in these texts respond to taps.
            privacyBtn.setMovementMethod(LinkMovementMethod.getInstance());
            policyBtn.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    @OnClick(R.id.weekContainer)
    @Optional
    void onWeekContainerClick() {
        selectSubscription(0);
    }

    @OnClick(R.id.monthContainer)
    @Optional
    void onMonthContainerClick() {
        selectSubscription(1);
    }

    @OnClick(R.id.yearContainer)
    @Optional
    void onYearContainerClick() {
        selectSubscription(2);
    }

    @OnClick(R.id.subscribeButton)
    @Optional
    void onSubscribeButtonClick() {
        // Sticky posting keeps the request on the bus, so a subscriber that registers later still
        // receives it. An index outside 0 to 2 posts nothing.
        switch (selectedIndex) {
            case 0:
                EventBus.getDefault().postSticky(new PurchaseRequest("subs", "premiumweekly"));
                break;
            case 1:
                EventBus.getDefault().postSticky(new PurchaseRequest("subs", "premiummonthly"));
                break;
            case 2:
                EventBus.getDefault().postSticky(new PurchaseRequest("subs", "premiumyearly"));
                break;
        }
    }
}
