/*
 * Shows a shop screen for hint packs and a premium offer, loads its images, and turns button taps
 * into EventBus requests. The fragment is registered on the default EventBus from onAttach to
 * onDetach, so its @Subscribe methods run only in between. buy2 to buy4 post sticky
 * PurchaseRequests for fixed in-app SKUs. buy1 runs the rewarded-video flow, which can defer a tap
 * through the awaitingRewardedAd flag until a later RewardedVideoStatusEvent. The premium block is
 * hidden whenever AppPrefs reports a premium SKU.
 */
package com.rennonix.color.by.number.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rennonix.color.by.number.App;
import com.rennonix.color.by.number.R;
import com.squareup.picasso.Picasso;

import app.ads.RewardedAds;
import app.helpers.AnalyticsLogger;
import app.helpers.AppPrefs;

import events.PurchasesUpdatedEvent;
import events.LevelDeletedEvent;
import events.PurchaseRequest;
import events.RewardedVideoRewardEvent;
import events.RewardedVideoStatusEvent;
import events.ShowPremiumDialogEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ShopFragment extends Fragment {

    @BindView(R.id.background)
    ImageView background;
    @BindView(R.id.hintBackground)
    ImageView hintBackground;
    @BindView(R.id.avatar)
    ImageView avatar;
    @BindView(R.id.frame)
    ImageView frame;
    @BindView(R.id.item1)
    ImageView item1;
    @BindView(R.id.item2)
    ImageView item2;
    @BindView(R.id.item3)
    ImageView item3;
    @BindView(R.id.item4)
    ImageView item4;
    @BindView(R.id.itemBox1)
    ImageView itemBox1;
    @BindView(R.id.itemBox2)
    ImageView itemBox2;
    @BindView(R.id.itemBox3)
    ImageView itemBox3;
    @BindView(R.id.itemBox4)
    ImageView itemBox4;

    @BindView(R.id.sticker1)
    ImageView sticker1;
    @BindView(R.id.sticker2)
    ImageView sticker2;
    @BindView(R.id.sticker3)
    ImageView sticker3;
    @BindView(R.id.sticker4)
    ImageView sticker4;
    @BindView(R.id.buy2)
    TextView buy2;
    @BindView(R.id.buy3)
    TextView buy3;
    @BindView(R.id.buy4)
    TextView buy4;
    @BindView(R.id.space1)
    View space1;
    @BindView(R.id.premiumContainer)
    View premiumContainer;
    @BindView(R.id.space2)
    View space2;
    /**
     * True only while a tap is waiting for an ad that is still loading; the next
     * RewardedVideoStatusEvent consumes it.
     */
    private boolean awaitingRewardedAd;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // register runs only when isRegistered returns false for this fragment, so attaching twice
        // does not repeat it. onDetach mirrors this and unregisters only when isRegistered is true.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @OnClick(R.id.buy1)
    public void buy1ButtonClick() {
        showRewardedAd(getActivity());
    }

    @OnClick(R.id.buy2)
    public void buy2ButtonClick() {
        // Posted sticky, so the bus keeps this PurchaseRequest as the latest of its type and a
        // subscriber that registers afterwards still receives it.
        EventBus.getDefault().postSticky(new PurchaseRequest("inapp", "10hints"));
    }

    @OnClick(R.id.buy3)
    public void buy3ButtonClick() {
        EventBus.getDefault().postSticky(new PurchaseRequest("inapp", "50hints"));
    }

    @OnClick(R.id.buy4)
    public void buy4ButtonClick() {
        EventBus.getDefault().postSticky(new PurchaseRequest("inapp", "100hints"));
    }

    @OnClick(R.id.detailsButton)
    public void detailsButtonClick() {
        // Plain post, not sticky: only subscribers registered at this moment receive
        // ShowPremiumDialogEvent.
        EventBus.getDefault().post(new ShowPremiumDialogEvent());
    }

    @Subscribe
    public void onAllImagesUnlockedChanged(PurchasesUpdatedEvent event) {
        updatePremiumVisibility();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework adds it to
        // container itself.
        View view = inflater.inflate(R.layout.fragment_premium, container, false);
        ButterKnife.bind(this, view);
        // Picasso decodes each drawable resource off the main thread and sets it into the
        // ImageView when done, so onCreateView returns before the images appear.
        Picasso.get().load(R.drawable.buy_premium_bg).into(background);
        Picasso.get().load(R.drawable.hints_bg).into(hintBackground);
        Picasso.get().load(R.drawable.prem_image_frame).into(frame);
        Picasso.get().load(R.drawable.prem_image_preview).into(avatar);
        Picasso.get().load(R.drawable.shop_item_box).into(itemBox1);
        Picasso.get().load(R.drawable.item_1).into(item1);
        Picasso.get().load(R.drawable.orange_sticker).into(sticker1);
        Picasso.get().load(R.drawable.shop_item_box).into(itemBox2);
        Picasso.get().load(R.drawable.item_2).into(item2);
        Picasso.get().load(R.drawable.purple_sticker).into(sticker2);
        Picasso.get().load(R.drawable.shop_item_box).into(itemBox3);
        Picasso.get().load(R.drawable.item_3).into(item3);
        Picasso.get().load(R.drawable.green_sticker).into(sticker3);
        Picasso.get().load(R.drawable.shop_item_box).into(itemBox4);
        Picasso.get().load(R.drawable.item_4).into(item4);
        Picasso.get().load(R.drawable.blue_sticker).into(sticker4);
        // These SKU strings are the same ones posted by the buy2 to buy4 handlers, so each button
        // shows the price of the product it requests; change both places together.
        buy2.setText(AppPrefs.getSkuPrice("10hints"));
        buy3.setText(AppPrefs.getSkuPrice("50hints"));
        buy4.setText(AppPrefs.getSkuPrice("100hints"));
        // Visibility is set once here and again on each PurchasesUpdatedEvent.
        updatePremiumVisibility();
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
    public void onLevelDeletedEvent(LevelDeletedEvent event) {
    }

    @Subscribe
    public void onRewardedVideoReward(RewardedVideoRewardEvent event) {
        // Each RewardedVideoRewardEvent received while attached adds a fixed 5 hints through
        // AppPrefs; the event's contents are not read.
        AppPrefs.addHints(5);
    }

    @Subscribe
    public void onRewardedVideoStatusChanged(RewardedVideoStatusEvent event) {
        if (awaitingRewardedAd) {
            // The flag is cleared before retrying, so showRewardedAd can set it again if the ad is
            // still loading; each status event retries at most once.
            awaitingRewardedAd = false;
            // getActivity() is null when the fragment is not attached; in that case, or when the
            // activity is finishing, the pending request is dropped instead of shown.
            if (getActivity() != null && !getActivity().isFinishing()) {
                showRewardedAd(getActivity());
            }
        }
    }

    /**
     * Three outcomes: if an ad is loading, the request is marked pending; if one is available, it
     * is shown at once; otherwise a short R.string.no_video_ads toast appears and an analytics
     * event is logged. Example: a tap during loading sets awaitingRewardedAd; the next status
     * event calls back here, and if the ad is now available it is shown.
     */
    private void showRewardedAd(Activity activity) {
        if (RewardedAds.getInstance().isLoading()) {
            awaitingRewardedAd = true;
        } else {
            if (RewardedAds.getInstance().isAvailable()) {
                awaitingRewardedAd = false;
                RewardedAds.getInstance().showRewardedAd(activity);
            } else {
                awaitingRewardedAd = false;
                //Toast
                Toast.makeText(App.getContext(), R.string.no_video_ads,Toast.LENGTH_SHORT).show();
                AnalyticsLogger.logEvent(AnalyticsLogger.AnalyticsEvent.RewardedAdsNotAvailable);
            }
        }
    }

    private void updatePremiumVisibility() {
        int visibility;
        // GONE, unlike INVISIBLE, takes the views out of layout, so both spacers and the premium
        // container collapse and use no room once premium is owned.
        if (AppPrefs.hasPremiumSku()) {
            visibility = View.GONE;
        } else {
            visibility = View.VISIBLE;
        }

        space1.setVisibility(visibility);
        premiumContainer.setVisibility(visibility);
        space2.setVisibility(visibility);

    }
}
