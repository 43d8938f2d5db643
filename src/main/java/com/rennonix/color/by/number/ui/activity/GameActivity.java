/*
 * Runs one color-by-number level: it waits for the level's files, loads the picture into the game
 * view, drives the color palette and the tutorials, and shows the win, rating, hint-offer and ad
 * flows. getStartIntent stores the level in the static currentLevel before launch, and onCreate
 * finishes at once if that field is null. The file load and progress events fill the first half of
 * the progress bar; once every required file has arrived, loadLevelPreview decodes the bitmaps off
 * the UI thread and onLoaded wires up the board, the palette and the ads. During play, EventBus
 * events from the game view (fills, undo, finished colors, highlight, milestone) keep the palette
 * adapter, the tutorial steps and the hint offer in step. Finishing a level goes through
 * checkLevelFinished and the win dialog, then through showInterstitialThen before the screen
 * closes.
 */
package com.rennonix.color.by.number.ui.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.TransactionTooLargeException;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rennonix.color.by.number.App;
import com.rennonix.color.by.number.R;
import com.rennonix.color.by.number.ads.analytics.AdsDataHelper;
import com.rennonix.color.by.number.api.AmazonApi;
import com.rennonix.color.by.number.db.AppDatabase;
import com.rennonix.color.by.number.game.GameView;
import com.rennonix.color.by.number.model.Level;
import com.rennonix.color.by.number.ui.adapter.ColorAdapter;
import com.rennonix.color.by.number.ui.dialog.DialogFeedback;
import com.rennonix.color.by.number.ui.dialog.DialogShop;
import com.rennonix.color.by.number.ui.dialog.PremiumDialog;
import com.rennonix.color.by.number.ui.dialog.RateUsDialog;
import com.rennonix.color.by.number.ui.dialog.RateUsDialogV2;
import com.rennonix.color.by.number.ui.dialog.WinDialog;
import com.rennonix.color.by.number.ui.view.StrokedTextView;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.messenger.MessengerUtils;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.pixign.crosspromo.CrossPromoManager;
import com.squareup.picasso.Picasso;

import app.ads.AdClosedListener;
import app.ads.AdDisplay;
import app.ads.BannerAds;
import app.ads.CrossPromoInterstitial;
import app.ads.InterstitialAdWrapper;
import app.ads.RewardedAds;

import animation.ColorItemAnimator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import events.BwLevelLoadedEvent;
import events.BucketsChangedEvent;
import events.ColorCompletedEvent;
import events.ColorLevelLoadedEvent;
import events.ColorLevelProgressEvent;
import events.ColorSelectedEvent;
import events.ColorUndoEvent;
import events.FacebookShareEvent;
import events.FinishGameActivityEvent;
import events.HighlightEvent;
import events.HintsChangedEvent;
import events.LevelFailedEvent;
import events.LevelFinishedEvent;
import events.MessengerShareEvent;
import events.MilestoneReachedEvent;
import events.PermissionGrantedEvent;
import events.RequestPermissionEvent;
import events.RewardedVideoRewardEvent;
import events.RewardedVideoStatusEvent;
import events.ShowPremiumDialogEvent;
import events.ShowShopDialogEvent;
import events.TextureLevelLoadedEvent;
import events.TextureLevelProgressEvent;
import events.BwLevelProgressEvent;

import painting.ColorEntry;
import painting.LevelData;

import app.helpers.SoundManager;
import app.helpers.AnalyticsLogger;
import app.helpers.AppPrefs;
import app.helpers.LevelBitmapLoader;
import app.helpers.FeatureFlags;

import app.progress.LevelProgressManager;
import app.progress.StartTimeLevelEntity;

import com.google.android.play.core.review.ReviewManager;

import com.facebook.share.widget.ShareDialog;

import com.facebook.share.model.ShareContent;

import app.shop.ShopActivity;

import com.google.android.play.core.tasks.Task;

import com.github.florent37.viewanimator.ViewAnimator;

