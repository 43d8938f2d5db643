/*
 * Shows the in-app shop: a list of purchasable items, counters for buckets and hints, and a button
 * that plays a rewarded video for extra hints. Picking an item posts a sticky PurchaseRequest, and
 * the premium row posts ShowPremiumDialogEvent, both on the default EventBus. While attached to a
 * window the dialog refreshes its counters and items from bus events. It drives the video flow
 * with two flags: pendingRewardedAd and rewardedAdShown.
 */
package com.rennonix.color.by.number.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rennonix.color.by.number.App;
import com.rennonix.color.by.number.R;
import com.rennonix.color.by.number.model.ShopItem;

import app.ads.RewardedAds;

import app.helpers.AnalyticsLogger;
import app.helpers.AppPrefs;

import app.shop.ShopActivity;

import app.gallery.adapter.ShopAdapter;

import events.PurchasesUpdatedEvent;
import events.BucketsChangedEvent;
import events.HintsChangedEvent;
import events.ShowPremiumDialogEvent;
import events.PurchaseRequest;
import events.RewardedVideoRewardEvent;
import events.RewardedVideoStatusEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.text.DecimalFormatSymbols;

public class DialogShop extends AppCompatDialog {

    @BindView(R.id.shopRecyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.useBucket)
    View useBucket;
    @BindView(R.id.bucketsCount)
    TextView bucketsCount;

    @BindView(R.id.useHint)
    View useHint;
    @BindView(R.id.hintsCount)
    TextView hintsCount;

    private ShopAdapter adapter;
    /**
     * Set only when the dialog was built from an Activity, and nulled on detach; showing a
     * rewarded ad needs it.
     */
    private Activity activity;
    /**
     * Set when the hint button is tapped while an ad is still loading; the next status event
     * consumes it.
     */
    private boolean pendingRewardedAd;
    /**
     * Set once this dialog has started an ad and cleared when the reward arrives; it gates the
     * hint payout.
     */
    private boolean rewardedAdShown;


    public DialogShop(Context context) {
        super(context, R.style.AppTheme_ShopDialog);
        // A non-Activity context leaves activity null, and showRewardedVideo then receives null.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        setContentView(R.layout.dialog_shop);
        ButterKnife.bind(this);
        adapter = new ShopAdapter(new ShopAdapter.ShopListener() {
            @Override
            public void onItemSelected(ShopItem item) {
                // Sticky, so a subscriber that registers after this post still receives the
                // request.
                EventBus.getDefault().postSticky(new PurchaseRequest("inapp", item.getSku()));
            }

            @Override
            public void onPremiumSelected() {
                EventBus.getDefault().post(new ShowPremiumDialogEvent());
            }
        });

        // Tablets get a grid whose column count comes from resources; phones get a single vertical
        // list.
        if (App.getInstance().getResources().getBoolean(R.bool.tablet)) {
            final int spanCount = App.getInstance().getResources().getInteger(R.integer.shop_span_count);
            GridLayoutManager layoutManager = new GridLayoutManager(context,
                    spanCount);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The premium item takes up the whole row
                    return adapter.getItemViewType(position) == R.layout.shop_item_premium
                            ? spanCount : 1;
                }
            });
            recyclerView.setLayoutManager(layoutManager);
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(context,
                    LinearLayoutManager.VERTICAL, false));
        }

        recyclerView.setAdapter(adapter);
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(recyclerView.getContext(),
                R.anim.shop_item_appear);
        recyclerView.setLayoutAnimation(controller);

        // Items are set 400 ms after construction, and that is when the layout animation is
        // scheduled for them.
        recyclerView.postDelayed(this::refreshShopItems, 400);

        updateHintsCount();
        updateBucketsCount();
    }

    private void refreshShopItems() {
        adapter.setItems(ShopActivity.getShopItems());
        recyclerView.scheduleLayoutAnimation();
    }

    /**
     * Has three outcomes. While an ad is loading, the request is parked in pendingRewardedAd. If
     * an ad is ready, it is shown and rewardedAdShown is set. Otherwise a toast and an analytics
     * event report that no ad is available.
     */
    private void showRewardedVideo(Activity activity) {
        if (RewardedAds.getInstance().isLoading()) {
            // Shown later, when the ad status changes
            pendingRewardedAd = true;
        } else {
            pendingRewardedAd = false;
            if (RewardedAds.getInstance().isAvailable()) {
                RewardedAds.getInstance().showRewardedAd(activity);
                rewardedAdShown = true;
            } else {
                Toast.makeText(App.getInstance(), R.string.no_video_ads, Toast.LENGTH_SHORT).show();
                AnalyticsLogger.logEvent(AnalyticsLogger.AnalyticsEvent.RewardedAdsNotAvailable);
            }
        }
    }

    private void updateBucketsCount() {
        bucketsCount.setText(String.valueOf(AppPrefs.getBucketsLimit()));
    }

    private void updateHintsCount() {
        if (AppPrefs.hasPremiumSku()) {
            // Premium owners see the locale's infinity symbol instead of a number.
            hintsCount.setText(DecimalFormatSymbols.getInstance().getInfinity());
            return;
        }
        int limit = AppPrefs.getHintsLimit();
        // Counts at or below zero display as 0, so a limit of -2 shows 0 and a limit of 3 shows 3.
        if (limit > 0) {
            hintsCount.setText(String.valueOf(limit));
        } else {
            hintsCount.setText(String.valueOf(0));
        }
    }

    @Subscribe
    public void onAllImagesUnlockedChanged(PurchasesUpdatedEvent event) {
        if (adapter != null) {
            adapter.setItems(ShopActivity.getShopItems());
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Checks before registering because EventBus throws when the same subscriber registers
        // twice, which a re-attach could cause.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @OnClick(R.id.backButton)
    void onBackButtonClick() {
        dismiss();
    }

    @OnClick(R.id.useHint)
    void onUseHintClick() {
        // Uses the activity captured in the constructor, which is null if the dialog was built
        // from a non-Activity context.
        showRewardedVideo(activity);
    }

    @Subscribe
    public void onBucketsCountChangedEvent(BucketsChangedEvent event) {
        updateBucketsCount();
    }

    @Override
    public void onDetachedFromWindow() {
        // Unregistering on detach stops events reaching a closed dialog; the matching register is
        // in onAttachedToWindow.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        activity = null;
        super.onDetachedFromWindow();
    }

    @Subscribe
    public void onHintsCountChangedEvent(HintsChangedEvent event) {
        updateHintsCount();
    }

    @Subscribe
    public void onRewardedVideoReward(RewardedVideoRewardEvent event) {
        // Only a video this dialog showed pays here; GameActivity pays for its own.
        if (rewardedAdShown) {
            // Cleared before paying, so a repeated reward event grants nothing more; each video
            // started here yields 5 hints.
            rewardedAdShown = false;
            AppPrefs.addHints(5);
        }
    }

    @Subscribe
    public void onRewardedVideoStatusChanged(RewardedVideoStatusEvent event) {
        // After detach, or with a non-Activity context, status changes are ignored and a parked
        // request stays set.
        if (activity == null) {
            return;
        }
        // Retry a request that was made while the ad was still loading
        if (pendingRewardedAd) {
            pendingRewardedAd = false;
            // Skips showing when the activity is finishing, even though the parked flag has
            // already been cleared.
            if (!activity.isFinishing()) {
                showRewardedVideo(activity);
            }
        }
    }

}
