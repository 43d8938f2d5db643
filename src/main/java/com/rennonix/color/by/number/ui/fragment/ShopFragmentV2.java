/*
 * Shows the shop as a RecyclerView of ShopAdapter items below counters for hints and buckets, and
 * turns selections into EventBus requests. Selecting an item posts a sticky PurchaseRequest with
 * that item's SKU, and the premium row posts ShowPremiumDialogEvent. The fragment is subscribed
 * from onAttach to onDetach; purchase, hint and bucket events refresh the list or the counters. A
 * useHint tap runs the rewarded-video flow: awaitingRewardedAd defers a tap while an ad loads, and
 * rewardedAdShown ties the hint reward to a video shown here.
 */
package com.rennonix.color.by.number.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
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
import app.gallery.adapter.ShopAdapter;
import app.helpers.AnalyticsLogger;
import app.helpers.AppPrefs;
import app.shop.ShopActivity;

import events.PurchasesUpdatedEvent;
import events.BucketsChangedEvent;
import events.HintsChangedEvent;
import events.PurchaseRequest;
import events.RewardedVideoRewardEvent;
import events.RewardedVideoStatusEvent;
import events.ShowPremiumDialogEvent;

import java.text.DecimalFormatSymbols;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ShopFragmentV2 extends Fragment {

    @BindView(R.id.shopRecyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.bucketsCount)
    TextView bucketsCount;
    @BindView(R.id.hintsCount)
    TextView hintsCount;
    @BindView(R.id.useBucket)
    View useBucket;
    @BindView(R.id.useHint)
    View useHint;

    /**
     * Null until onCreateView runs, although event handlers can already fire from onAttach on.
     */
    private ShopAdapter shopAdapter;
    private boolean awaitingRewardedAd;
    /**
     * Set right after this fragment asks RewardedAds to show a video, and cleared by the reward
     * handler.
     */
    private boolean rewardedAdShown;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe
    public void onAllImagesUnlockedChanged(PurchasesUpdatedEvent event) {
        // The null check covers a PurchasesUpdatedEvent that arrives between onAttach and
        // onCreateView, before the adapter exists.
        if (shopAdapter != null) {
            shopAdapter.setItems(ShopActivity.getShopItems());
        }
    }

    @Subscribe
    public void onBucketsCountChangedEvent(BucketsChangedEvent event) {
        updateBucketsCount();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_shop_v_2, container, false);
        ButterKnife.bind(this, view);

        // Item purchases are posted sticky, so a subscriber that registers later still gets them;
        // the premium dialog event is a plain post, delivered only to current subscribers.
        shopAdapter = new ShopAdapter(new ShopAdapter.ShopListener() {
            @Override
            public void onItemSelected(ShopItem shopItem) {
                EventBus.getDefault().postSticky(new PurchaseRequest("inapp", shopItem.getSku()));
            }

            @Override
            public void onPremiumSelected() {
                EventBus.getDefault().post(new ShowPremiumDialogEvent());
            }
        });

        RecyclerView.LayoutManager layoutManager;
        // Resource values choose the layout: tablets get a grid with shop_span_count columns, and
        // other devices get a single vertical list.
        if (App.getContext().getResources().getBoolean(R.bool.tablet)) {
            final int spanCount = App.getContext().getResources().getInteger(R.integer.shop_span_count);

            GridLayoutManager gridLayoutManager = new GridLayoutManager(view.getContext(), spanCount);
            // Example with spanCount 3: the premium row returns 3 and fills a whole row, while
            // every other item returns 1, so three sit side by side. The view type is compared
            // with a layout id, R.layout.shop_item_premium.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = shopAdapter.getItemViewType(position);
                    return viewType == R.layout.shop_item_premium ? spanCount : 1;
                }
            });
            layoutManager = gridLayoutManager;
        } else {
            layoutManager = new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false);
        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(shopAdapter);

        // Both counters are filled from AppPrefs now and are later refreshed by HintsChangedEvent
        // and BucketsChangedEvent.
        updateHintsCount();
        updateBucketsCount();

        return view;
    }

    @Override
    public void onDetach() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDetach();
    }

    @Subscribe
    public void onHintsCountChangedEvent(HintsChangedEvent event) {
        updateHintsCount();
    }

    @OnClick(R.id.useHint)
    void onUseHintClick() {
        showRewardedAd(getActivity());
    }

    @Subscribe
    public void onRewardedVideoReward(RewardedVideoRewardEvent event) {
        // Only a video this screen showed pays its fixed 5 hints, once.
        if (rewardedAdShown) {
            rewardedAdShown = false;
            AppPrefs.addHints(5);
        }
    }

    @Subscribe
    public void onRewardedVideoStatusChanged(RewardedVideoStatusEvent event) {
        if (awaitingRewardedAd) {
            // Cleared before retrying, so a still-loading ad can set it again; each status event
            // retries at most once.
            awaitingRewardedAd = false;
            if (getActivity() != null && !getActivity().isFinishing()) {
                showRewardedAd(getActivity());
            }
        }
    }

    private void showRewardedAd(Activity activity) {
        if (RewardedAds.getInstance().isLoading()) {
            awaitingRewardedAd = true;
        } else {
            if (RewardedAds.getInstance().isAvailable()) {
                awaitingRewardedAd = false;
                RewardedAds.getInstance().showRewardedAd(activity);
                // Set only in the branch that shows a video, after the show call returns.
                rewardedAdShown = true;
            } else {
                awaitingRewardedAd = false;

                //Toast
                Toast.makeText(App.getContext(), R.string.no_video_ads,Toast.LENGTH_SHORT).show();

                AnalyticsLogger.logEvent(AnalyticsLogger.AnalyticsEvent.RewardedAdsNotAvailable);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Items are set after the adapter was attached in onCreateView, and again on each
        // PurchasesUpdatedEvent.
        shopAdapter.setItems(ShopActivity.getShopItems());
    }

    private void updateBucketsCount() {
        bucketsCount.setText(String.valueOf(AppPrefs.getBucketsLimit()));
    }

    private void updateHintsCount() {
        if (AppPrefs.hasPremiumSku()) {
            // With a premium SKU the counter shows the locale's infinity symbol from
            // DecimalFormatSymbols instead of a number.
            hintsCount.setText(DecimalFormatSymbols.getInstance().getInfinity());
        } else {
            int remainingHints = AppPrefs.getHintsLimit();
            // Example: 3 remaining hints shows "3"; 0 or a negative count shows "AD".
            if (remainingHints > 0) {
                hintsCount.setText(String.valueOf(remainingHints));
            } else {
                hintsCount.setText("AD");
            }
        }
    }
}