import java.io.File;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GameActivity extends ShopActivity {
    /**
     * The step to run after an interstitial, or at once when none is shown; every caller here
     * passes this::finish.
     */
    public interface FinishAction {
        void run();
    }
    @BindView(R.id.adContainer)
    ViewGroup adContainer;
    @BindView(R.id.adLoadingRoot)
    ViewGroup adLoadingRoot;
    @BindView(R.id.colorBackground)
    ImageView colorBackground;
    @BindView(R.id.colorBackgroundAnim1)
    View colorBackgroundAnim1;
    @BindView(R.id.gameView)
    GameView gameView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.progressRoot)
    ViewGroup progressRoot;
    @BindView(R.id.progressText)
    TextView progressText;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tutorialHand)
    ImageView tutorialHand;
    @BindView(R.id.colorNumberAnim1)
    TextView colorNumberAnim1;
    @BindView(R.id.anim1)
    View anim1;
    @BindView(R.id.anim2)
    View anim2;
    @BindView(R.id.circleAnimationView)
    View circleAnimationView;
    @BindView(R.id.animContainer)
    View animContainer;
    @BindView(R.id.textAnimationFrame)
    ViewGroup textAnimationFrame;
    @BindView(R.id.textAnimationView)
    StrokedTextView textAnimationView;
    @BindView(R.id.hintsCount)
    TextView hintsCount;
    @BindView(R.id.boostsContainer)
    ViewGroup boostsContainer;
    @BindView(R.id.setColorTutorialRoot)
    ViewGroup setColorTutorialRoot;
    @BindView(R.id.hintOfferContainer)
    ViewGroup hintOfferContainer;
    @BindView(R.id.hintOfferProgressBar)
    ProgressBar hintOfferProgressBar;
    @BindView(R.id.useHint)
    View useHint;
    @BindView(R.id.bucketsCount)
    TextView bucketsCount;
    @BindView(R.id.useBucket)
    View useBucket;
    @BindView(R.id.undo)
    View undoBtn;
    @BindView(R.id.backContainer)
    ViewGroup backContainer;
    @BindView(R.id.particleContainer)
    ViewGroup particleContainer;
    @BindView(R.id.colorContainer)
    View colorContainer;
    /**
     * Created in onCreate on the thread that calls it; it carries the hint-offer countdown, and
     * onDestroy and onHintOfferClick clear all of its pending posts.
     */
    private Handler handler;
    /**
     * Set by the first per-file progress event. While false, updateProgress shows 0 and the bitmap
     * loader's progress fills the whole bar; once true, the loader fills only the upper half.
     */
    private boolean progressStarted;
    /**
     * Download fraction from 0 to 1 for each level file; a loaded event forces it to 1.
     */
    private float bwProgress;
    private float colorProgress;
    private float textureProgress;
    /**
     * Stays null until the matching loaded event arrives; loadLevelPreview waits until the files
     * it needs are all non-null.
     */
    private File bwLevelFile;
    private File colorLevelFile;
    private File textureLevelFile;
    /**
     * Static and shared by every instance: getStartIntent assigns it before the activity starts,
     * so a later getStartIntent call replaces the level for any screen that is still open.
     */
    private static Level currentLevel;
    /**
     * The endlessly pulsing tutorial-hand animation; each tutorial step that ends and onDestroy
     * cancel it.
     */
    private ViewAnimator tutorialAnimator;
    /**
     * True from startTutorialHand until a back press; while set, each fill cancels and drops the
     * hand animator.
     */
    private boolean tutorialActive;
    private int areasFilled;
    /**
     * Starts at the number of stored steps in setupColorPalette and grows by one per fill.
     */
    private int areasFilledTotal;
    private boolean portrait;
    /**
     * Set in onCreate for players who have finished at least one level and not yet seen the
     * set-color tutorial; only then does areaFilledCount count fills.
     */
    private boolean setColorTutorialPending;
    private int areaFilledCount;
    /**
     * Null until initAdLoaders runs after a successful load for non-premium users. The order is
     * the priority order: the interstitial wrapper is tried before the cross-promo.
     */
    private List<AdDisplay> adLoaders;
    private CrossPromoInterstitial crossPromoInterstitial;
    /**
     * Makes the win flow run once, even though checkLevelFinished is reached from several paths.
     */
    private boolean levelFinished;
    private Random random = new Random(System.currentTimeMillis());
    /**
     * One of these is picked at random per fill when the select-sound setting is on.
     */
    private SoundManager.Sound[] tapSounds = { SoundManager.Sound.TAP_1, SoundManager.Sound.TAP_2, SoundManager.Sound.TAP_3 };
    /**
     * Starts true and is set false in onResume; the hint-offer countdown only ticks down while
     * this is false, so a paused screen freezes the offer.
     */
    private boolean paused = true;
    /**
     * Milliseconds left on the hint-for-video offer. A value above 0 means an offer is running and
     * blocks a new one.
     */
    private int hintOfferTimer;
    private int tutorialCounter;
    /**
     * Tutorial state machine: 3 turns into 4 when a color is picked, 4 into 5 on the next fill
     * (the hand moves to undo), and 5 into 0 after three more fills or an undo.
     */
    private int tutorialStep;
    /**
     * Set when a rewarded ad was asked for while still loading, so the next status event retries
     * showing it.
     */
    private boolean waitingForRewardedAd;
    /**
     * Marks that the reward came from the hint offer, which pays 2 hints instead of 1.
     */
    private boolean hintVideoRequested;
    /**
     * Kept so that only one shop or premium dialog is open at a time and so that onDestroy can
     * dismiss it.
     */
    private DialogShop shopDialog;
    private PremiumDialog premiumDialog;

    /**
     * Ends the 300 ms bucket lockout used on low-end devices in place of the rotation animation.
     */
    private void enableBucket() {
        useBucket.setEnabled(true);
    }

    /**
     * Dismiss listener: dropping the reference lets the next shop request build a new dialog.
     */
    private void clearShopDialog(DialogInterface dialog) {
        shopDialog = null;
    }

    /**
     * Reverses the slide-in from onShowHintForVideoOfferEvent, moving the offer back to the
     * ads_hint_start_translation offset and disabling taps on it.
     */
    private void hideHintOffer() {
        hintOfferContainer.setEnabled(false);
        ObjectAnimator anim = ObjectAnimator
                .ofFloat(hintOfferContainer, "translationX", hintOfferContainer.getTranslationX(),
                        App.getInstance().getResources().getDimension(R.dimen.ads_hint_start_translation));
        anim.setDuration(300);
        anim.start();
    }

    /**
     * The win dialog is shown only after the feedback dialog is dismissed, so the two never
     * overlap.
     */
    private void showFeedbackDialog(Dialog winDialog) {
        final Dialog feedbackDialog = new DialogFeedback(this);
        feedbackDialog.setOnDismissListener(dialog -> showDialogIfAlive(winDialog, dialog));
        feedbackDialog.show();
    }

    private void showDialogIfAlive(Dialog dialog, DialogInterface dismissed) {
        if (isFinishing()) {
            return;
        }
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Runs only for a player with no finished levels and only once, since the flag is stored
     * before the hand is posted; the 500 ms delay is there because startTutorialHand places the
     * hand from the view sizes.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void startHintTutorial() {
        if (AppPrefs.getFinishedLevelsCount() == 0 && !AppPrefs.isFirstGameTutorialShown()) {
            AppPrefs.setFirstGameTutorialShown();
            tutorialHand.postDelayed(this::startTutorialHand, 500);
        }
    }

    /**
     * The loading overlay also swallows taps through onLoadingClick while a rewarded ad is
     * pending.
     */
    private void showAdLoading() {
        adLoadingRoot.setVisibility(View.VISIBLE);
    }

    private void hideAdLoading() {
        adLoadingRoot.setVisibility(View.GONE);
    }

    /**
     * Three outcomes: still loading means wait with the overlay and retry on the next
     * RewardedVideoStatusEvent; available means show it now; otherwise log it and tell the player
     * no video exists.
     */
    private void showRewardedAdOrFail() {
        if (RewardedAds.getInstance().isLoading()) {
            waitingForRewardedAd = true;
            showAdLoading();
        } else {
            waitingForRewardedAd = false;
            if (RewardedAds.getInstance().isAvailable()) {
                RewardedAds.getInstance().showRewardedAd(GameActivity.this);
                hideAdLoading();
            } else {
                hideAdLoading();
                AnalyticsLogger.logEvent(AnalyticsLogger.AnalyticsEvent.RewardedAdsNotAvailable);
                Toast.makeText(App.getInstance(), R.string.no_video_ads, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The shown flag is stored when the tutorial is scheduled, not when it appears, so it is
     * scheduled at most once even if the screen closes during the 3 s delay.
     */
    private void scheduleSetColorTutorial() {
        if (!AppPrefs.isSetColorTutorialShown()) {
            gameView.postDelayed(this::showSetColorTutorial, 3000);
            AppPrefs.setSetColorTutorialShown(true);
        }
    }

    /**
     * Low-end devices snap straight to the final layout. Otherwise set2.setDuration(300) gives
     * each of its four steps 300 ms, so the board zooms from 0.75 to 1 and then the palette,
     * boosts and back containers slide in one after another: 4 × 300 = 1200 ms in all.
     */
    private void animateBoardIn() {
        if (App.getInstance().isLowEndDevice()) {
            gameView.setScaleX(1);
            gameView.setScaleY(1);
            colorContainer.setTranslationY(0);
            boostsContainer.setTranslationY(0);
            backContainer.setTranslationY(0);
        } else {
            AnimatorSet set1 = new AnimatorSet();
            set1.playTogether(
                    ObjectAnimator.ofFloat(gameView, "scaleX", 0.75f, 1f),
                    ObjectAnimator.ofFloat(gameView, "scaleY", 0.75f, 1f)
            );
            set1.setInterpolator(new AccelerateInterpolator());
            set1.setDuration(300);

            AnimatorSet set2 = new AnimatorSet();
            set2.playSequentially(
                    set1,
                    ObjectAnimator.ofFloat(colorContainer, "translationY", colorContainer.getTranslationY(), 0),
                    ObjectAnimator.ofFloat(boostsContainer, "translationY", boostsContainer.getTranslationY(), 0),
                    ObjectAnimator.ofFloat(backContainer, "translationY", backContainer.getTranslationY(), 0)
            );
            set2.setInterpolator(new AccelerateInterpolator());
            set2.setDuration(300);
            set2.start();
        }
    }

    /**
     * Slides the banner down from one height above to 0; when the slide stops, the hide is
     * scheduled 8 s later.
     */
    private void showSetColorTutorial() {
        if (isFinishing()) {
            return;
        }
        ViewAnimator.animate(setColorTutorialRoot).duration(500).interpolator(new AccelerateDecelerateInterpolator()).onStart(this::showSetColorTutorialRoot)
                .onStop(this::scheduleSetColorHide).translationY(-setColorTutorialRoot.getHeight(), 0).start();
    }

    private void scheduleSetColorHide() {
        gameView.postDelayed(this::hideSetColorTutorial, 8000);
    }

    private void showSetColorTutorialRoot() {
        setColorTutorialRoot.setVisibility(View.VISIBLE);
    }

    private void hideSetColorRoot() {
        setColorTutorialRoot.setVisibility(View.GONE);
    }

    /**
     * The runnable re-posts itself every 50 ms and shows the remaining time on the bar. It pulses
     * the offer when more than 1000 ms remain on a multiple of 4000, e.g. at 8000 and 4000 for a
     * timer that starts on a multiple of 50. Once the timer goes below zero it resets the bar,
     * slides the offer away and stops re-posting.
     */
    private void startHintOfferTimer() {
        hintOfferContainer.setEnabled(true);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (hintOfferTimer >= 0) {
                    hintOfferProgressBar.setProgress(hintOfferTimer);
                    handler.postDelayed(this, 50);
                    if (hintOfferTimer > 1000 && hintOfferTimer % 4000 == 0) {
                        ViewAnimator.animate(hintOfferContainer).duration(100).pulse().start();
                    }
                } else {
                    hintOfferTimer = 0;
                    hintOfferProgressBar.setProgress(0);
                    hideHintOffer();
                }
                if (!paused) {
                    hintOfferTimer -= 50;
                }
            }
        });
    }

    /**
     * The anchored adaptive size needs the width in dp: 1080 px at density 2.75 gives 392 dp. The
     * cascade path caps the container height, falling back to banner_height when the ad would take
     * more than 15% of the screen height (351 px on a 2340 px screen). The other path builds a
     * single AdView that reports loads and clicks to analytics.
     */
    private void setupBannerAd() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float widthPixels = outMetrics.widthPixels;
        int adWidth = (int) (widthPixels / density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        if (FeatureFlags.get().isCascadeBannerEnabled()) {
            BannerAds.loadBanners(this, adSize, new BannerAds.BannerListener() {
                @Override
                public void onAdLoaded(AdView publisherAdView) {
                    int adHeight;

                    if (adSize.getHeight() * density > outMetrics.heightPixels * 0.15f) {
                        adHeight = App.getInstance().getResources().getDimensionPixelSize(R.dimen.banner_height);
                    } else {
                        adHeight = (int) (adSize.getHeight() * density);
                    }
                    ViewGroup.LayoutParams params = adContainer.getLayoutParams();
                    params.height = adHeight;
                    adContainer.setLayoutParams(params);
                    adContainer.addView(publisherAdView);
                }

                @Override
                public void onFailedToLoad() {
                }
            });
        } else {
            final BaseAdView adView = new AdView(this);
            adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    AdsDataHelper.getInstance().reportAdEvent(AdsDataHelper.AdsType.banner);
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    AnalyticsLogger.logEvent(AnalyticsLogger.AnalyticsEvent.GameBannerClicked);
                }
            });
            adContainer.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.setAdSize(adSize);
            adView.loadAd(adRequest);
        }
    }

    /**
     * Truncates rather than rounds, so 0.999 shows as 99%.
     */
    private void setProgressValue(float progress) {
        progressBar.setProgress((int) (progress * 100));
        progressText.setText(((int) (progress * 100)) + "%");
    }

    /**
     * The weights add up to 0.5, so the downloads alone fill half the bar and the bitmap loader
     * fills the rest. For a normal level with the bw file done and the color file at 0.6: 0.25 +
     * 0.15 = 0.4, shown as 40%.
     */
    private void updateProgress() {
        if (isFinishing()) {
            return;
        }
        float progressValue;
        if (progressStarted) {
            if (currentLevel.isExclusive()) {
                progressValue = 0.166f * bwProgress + 0.167f * colorProgress + 0.167f * textureProgress;
            } else {
                progressValue = 0.25f * bwProgress + 0.25f * colorProgress;
            }
        } else {
            progressValue = 0;
        }
        setProgressValue(progressValue);
    }

    /**
     * Needs gameView.loadLevel to have run, because the palette is built from
     * gameView.getColors(); with no colors the screen simply closes.
     */
    private void setupColorPalette() {
        Picasso.get().load(R.drawable.bg_palette).into(colorBackground);
        List<ColorEntry> colors = gameView.getColors();
        if (colors == null || colors.isEmpty()) {
            finish();
            return;
        }
        ColorAdapter adapter = new ColorAdapter(colors);
        adapter.setListener(new ColorAdapter.ColorChangeListener() {
            @Override
            public void onColorSelected(ColorEntry item) {
                // The returned pair is the selected color's progress; it is handed to both the
                // adapter and the visible holders so they agree.
                Pair<Integer, Integer> progress = gameView.resetColorRegions(item.getColor());
                ColorAdapter adapter = (ColorAdapter) recyclerView.getAdapter();
                if (adapter != null) {
                    // The choose-color sound plays only when switching to a different color
                    // that is not yet completed.
                    if (adapter.getSelectedId() != item.getColor() && !item.isCompleted()) {
                        SoundManager.play(SoundManager.Sound.CHOOSE_COLOR);
                    }
                    adapter.setSelection(item.getColor(), progress);
                    updateColorSelection(item.getColor(), progress);
                    // The tutorial step grants one free hint and then uses it to focus the next
                    // unfilled region.
                    if (tutorialStep == 3) {
                        if (tutorialAnimator != null) {
                            tutorialAnimator.cancel();
                        }
                        tutorialStep = 4;
                        AppPrefs.addHints(1);
                        gameView.focusNextUnfilled(true);
                    }
                }
            }

            @Override
            public void onColorReplaced(ColorEntry oldItem, ColorEntry newItem) {
                animateColorNumber(oldItem, newItem);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new ColorItemAnimator());
        // Prefetches the palette decorations into Picasso's cache so the first selections don't
        // wait on decoding.
        adapter.selectFirstUncompleted();
        Picasso.get().load(R.drawable.shadow_on_color_circle).fetch();
        Picasso.get().load(R.drawable.selected_color).fetch();
        // areasFilledTotal starts at the number of stored steps for this level.
        areasFilledTotal = LevelProgressManager.getInstance().getSteps(currentLevel.getFileName()).size();
    }

    /**
     * The cast requires the hand to sit in a FrameLayout. Repeat mode 2 (reverse) with count -1
     * makes the pulse run until tutorialAnimator is cancelled.
     */
    private void showTutorialHandAt(int x, int y) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tutorialHand.getLayoutParams();
        params.leftMargin = x;
        params.topMargin = y;
        tutorialHand.setLayoutParams(params);
        tutorialAnimator = ViewAnimator.animate(tutorialHand).duration(1000).scale(0.9f, 1.1f, 0.9f)
                .repeatMode(2).repeatCount(-1).onStart(this::showTutorialHand).onStop(this::hideTutorialHand).start();
    }

    private void showTutorialHand() {
        tutorialHand.setVisibility(View.VISIBLE);
    }

    private void hideTutorialHand() {
        tutorialHand.setVisibility(View.GONE);
    }

    /**
     * The key count is read before updatePictureKeys so the win dialog gets both the before and
     * after values. levelsFinished is read before the increment: the rating prompt appears at 3
     * finished levels and then every interval after, e.g. 3, 8, 13 for an interval of 5, and an
     * interval of 0 would make the modulus throw. Rated players, and every other count, get the
     * win dialog directly.
     */
    private void checkLevelFinished() {
        ColorAdapter adapter = (ColorAdapter) recyclerView.getAdapter();
        if (!levelFinished && adapter != null && adapter.isAllCompleted()) {
            int currentMilestone = AppPrefs.getPictureKeysCount();
            boolean keyEarned = AppPrefs.updatePictureKeys();
            levelFinished = true;

            AppEventsLogger.newLogger(GameActivity.this).logEvent("level_achieved");
            AnalyticsLogger.logEvent(AnalyticsLogger.AnalyticsEvent.LevelFinished);

            // mark as finished
            LevelProgressManager.getInstance().markLevelFinished(currentLevel.getFileName());

            Bitmap image = gameView.getWinPreview();

            SoundManager.play(SoundManager.Sound.WIN_LEVEL);

            final Dialog winDialog = new WinDialog(GameActivity.this, currentLevel, image, currentMilestone, AppPrefs.getPictureKeysCount(), keyEarned);
            winDialog.setOnDismissListener(dialog -> onWinDialogDismissed(keyEarned, dialog));
            int levelsFinished = AppPrefs.getFinishedLevelsCount();
            AppPrefs.incrementFinishedLevels();

            if (AppPrefs.isRated()) {
                if (!isFinishing()) {
                    winDialog.show();
                }
            } else if (levelsFinished == 3 || (levelsFinished > 3 && (levelsFinished - 3) % FeatureFlags.get().getRateUsDialogInterval() == 0)) {
                Dialog rateDialog;
                if (FeatureFlags.get().isShowRateUsV2()) {
                    rateDialog = new RateUsDialogV2(this, new RateUsDialogV2.RateUsListener() {
                        // The win dialog follows the in-app review whether the review request
                        // succeeds or fails, as long as the activity is still alive.
                        private void onReviewFlow(ReviewManager manager, Dialog winScreen, Task<ReviewInfo> task) {
                            if (task.isSuccessful()) {
                                manager.launchReviewFlow(GameActivity.this, task.getResult()).addOnCompleteListener(launchTask -> showIfAlive(winScreen, launchTask));

                            } else {
                                showIfAlive(winScreen, task);
                            }
                        }

                        private void showIfAlive(Dialog winScreen, Task completedTask) {
                            if (!isFinishing()) {
                                winScreen.show();
                            }
                        }

                        @Override
                        public void onRate() {
                            final ReviewManager manager = ReviewManagerFactory.create(GameActivity.this);
                            Task<ReviewInfo> request = manager.requestReviewFlow();
                            request.addOnCompleteListener(task -> onReviewFlow(manager, winDialog, task));
                        }

                        @Override
                        public void onFeedback() {
                            showFeedbackDialog(winDialog);
                        }

                        @Override
                        public void onClose() {
                            if (!isFinishing()) {
                                winDialog.show();
                            }
                        }
                    });
                } else {
                    rateDialog = new RateUsDialog(GameActivity.this, winDialog, image);
                }

                if (!isFinishing()) {
                    rateDialog.show();
                }
            } else {
                if (!isFinishing()) {
                    winDialog.show();
                }
            }

            // Milestone analytics use the count from before this level was added.
            if (levelsFinished == 3 || levelsFinished == 5 || levelsFinished == 10 || levelsFinished == 15 || levelsFinished == 20 ||
                    levelsFinished == 25 || levelsFinished == 50 || levelsFinished == 100) {
                AnalyticsLogger.logEventWithItem(AnalyticsLogger.AnalyticsEvent.ImagesFinished, levelsFinished + "");
            }
        }
    }

    /**
     * Posted sticky, so a subscriber that registers later still receives the finished level; the
     * screen then closes through the interstitial path.
     */
    private void onWinDialogDismissed(boolean keyEarned, DialogInterface dialog) {
        EventBus.getDefault().postSticky(new LevelFinishedEvent(currentLevel, keyEarned));
        showInterstitialThen(this::finish);
    }

    /**
     * Both loaders share a close listener that finishes the activity, so a shown ad delays closing
     * until the ad is dismissed.
     */
    private void initAdLoaders() {
        adLoaders = new ArrayList<>();
        AdClosedListener listener = () -> {
            finish();
        };
        crossPromoInterstitial = new CrossPromoInterstitial(listener);
        adLoaders.add(new InterstitialAdWrapper(this, "YOUR_INTERSTITIAL_AD_UNIT_ID", listener));
        adLoaders.add(crossPromoInterstitial);
    }

    /**
     * Premium users, a missing loader list or a board that hasn't reached its milestone skip ads
     * and run the action at once. Otherwise the first loaded loader that may show is used, and the
     * action itself is not run: the loaders' close listener calls finish(). A
     * TransactionTooLargeException cause runs the action right away; any other RuntimeException is
     * rethrown.
     */
    private void showInterstitialThen(FinishAction action) {
        boolean closeTriggered = false;
        if (AppPrefs.hasPremiumSku() || adLoaders == null || !gameView.isMilestoneReached()) {
            action.run();
            return;
        }
        for (AdDisplay loader : adLoaders) {
            if (loader.isLoaded()) {
                try {
                    if (loader instanceof CrossPromoInterstitial && !((CrossPromoInterstitial) loader).canShow()) {
                        continue;
                    }
                    loader.show(this);
                    AppPrefs.incrementInterstitialShown();
                } catch (RuntimeException e) {
                    if (e.getCause() != null && e.getCause() instanceof TransactionTooLargeException) {
                        action.run();
                        AnalyticsLogger.logEvent(AnalyticsLogger.AnalyticsEvent.AdmobTransactionTooLargeException);
                    } else {
                        throw e;
                    }
                }
                closeTriggered = true;
                break;
            }
        }
        if (!closeTriggered) {
            AnalyticsLogger.logEvent(AnalyticsLogger.AnalyticsEvent.AdsNotAvailable);
            action.run();
        }
    }

    /**
     * Stores the low-res preference; the analytics event is logged only on the first switch.
     */
    private void markLowRes() {
        if (!AppPrefs.isLowResVersion()) {
            AnalyticsLogger.logEvent(AnalyticsLogger.AnalyticsEvent.BecomeLowRes);
            AppPrefs.setLowResVersion();
        }
    }

    private void hideAnimContainer() {
        animContainer.setVisibility(View.GONE);
    }

    private void hideUndo() {
        undoBtn.setVisibility(View.GONE);
    }

    /**
     * Refreshes only the visible palette holders whose color matches the fill. The step-5 check
     * runs before the step-4 check, so the fill that moves 4 to 5 is not counted: three more fills
     * are needed before the undo hint ends.
     */
    @Subscribe
    public void onAreaFilledEvent(ColorSelectedEvent event) {
        ColorAdapter adapter = (ColorAdapter) recyclerView.getAdapter();
        if (adapter != null) {
            adapter.decrementProgress();
            final int count = recyclerView.getChildCount();
            for (int i = 0; i < count; i++) {
                ColorAdapter.ColorViewHolder holder = (ColorAdapter.ColorViewHolder) recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
                if (holder.item.getColor() == event.getColor()) {
                    adapter.notifyItemChanged(holder.getBindingAdapterPosition());
                }
            }
            areasFilled++;
            areasFilledTotal++;
            if (AppPrefs.isSelectSettings()) {
                SoundManager.play(tapSounds[random.nextInt(tapSounds.length)]);
            }
        }
        // The last fill can be undone: step 5 of the tutorial points at this button.
        undoBtn.setVisibility(View.VISIBLE);
        if (tutorialStep == 5) {
            tutorialCounter++;
            if (tutorialCounter >= 3) {
                if (tutorialAnimator != null) {
                    tutorialAnimator.cancel();
                }
                tutorialStep = 0;
            }
        }
        if (tutorialStep == 4) {
            if (tutorialAnimator != null) {
                tutorialAnimator.cancel();
            }
            tutorialStep = 5;
            int[] location = new int[2];
            undoBtn.getLocationInWindow(location);
            showTutorialHandAt(location[0] + tutorialHand.getWidth() / 3, location[1] + tutorialHand.getHeight() / 2);
        }

        if (tutorialActive) {
            if (tutorialAnimator != null) {
                tutorialAnimator.cancel();
            }
            tutorialAnimator = null;
        }
        // areaFilledCount grows only for players flagged by setColorTutorialPending in onCreate.
        // The == 5 check schedules the set-color tutorial exactly once, on the fifth fill.
        if (setColorTutorialPending) {
            areaFilledCount++;
        }
        if (areaFilledCount == 5) {
            scheduleSetColorTutorial();
        }
    }

    /**
     * Unlike a fill, an undo refreshes every visible holder and then re-highlights the regions of
     * the color that is still selected.
     */
    @Subscribe
    public void onAreaRemovedEvent(ColorUndoEvent event) {
        ColorAdapter adapter = (ColorAdapter) recyclerView.getAdapter();
        if (adapter != null) {
            adapter.undoFill(event.getColor());
            final int count = recyclerView.getChildCount();
            for (int i = 0; i < count; i++) {
                ColorAdapter.ColorViewHolder holder = (ColorAdapter.ColorViewHolder) recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
                adapter.notifyItemChanged(holder.getAdapterPosition());
            }
            gameView.resetColorRegions(adapter.getSelectedId());
        }
        hideUndo();
    }

    @OnClick(R.id.backButton)
    void onBackClick() {
        showInterstitialThen(this::finish);
    }

    /**
     * Cleans up the tutorial hand and its one-shot touch listener after starting the
     * interstitial-then-finish path.
     */
    @Override
    public void onBackPressed() {
        onBackClick();
        if (tutorialActive) {
            tutorialHand.setVisibility(View.GONE);
            if (tutorialAnimator != null) {
                tutorialAnimator.cancel();
                tutorialAnimator = null;
            }
            tutorialActive = false;
            gameView.setOnTouchListener(null);
        }
    }

    /**
     * One bucket is spent before useBucket runs, and only when a color is selected that isn't
     * completed. The button is locked for 300 ms, by a delay on low-end devices or by the rotation
     * to −90° and back, so quick taps can't spend twice. With no buckets the shop opens.
     */
    @OnClick(R.id.useBucket)
    void onBucketClick() {
        if (AppPrefs.getBucketsCount() > 0) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter instanceof ColorAdapter && !((ColorAdapter) adapter).isSelectedCompleted()) {
                AppPrefs.spendBuckets(1);
                useBucket();
                if (App.getInstance().isLowEndDevice()) {
                    useBucket.setEnabled(false);
                    useBucket.postDelayed(this::enableBucket, 300);
                } else {
                    ObjectAnimator bucketAnim = ObjectAnimator.ofFloat(useBucket, "rotation",
                            useBucket.getRotation(),
                            useBucket.getRotation() - 90,
                            useBucket.getRotation());
                    bucketAnim.setDuration(300);
                    bucketAnim.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            useBucket.setEnabled(false);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            useBucket.setEnabled(true);
                        }
                    });
                    bucketAnim.start();
                }
            } else {
                Toast.makeText(this, R.string.select_color, Toast.LENGTH_SHORT).show();
            }
        } else {
            onShowShopDialogEvent(null);
        }
    }

    @Subscribe
    public void onBucketsCountChangedEvent(BucketsChangedEvent event) {
        updateBucketsCount();
    }

    /**
     * Each loaded event forces its fraction to 1 and then tries the preview, which goes ahead only
     * once the last required file is present.
     */
    @Subscribe
    public void onBwLevelLoad(final BwLevelLoadedEvent event) {
        if (isFinishing()) {
            return;
        }
        this.bwLevelFile = event.getFile();
        bwProgress = 1f;
        updateProgress();
        loadLevelPreview();
    }

    /**
     * The first progress event switches the bar from 0 to the weighted download sum.
     */
    @Subscribe
    public void onBwLevelProgress(final BwLevelProgressEvent event) {
        if (isFinishing()) {
            return;
        }
        progressStarted = true;
        bwProgress = event.getProgress();
        updateProgress();
    }

    /**
     * The two opposite one-pixel scrolls leave the position unchanged but send the RecyclerView
     * through a scroll pass over its visible items after the completed color is refreshed.
     */
    @Subscribe
    public void onColorFinished(final ColorCompletedEvent event) {
        int selectedId = event.getColor();
        ColorAdapter adapter = (ColorAdapter) recyclerView.getAdapter();
        if (adapter != null) {
            adapter.finishColor(selectedId);
        }
        if (!AppPrefs.isPaletteRefreshDisabled()) {
            final int count = recyclerView.getChildCount();
            for (int i = 0; i < count; i++) {
                ColorAdapter.ColorViewHolder holder = (ColorAdapter.ColorViewHolder) recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
                holder.refreshIfSelected(selectedId);
            }
        }
        if (adapter != null) {
            recyclerView.scrollBy(1, 0);
            recyclerView.scrollBy(-1, 0);
        }
        checkLevelFinished();
        updateBuckets();
        hideUndo();
        SoundManager.play(SoundManager.Sound.COLOR_DONE);
    }

    @Subscribe
    public void onColorLevelLoad(final ColorLevelLoadedEvent event) {
        if (isFinishing()) {
            return;
        }
        this.colorLevelFile = event.getFile();
        colorProgress = 1f;
        updateProgress();
        loadLevelPreview();
    }

    @Subscribe
    public void onColorLevelProgress(final ColorLevelProgressEvent event) {
        if (isFinishing()) {
            return;
        }
        progressStarted = true;
        colorProgress = event.getProgress();
        updateProgress();
    }

    /**
     * Registration comes before the null-level check, so even a screen that closes at once is
     * unregistered in onDestroy; the second registration is guarded by isRegistered and does
     * nothing here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handler = new Handler();
        progressStarted = false;

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (currentLevel == null) {
            finish();
            return;
        }
        portrait = getResources().getBoolean(R.bool.portrait);

        setContentView(R.layout.activity_game);
        ButterKnife.bind(this);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The file handlers below need the bw and color files (and the texture file for exclusive
        // levels) before the preview can load.
        AmazonApi.getInstance().ensureLevelFiles(currentLevel, false);

        updateHintsCount();
        updateBucketsCount();

        // Hint and bucket stay disabled until onLoaded has built the board and the palette they
        // work on.
        useHint.setEnabled(false);
        useBucket.setEnabled(false);

        progressText.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.BOLD));
        setProgressValue(0f);

        setColorTutorialPending = AppPrefs.getFinishedLevelsCount() >= 1 && !AppPrefs.isSetColorTutorialShown();
    }

    /**
     * Ad loaders, animators, the adapter, dialogs and banner views are released before the handler
     * is cleared and super.onDestroy runs.
     */
    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (adLoaders != null && adLoaders.size() > 0) {
            for (AdDisplay loader : adLoaders) {
                loader.onDestroy();
            }
            adLoaders.clear();
        }
        crossPromoInterstitial = null;

        if (tutorialAnimator != null) {
            tutorialAnimator.cancel();
            tutorialAnimator = null;
        }

        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView.setItemAnimator(null);
        }
        if (shopDialog != null) {
            if (shopDialog.isShowing()) {
                shopDialog.dismiss();
            }
            shopDialog = null;
        }
        if (premiumDialog != null) {
            if (premiumDialog.isShowing()) {
                premiumDialog.dismiss();
            }
            premiumDialog = null;
        }

        if (adContainer != null) {
            for (int i = 0; i < adContainer.getChildCount(); i++) {
                if (adContainer.getChildAt(i) instanceof AdView) {
                    ((AdView) adContainer.getChildAt(i)).destroy();
                }
            }
            adContainer.removeAllViews();
        }

        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Without a share dialog it opens the store page through a market link, then the web listing;
     * if neither can be handled, nothing happens.
     */
    @Subscribe
    public void onFacebookShareEvent(FacebookShareEvent event) {
        if (ShareDialog.canShow(ShareContent.class)) {
            new ShareDialog(this).show(event.getContent());
        } else {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("market://details?id=com.facebook.katana")));
            } catch (ActivityNotFoundException exception) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.facebook.katana")));
                } catch (ActivityNotFoundException ignore) {
                }
            }
        }
    }

    @Subscribe
    public void onFinishGameActivity(FinishGameActivityEvent event) {
        finish();
    }

    /**
     * Stopping the countdown clears every callback on handler, and resetting the timer to 0 lets
     * the next milestone show the offer again.
     */
    @OnClick(R.id.hintOfferContainer)
    void onHintOfferClick() {
        // go watch ad
        hintVideoRequested = true;
        AnalyticsLogger.logEvent(AnalyticsLogger.AnalyticsEvent.HintForVideoOfferClick);
        showRewardedAdOrFail();
        hideHintOffer();
        // This stops the countdown loop, together with anything else posted on handler; the
        // reset timer lets the next milestone offer again.
        handler.removeCallbacksAndMessages(null);
        hintOfferTimer = 0;
    }

    @Subscribe
    public void onHintsCountChangedEvent(HintsChangedEvent event) {
        updateHintsCount();
    }

    /**
     * Premium shows the locale's infinity symbol; a count of zero shows "AD", since a hint tap
     * then asks for a rewarded video.
     */
    private void updateHintsCount() {
        if (AppPrefs.hasPremiumSku()) {
            hintsCount.setText(DecimalFormatSymbols.getInstance().getInfinity());
        } else {
            int count = AppPrefs.getHintsCount();
            if (count > 0) {
                hintsCount.setText(String.valueOf(count));
            } else {
                hintsCount.setText("AD");
            }
        }
    }

    private void updateBucketsCount() {
        bucketsCount.setText(String.valueOf(AppPrefs.getBucketsCount()));
    }

    private void updateBuckets() {
        updateBucketsCount();
    }

    /**
     * Any failed file load closes the screen with a connection message.
     */
    @Subscribe
    public void onLevelFailedToLoad(final LevelFailedEvent event) {
        if (isFinishing()) {
            return;
        }
        Toast.makeText(GameActivity.this, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
        finish();
    }

    @OnClick(R.id.adLoadingRoot)
    void onLoadingClick() {
        // Intentionally left blank
    }

    @Subscribe
    public void onMessengerShareEvent(MessengerShareEvent event) {
        MessengerUtils.shareToMessenger(this, 1, event.getContent());
    }

    /**
     * Pushes the new selection to each visible holder, refreshes the bucket count and hides undo,
     * since the last fill belongs to the previous color.
     */
    private void updateColorSelection(int selectedId, Pair<Integer, Integer> progress) {
        int count = recyclerView.getChildCount();
        for (int i = 0; i < count; i++) {
            ColorAdapter.ColorViewHolder holder = (ColorAdapter.ColorViewHolder) recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
            holder.updateState(selectedId, progress);
        }
        updateBuckets();
        hideUndo();
    }

    /**
     * Progress is saved on every pause, and the paused flag freezes the hint-offer countdown.
     */
    @Override
    protected void onPause() {
        super.onPause();
        gameView.saveProgress();
        paused = true;
    }

    @Subscribe
    public void onPermissionCheckEvent(final RequestPermissionEvent event) {
        // The same request code is matched in onRequestPermissionsResult and reused when asking
        // again.
        ActivityCompat.requestPermissions(this, event.getPermissions(), 9247);
    }

    /**
     * Each permission is handled on its own. A denial with no rationale (for example after "don't
     * ask again") offers the app settings screen; a denial with a rationale asks again only for
     * the storage-write permission and skips any other. Each grant posts its own
     * PermissionGrantedEvent.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 9247) {
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                int grantResult = grantResults[i];

                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
                    AlertDialog.Builder builder;
                    DialogInterface.OnClickListener onPositiveClickListener;
                    int textResId;
                    if (!showRationale) {
                        builder = new AlertDialog.Builder(this)
                                .setMessage(getString(R.string.write_permission_denied_text))
                                .setNegativeButton(R.string.deny, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // do nothing
                                    }
                                });
                        onPositiveClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent i = new Intent();
                                i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                i.setData(Uri.fromParts("package", getPackageName(), null));
                                startActivity(i);
                            }
                        };
                        textResId = R.string.open_settings;
                    } else {
                        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                            builder = new AlertDialog.Builder(this)
                                    .setMessage(getString(R.string.write_permission_rationale_text))
                                    .setNegativeButton(R.string.deny, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // do nothing
                                        }
                                    });
                            onPositiveClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ActivityCompat.requestPermissions(GameActivity.this, permissions, 9247);
                                }
                            };
                            textResId = R.string.allow;
                        } else {
                            continue;
                        }
                    }
                    builder.setPositiveButton(textResId, onPositiveClickListener).create().show();
                } else {
                    EventBus.getDefault().post(new PermissionGrantedEvent());
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
    }

    @Subscribe
    public void onRewardedVideoReward(RewardedVideoRewardEvent event) {
        // A reward from the hint offer pays 2 hints, any other rewarded video pays 1; the flag is
        // then cleared.
        AppPrefs.addHints(hintVideoRequested ? 2 : 1);
        AnalyticsLogger.logEvent(AnalyticsLogger.AnalyticsEvent.AdImpressionHint);
        hintVideoRequested = false;
    }

    @Subscribe
    public void onRewardedVideoStatusChanged(RewardedVideoStatusEvent event) {
        // Retries only when an earlier attempt found the ad still loading.
        if (waitingForRewardedAd) {
            waitingForRewardedAd = false;
            showRewardedAdOrFail();
        }
    }

    @OnClick(R.id.shopBtn)
    void onShopClick() {
        onShowShopDialogEvent(null);
    }

    @Subscribe
    public void onShowHintForVideoOfferEvent(MilestoneReachedEvent event) {
        // Ignored while an offer is counting down. After the slide-in, the bar's max is set to the
        // full time so it empties as the timer counts down.
        if (hintOfferTimer > 0) {
            return;
        }
        ObjectAnimator anim = ObjectAnimator.ofFloat(hintOfferContainer, "translationX", hintOfferContainer.getTranslationX(), 0);
        anim.setDuration(300);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                hintOfferTimer = FeatureFlags.get().getHintAdsTimeMillis();
                hintOfferProgressBar.setMax(hintOfferTimer);
                hintOfferProgressBar.setProgress(0);
                startHintOfferTimer();
            }
        });
        anim.start();
    }

    /**
     * Skipped while one is already showing; otherwise a new dialog replaces the stored reference.
     */
    @Subscribe
    public void onShowPremiumDialogEvent(ShowPremiumDialogEvent event) {
        if (premiumDialog != null && premiumDialog.isShowing()) {
            return;
        }
        premiumDialog = new PremiumDialog(this);
        premiumDialog.show();
    }

    @Subscribe
    public void onShowShopDialogEvent(ShowShopDialogEvent event) {
        if (shopDialog != null && shopDialog.isShowing()) {
            return;
        }
        shopDialog = new DialogShop(this);
        shopDialog.setOnDismissListener(dialog -> clearShopDialog(dialog));
        shopDialog.show();
    }

    @Subscribe
    public void onTextureLevelLoad(final TextureLevelLoadedEvent event) {
        if (isFinishing()) {
            return;
        }
        this.textureLevelFile = event.getFile();
        textureProgress = 1f;
        updateProgress();
        loadLevelPreview();
    }

    @Subscribe
    public void onTextureLevelProgress(final TextureLevelProgressEvent event) {
        if (isFinishing()) {
            return;
        }
        progressStarted = true;
        textureProgress = event.getProgress();
        updateProgress();
    }

    /**
     * Color 0 means no color to highlight. The palette then selects it and scrolls to its
     * position, just as a palette tap would.
     */
    @Subscribe
    public void onHighlightEvent(HighlightEvent event) {
        if (event.getColor() == 0) {
            return;
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof ColorAdapter) {
            Pair<Integer, Integer> progress = gameView.resetColorRegions(event.getColor());
            ColorAdapter colorAdapter = (ColorAdapter) adapter;
            colorAdapter.setSelection(event.getColor(), progress);
            updateColorSelection(event.getColor(), progress);
            final int position = colorAdapter.indexOfColor(colorAdapter.getSelectedId());
            recyclerView.smoothScrollToPosition(position);
            SoundManager.play(SoundManager.Sound.CHOOSE_COLOR);
        }
    }

    @OnClick(R.id.undo)
    void onUndoClick() {
        gameView.undo();
        hideUndo();
        // Undoing during tutorial step 5 ends the tutorial.
        if (tutorialStep == 5) {
            if (tutorialAnimator != null) {
                tutorialAnimator.cancel();
            }
            tutorialStep = 0;
        }
    }

    /**
     * With no hints and no premium, a tap asks for a rewarded video instead. The count label is
     * re-read only after focusNextUnfilled(false) reports success; otherwise the player is asked
     * to select a color.
     */
    @OnClick(R.id.useHint)
    void useHintClick() {
        if (AppPrefs.getHintsCount() < 1 && !AppPrefs.hasPremiumSku()) {
            showRewardedAdOrFail();
        } else {
            if (gameView.focusNextUnfilled(false)) {
                AnalyticsLogger.logEvent(AnalyticsLogger.AnalyticsEvent.UseHint);
                updateHintsCount();
                SoundManager.play(SoundManager.Sound.HINT);
            } else {
                Toast.makeText(this, R.string.select_color, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * One-shot: it hides the hand, removes itself, and returns false so the game view still
     * handles the touch.
     */
    private boolean onTutorialTouch(View v, MotionEvent event) {
        tutorialHand.setVisibility(View.GONE);
        gameView.setOnTouchListener(null);
        return false;
    }

    /**
     * Grants one hint, focuses the next unfilled region, and puts the hand near the board's
     * center, shifted left by a third of its width.
     */
    private void startTutorialHand() {
        if (isFinishing()) {
            return;
        }
        tutorialActive = true;
        tutorialHand.setImageResource(R.drawable.tutorial_hand);
        AppPrefs.addHints(1);
        gameView.focusNextUnfilled(true);
        gameView.setOnTouchListener((view, motionEvent) -> onTutorialTouch(view, motionEvent));
        showTutorialHandAt(gameView.getWidth() / 2 - tutorialHand.getWidth() / 3, gameView.getHeight() / 2);
    }

    private void hideSetColorTutorial() {
        if (isFinishing()) {
            return;
        }
        ViewAnimator.animate(setColorTutorialRoot).duration(500).interpolator(new AccelerateDecelerateInterpolator())
                .onStop(this::hideSetColorRoot).translationY(0, -setColorTutorialRoot.getHeight()).start();
    }

    /**
     * Expects the palette adapter to exist, because getSelectedId is called on it without a null
     * check; the bucket itself is spent by the caller. The color is filled on the board first and
     * then marked finished in the palette, so checkLevelFinished sees it complete.
     */
    public void useBucket() {
        AnalyticsLogger.logEvent(AnalyticsLogger.AnalyticsEvent.UseBucket);
        int selectedId = ((ColorAdapter) recyclerView.getAdapter()).getSelectedId();

        gameView.fillColor(selectedId);
        ColorAdapter adapter = (ColorAdapter) recyclerView.getAdapter();
        if (adapter != null) {
            adapter.finishColor(selectedId);
        }

        if (!AppPrefs.isPaletteRefreshDisabled()) {
            final int count = recyclerView.getChildCount();
            for (int i = 0; i < count; i++) {
                ColorAdapter.ColorViewHolder holder = (ColorAdapter.ColorViewHolder) recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
                holder.refreshIfSelected(selectedId);
            }
        }
        if (adapter != null) {
            recyclerView.scrollBy(1, 0);
            recyclerView.scrollBy(-1, 0);
        }
        checkLevelFinished();
        hideUndo();
        SoundManager.play(SoundManager.Sound.BUCKET_USE);
    }

    /**
     * Forwards results to the cross-promo interstitial (while it exists) and to the cross-promo
     * manager.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (crossPromoInterstitial != null) {
            crossPromoInterstitial.handleActivityResult(requestCode, resultCode, data);
        }
        CrossPromoManager.get().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Called after each file arrives and returns until all required files are set; for a normal
     * level that loads bw then color, the first call returns and the second starts the loader.
     */
    private void loadLevelPreview() {
        if (isFinishing() || bwLevelFile == null || colorLevelFile == null) {
            return;
        }
        if (currentLevel.isExclusive() && textureLevelFile == null) {
            return;
        }

        LevelBitmapLoader loader = new LevelBitmapLoader(currentLevel, bwLevelFile, colorLevelFile, textureLevelFile, new LevelBitmapLoader.LoadCallback() {
            @Override
            public void onBitmapsLoaded(final Pair<Bitmap, LevelData> result) {
                // The loader callback is moved onto the UI thread before any view is touched.
                runOnUiThread(() -> onLoaded(result));
            }

            private void onLoaded(final Pair<Bitmap, LevelData> result) {
                if (isFinishing()) {
                    return;
                }
                // A null result or an OutOfMemoryError relaunches the level (the latter after
                // switching to low-res), while a missing bitmap or missing level data just closes
                // the screen.
                if (result == null) {
                    restartLevel();
                } else if (result.first == null || result.second == null) {
                    finish();
                } else {
                    progressRoot.setVisibility(View.GONE);

                    try {
                        int size = App.getInstance().getResources().getDimensionPixelSize(R.dimen.preview_size);
                        gameView.loadLevel(currentLevel, result.first, result.second, size);
                    } catch (OutOfMemoryError e) {
                        markLowRes();
                        restartLevel();
                        return;
                    }

                    // The order matters: the palette needs the loaded board, and
                    // checkLevelFinished needs the palette adapter, so a picture that is already
                    // complete goes straight to the win flow.
                    setupColorPalette();

                    checkLevelFinished();

                    updateBuckets();

                    gameView.invalidate();

                    useHint.setEnabled(true);
                    useBucket.setEnabled(true);

                    startHintTutorial();

                    hideUndo();

                    AppPrefs.setLastStartedLevel(currentLevel.getFileName());

                    // Ads are set up only for non-premium users; the banner also needs a device
                    // that isn't low-end and the game-banner flag.
                    if (!AppPrefs.hasPremiumSku()) {
                        initAdLoaders();
                        if (!App.getInstance().isLowEndDevice() && FeatureFlags.get().isGameBannerEnabled()) {
                            setupBannerAd();
                        }
                    }

                    animateBoardIn();
                }
            }

            @Override
            public void onProgress(final Float progress) {
                // Once downloads have reported progress, the loader fills the second half, e.g.
                // 0.4 maps to 0.5 + 0.2 = 70%; otherwise it fills the bar from 0.
                if (progressStarted) {
                    runOnUiThread(() -> onProgressHalf(progress));
                } else {
                    runOnUiThread(() -> applyProgress(progress));
                }
            }

            private void onProgressHalf(final Float progress) {
                setProgressValue(0.5f + 0.5f * progress);
            }

            private void applyProgress(final Float progress) {
                setProgressValue(progress);
            }
        });
        loader.start();
    }

    /**
     * Relaunching goes back through getStartIntent, which logs another level start and inserts
     * another start-time row for the same level.
     */
    private void restartLevel() {
        finish();
        startActivity(getStartIntent(this, currentLevel));
    }

    /**
     * The old color's number is shown on its own color, with dark text when the luminance is above
     * 0.5 and white otherwise. anim1 and then anim2 grow in 70 ms each, both shrink after 200 ms,
     * and the container hides when done. The background must be a GradientDrawable for the cast to
     * work.
     */
    private void animateColorNumber(ColorEntry oldItem, ColorEntry newItem) {
        anim1.setScaleX(0);
        anim1.setScaleY(0);
        anim2.setScaleX(0);
        anim2.setScaleY(0);

        colorNumberAnim1.setText(String.valueOf(oldItem.getNumber()));
        if (ColorUtils.calculateLuminance(oldItem.getColor()) > 0.5) {
            colorNumberAnim1.setTextColor(Color.parseColor("#722776"));
        } else {
            colorNumberAnim1.setTextColor(Color.WHITE);
        }
        ((GradientDrawable) colorBackgroundAnim1.getBackground()).setColor(oldItem.getColor());

        animContainer.setVisibility(View.VISIBLE);
        ViewAnimator.animate(anim1).scale(0, 1).duration(70).thenAnimate(anim2).scale(0, 1).duration(70)
                .thenAnimate(anim1).startDelay(200).scale(1, 0).duration(70).andAnimate(anim2).scale(1, 0).duration(70).onStop(this::hideAnimContainer).start();
    }

    /**
     * Besides building the intent, this logs a level start, sets the static currentLevel the
     * activity reads in onCreate, and records a start-time row. Tablets get TabletGameActivity
     * instead.
     */
    public static Intent getStartIntent(Context context, Level level) {
        AnalyticsLogger.logEvent(AnalyticsLogger.AnalyticsEvent.LevelStarted);
        Intent intent;
        if (App.getInstance().getResources().getBoolean(R.bool.tablet)) {
            intent = new Intent(context, TabletGameActivity.class);
        } else {
            intent = new Intent(context, GameActivity.class);
        }
        currentLevel = level;
        AppDatabase.getInstance().startTimeLevelDao().insertAll(new StartTimeLevelEntity(level.getFileName(),
                System.currentTimeMillis()));
        return intent;
    }
}
