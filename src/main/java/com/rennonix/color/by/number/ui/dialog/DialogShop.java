package com.rennonix.color.by.number.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.s_2;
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

import events.AllImagesUnlockedEvent;
import events.BucketsChangedEvent;
import events.HintsChangedEvent;
import events.PremiumRequestEvent;
import events.PurchaseRequest;
import events.RewardedVideoRewardEvent;
import events.RewardedVideoStatusEvent;

import nd.c_2;
import nd.m_2;

import java.text.DecimalFormatSymbols;

public class DialogShop extends s_2 {

    @BindView
    RecyclerView recyclerView;

    @BindView
    View useBucket;
    @BindView
    TextView bucketsCount;

    @BindView
    View useHint;
    @BindView
    TextView hintsCount;

    private ShopAdapter adapter;
    private Activity activity;
    private boolean pendingRewardedAd;


    public DialogShop(Context context) {
        super(context, R.style.AppTheme_ShopDialog);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        setContentView(R.layout.dialog_shop);
        ButterKnife.bind(this);
        adapter = new ShopAdapter(new ShopAdapter.ShopListener() {
            @Override
            public void onItemSelected(ShopItem item) {
                c_2.c().o(new PurchaseRequest("inapp", item.getSku()));
            }

            @Override
            public void onPremiumSelected() {
                c_2.c().l(new PremiumRequestEvent());
            }
        });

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

        recyclerView.postDelayed(this::refreshShopItems, 400);

        updateHintsCount();
        updateBucketsCount();
    }

    private void refreshShopItems() {
        adapter.setItems(ShopActivity.getShopItems());
        recyclerView.scheduleLayoutAnimation();
    }

    private void showRewardedVideo(Activity activity) {
        if (RewardedAds.getInstance().isLoading()) {
            // Shown later, when the ad status changes
            pendingRewardedAd = true;
        } else {
            boolean available = RewardedAds.getInstance().isAvailable();
            pendingRewardedAd = false;
            if (available) {
                RewardedAds.getInstance().showRewardedAd2(activity);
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
            hintsCount.setText(DecimalFormatSymbols.getInstance().getInfinity());
            return;
        }
        int limit = AppPrefs.getHintsLimit();
        if (limit > 0) {
            hintsCount.setText(String.valueOf(limit));
        } else {
            hintsCount.setText(String.valueOf(0));
        }
    }

    @m_2
    public void onAllImagesUnlockedChanged(AllImagesUnlockedEvent event) {
        if (adapter != null) {
            adapter.setItems(ShopActivity.getShopItems());
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!c_2.c().j(this)) {
            c_2.c().q(this);
        }
    }

    @OnClick
    void onBackButtonClock() {
        dismiss();
    }

    @m_2
    public void onBucketsCountChangedEvent(BucketsChangedEvent event) {
        updateBucketsCount();
    }

    @Override
    public void onDetachedFromWindow() {
        if (c_2.c().j(this)) {
            c_2.c().t(this);
        }

        activity = null;
        super.onDetachedFromWindow();
    }

    @m_2
    public void onHintsCountChangedEvent(HintsChangedEvent event) {
        updateHintsCount();
    }

    @m_2
    public void onRewardedVideoReward(RewardedVideoRewardEvent event) {
        AppPrefs.addHints(5);
    }

    @m_2
    public void onRewardedVideoStatusChanged(RewardedVideoStatusEvent event) {
        if (activity == null) {
            return;
        }
        // Retry a request that was made while the ad was still loading
        if (pendingRewardedAd) {
            pendingRewardedAd = false;
            if (!activity.isFinishing()) {
                showRewardedVideo(activity);
            }
        }
    }

}
