/*
 * Runs the app's main screen: a bottom tab bar swaps full-screen fragments, and an EventBus
 * subscription turns events posted by fragments, ads, sync and purchase code into dialogs, ad
 * shows, level unlocks and sign-in. Start-up passes the privacy-policy gate, then tries Google
 * Play Games sign-in, sets up the tab bar and starts one interstitial load. Unlocking a level for
 * a video stores it in pendingLevel, tries a rewarded ad, falls back to the cached interstitial,
 * and applies the reward when a RewardedVideoRewardEvent comes back. The interstitial field and
 * its loading flag are shared by that fallback and by the ad shown before some free levels. After
 * each show, whether it closes or fails, that ad is dropped and the next one loads.
 */
package com.rennonix.color.by.number.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.shop.ShopActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rennonix.color.by.number.App;
import com.rennonix.color.by.number.R;
import com.rennonix.color.by.number.ads.analytics.AdsDataHelper;
import com.rennonix.color.by.number.api.AmazonApi;
import com.rennonix.color.by.number.api.SyncDataAsyncTask;
import com.rennonix.color.by.number.model.Level;
import com.rennonix.color.by.number.ui.dialog.DialogKeysInfo;
import com.rennonix.color.by.number.ui.dialog.DialogPrivacyPolicy;
import com.rennonix.color.by.number.ui.dialog.ExitDialog;
import com.rennonix.color.by.number.ui.dialog.KeysDialog;
import com.rennonix.color.by.number.ui.dialog.LevelUnlockedDialog;
import com.rennonix.color.by.number.ui.dialog.LoginOfferDialog;
import com.rennonix.color.by.number.ui.dialog.NeedMoreDiamondsDialog;
import com.rennonix.color.by.number.ui.dialog.NewKeyDialog;
import com.rennonix.color.by.number.ui.dialog.PremiumDialog;
import com.rennonix.color.by.number.ui.dialog.UnlockDialog;
import com.rennonix.color.by.number.ui.fragment.CategoryFragmentV2;
import com.rennonix.color.by.number.ui.fragment.DailyFragment;
import com.rennonix.color.by.number.ui.fragment.GalleryFragmentV2;
import com.rennonix.color.by.number.ui.fragment.MyColoringFragment;
import com.rennonix.color.by.number.ui.fragment.SettingsFragment;
import com.rennonix.color.by.number.ui.fragment.ShopFragmentV2;
import com.rennonix.color.by.number.ui.view.TabLayout;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.messenger.MessengerUtils;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.games.Games;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.messaging.FirebaseMessaging;
import com.pixign.crosspromo.CrossPromoManager;

import events.PurchasesUpdatedEvent;
import events.FacebookShareEvent;
import events.HideTutorialHandEvent;
import events.KeysSpentEvent;
import events.LevelFinishedEvent;
import events.LoggedInEvent;
import events.MessengerShareEvent;
import events.NeedMoreDiamondsEvent;
import events.LevelUnlockedEvent;
import events.OpenCategoryEvent;
import events.PermissionGrantedEvent;
import events.PromoEvent;
import events.RemoveFinishedImagesEvent;
import events.RequestPermissionEvent;
import events.RewardedVideoCanceledEvent;
import events.RewardedVideoRewardEvent;
import events.RewardedVideoStatusEvent;
import events.ShowKeysInfoDialogEvent;
import events.ShowPremiumDialogEvent;
import events.StartFreeLevelEvent;
import events.SyncProgressEvent;
import events.UnlockDailyImageEvent;
import events.UnlockForDiamondsEvent;
import events.UnlockForVideoEvent;
import events.UpdateDataEvent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import sync.SyncProgressDialog;

import tutorial.TutorialHandTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.ads.RewardedAds;
import app.progress.LevelProgressManager;

import app.helpers.SoundManager;
import app.helpers.AnalyticsLogger;
import app.helpers.AnalyticsLogger.AnalyticsEvent;
import app.helpers.AppPrefs;
import app.helpers.UnsyncedLevels;
import app.helpers.InstallAge;
import app.helpers.FeatureFlags;

/**
 * Tab changes arrive through TabLayout.TabSelectionListener. Each onTabNSelected method builds a
 * new fragment and passes it to showFragment with the previous and new tab index.
 */
public class MainActivity extends ShopActivity implements TabLayout.TabSelectionListener {

    @BindView(R.id.menu)
    ViewGroup menuRoot;

    @BindView(R.id.background)
    View background;
    @BindView(R.id.tutorial_hand)
    ImageView tutorialHand;

    @BindView(R.id.progress_bar)
    View progressBar;

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    /**
     * Overlay shown while a rewarded ad or an interstitial is still loading. onBackPressed checks
     * its visibility to decide whether back should cancel that wait.
     */
    @BindView(R.id.ad_loading_root)
    ViewGroup adLoadingRoot;

    /**
     * Cancelled and cleared when the tutorial hand is hidden or the activity is destroyed.
     */
    private TutorialHandTask tutorialHandTask;

    private SyncProgressDialog syncProgressDialog;

    /**
     * Holds at most one loaded interstitial. It is null while loading, after a failed load and
     * after each show, when loadInterstitialAd fetches the next one.
     */
    private InterstitialAd interstitialAd;

    /**
     * Level waiting on a rewarded-video unlock. onUnlockForVideo sets it. It is cleared when the
     * reward is applied, the ad is cancelled or unavailable, or back closes the loading overlay.
     * While it is non-null, onStop keeps the EventBus subscription.
     */
    private Level pendingLevel;
    /**
     * True from the start of an interstitial load until its success or failure callback, so
     * loadInterstitialAd never starts a second load.
     */
    private boolean interstitialLoading;
    /**
     * Set when showRewardedAd had to wait for a load; the next RewardedVideoStatusEvent then
     * retries the show once.
     */
    private boolean awaitingRewardedAd;

    /**
     * The dialog references are kept so dismissAllDialogs can close them and the show methods can
     * skip a duplicate.
     */
    private Dialog premiumDialog;
    private Dialog keyDialog;
    private Dialog unlockDialog;

    private ExitDialog exitDialog;
    private NeedMoreDiamondsDialog needMoreDiamondsDialog;

    private DialogKeysInfo keysInfoDialog;

    private LevelUnlockedDialog levelUnlockedDialog;

    private LoginOfferDialog loginOfferDialog;
    /**
     * Becomes true only when showLoginOfferDialog gets past its checks. An offer skipped because a
     * Facebook id is stored leaves it false.
     */
    private boolean loginOfferShown;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tablets follow the sensor orientation; on other devices the requested orientation is
        // left unchanged.
        if (getResources().getBoolean(R.bool.tablet)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }

        setContentView(R.layout.activity_main);

        // Binding must come before startUp, which reads tabLayout and other bound views.
        ButterKnife.bind(this);

        startUp();

        AnalyticsLogger.logEvent(AnalyticsEvent.AppLaunched);

        // The flag is stored before logging, so the first-start event is logged once for as long
        // as the stored flag lasts.
        if (!AppPrefs.isAppFirstStartLogged()) {
            AppPrefs.setAppFirstStartLogged();
            AppEventsLogger.newLogger(this).logEvent("AppFirstStartAndroid");
        }

        // A push token is requested only when none is stored; storeFcmToken saves it if the task
        // succeeds.
        if (AppPrefs.getPushToken() == null) {
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(MainActivity::storeFcmToken);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // EventBus rejects registering the same subscriber twice, and onStop may have left this
        // one registered, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        // While a level waits on a rewarded video, the subscription stays. The ad covers this
        // activity, and its reward or cancel event must still reach the handlers here.
        if (pendingLevel == null) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Back first cancels an ad wait. Hiding the overlay and clearing awaitingRewardedAd means
        // a later RewardedVideoStatusEvent no longer triggers a show, and the pending level is
        // dropped.
        if (adLoadingRoot.getVisibility() == View.VISIBLE) {
            adLoadingRoot.setVisibility(View.GONE);
            awaitingRewardedAd = false;
            pendingLevel = null;
        } else if (getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof CategoryFragmentV2) {
            getSupportFragmentManager().popBackStack();
        } else {
            // Otherwise an exit dialog is shown; confirming it runs syncAndFinish.
            exitDialog = new ExitDialog(this, this::syncAndFinish);
            exitDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        // onStop may have kept the subscription while an ad was pending, so it is removed here if
        // still present.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        dismissAllDialogs();
        // The login offer is not covered by dismissAllDialogs and is closed separately.
        if (loginOfferDialog != null && loginOfferDialog.isShowing()) {
            loginOfferDialog.dismiss();
        }
        if (tutorialHandTask != null) {
            tutorialHandTask.cancel();
            tutorialHandTask = null;
        }
        // Clearing the callback means no later ad event runs code that touches this activity's
        // fields.
        if (interstitialAd != null) {
            interstitialAd.setFullScreenContentCallback(null);
            interstitialAd = null;
        }
        super.onDestroy();
    }

    /**
     * Has no body: binding a click listener makes the overlay clickable, so taps on it are
     * consumed and do not reach the views beneath.
     */
    @OnClick(R.id.ad_loading_root)
    void onAdLoadingRootClick() {
    }

    /**
     * lastIndex and position only choose the slide direction in showFragment; a fresh fragment is
     * built on every selection.
     */
    @Override
    public void onTab0Selected(int lastIndex, int position) {
        showFragment(new GalleryFragmentV2(), lastIndex, position);
    }

    @Override
    public void onTab1Selected(int lastIndex, int position) {
        // Tabs 1, 3 and 4 log an analytics event before switching; tabs 0 and 2 do not.
        AnalyticsLogger.logEvent(AnalyticsEvent.MyArtworksOpened);
        showFragment(new MyColoringFragment(), lastIndex, position);
    }

    @Override
    public void onTab2Selected(int lastIndex, int position) {
        showFragment(new DailyFragment(), lastIndex, position);
    }

    @Override
    public void onTab4Selected(int lastIndex, int position) {
        AnalyticsLogger.logEvent(AnalyticsEvent.SettingsOpened);
        showFragment(new SettingsFragment(), lastIndex, position);
    }

    @Override
    public void onTab3Selected(int lastIndex, int position) {
        AnalyticsLogger.logEvent(AnalyticsEvent.ShopTabOpened);
        showFragment(new ShopFragmentV2(), lastIndex, position);
    }

    private void startUp() {
        // Google sign-in waits for privacy acceptance, either at once or later from the dialog's
        // accept callback.
        checkPrivacyPolicy(this::ensureGoogleSignIn);

        // The alternative reminder counter is reset on every activity creation.
        AppPrefs.setAlternativeReminderCounter(0);

        // Called directly so the tab bar is ready at once, not only when a sticky UpdateDataEvent
        // arrives.
        onUpdateData(new UpdateDataEvent());

        // Starts the single interstitial load, used both as the rewarded-video fallback and before
        // free levels.
        loadInterstitialAd();
    }

    /**
     * Runs on the main thread because it touches views. Being sticky, an event posted before
     * registration is still delivered when onStart registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUpdateData(UpdateDataEvent event) {
        tabLayout.setOnTabSelectedListener(this);
        tabLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        SyncDataAsyncTask.syncIfNeeded();
        // Removing the sticky event stops it from being delivered again on the next registration.
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe()
    public void onAllImagesUnlockedChanged(PurchasesUpdatedEvent event) {
        // The premium offer is closed and forgotten only once the premium purchase is recorded;
        // other purchase updates leave it open.
        if (AppPrefs.hasPremiumSku()) {
            if (premiumDialog != null && premiumDialog.isShowing()) {
                premiumDialog.dismiss();
            }
            premiumDialog = null;
        }
    }

    @Subscribe(sticky = true)
    public void onLevelFinishedEvent(LevelFinishedEvent event) {
        // Earlier dialogs are closed first, so only the dialog chosen here stays on screen.
        dismissAllDialogs();
        if (event.isKeyEarned()) {
            boolean wasKeyDialogOpened = false;
            int keysLimit = AppPrefs.getKeysLimit();
            // The daily-image key dialog is considered only when the keys limit is exactly 3; any
            // other limit goes straight to NewKeyDialog.
            if (keysLimit == 3) {
                List<Pair<String, Level>> dailyLevels = AmazonApi.getInstance().getDailyLevels();
                // This must produce the same text as the date in each daily pair, Latin digits
                // included.
                String today = new SimpleDateFormat("yyyy.MM.dd", Locale.US).format(new Date());
                // Only the first pair dated today is checked, and break ends the loop whether or
                // not a dialog opened. Example: if today's level is already unlocked or has a
                // finish time, no KeysDialog opens and NewKeyDialog follows.
                for (Pair<String, Level> pair : dailyLevels) {
                    if (today.equals(pair.first)) {
                        if (!LevelProgressManager.getInstance().isLevelUnlocked(pair.second.getFileName()) && !LevelProgressManager.getInstance().hasFinishTime(pair.second.getFileName())) {
                            keyDialog = new KeysDialog(this, pair.second);
                            keyDialog.show();
                            wasKeyDialogOpened = true;
                        }
                        break;
                    }
                }
            }
            if (!wasKeyDialogOpened) {
                keyDialog = new NewKeyDialog(this);
                keyDialog.show();
            }
        } else {
            // When no key was earned, the finish counts toward a store review prompt and may bring
            // up the login offer.
            maybeRequestReview();
            // The login offer appears at most once per activity instance after a level that
            // earned no key.
            if (!loginOfferShown) {
                showLoginOfferDialog();
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    // ads
    @Subscribe
    public void onUnlockForVideo(UnlockForVideoEvent event) {
        // The level is held until the reward event, so onRewardedVideoReward knows what to unlock.
        pendingLevel = event.getLevel();
        showRewardedAd();
    }

    @Subscribe()
    public void onRewardedVideoCanceledEvent(RewardedVideoCanceledEvent event) {
        // A cancel only drops the pending level; any later reward event then finds nothing to
        // apply.
        pendingLevel = null;
    }

    @Subscribe()
    public void onRewardedVideoReward(RewardedVideoRewardEvent event) {
        // A reward that arrives with no pending level, for example after back cancelled the wait,
        // is ignored.
        if (pendingLevel != null) {
            // The remaining count is taken from the level's required ads minus one, not read back
            // from a stored value. With 2 required, 1 is stored; with 1 required, 0 unlocks the
            // level. Either way a LevelUnlockedEvent makes the level's preview redraw.
            int adsLeft = LevelProgressManager.getInstance().getRequiredAds(pendingLevel) - 1;

            LevelProgressManager.getInstance().setAdsLeft(pendingLevel.getFileName(), adsLeft);
            if (adsLeft <= 0) {
                LevelProgressManager.getInstance().unlockLevel(pendingLevel.getFileName());
                EventBus.getDefault().post(new LevelUnlockedEvent(pendingLevel));
                // showLevelUnlockedDialog reads pendingLevel, so it must run before the field is
                // cleared below.
                showLevelUnlockedDialog();
            } else {
                EventBus.getDefault().post(new LevelUnlockedEvent(pendingLevel));
            }

            pendingLevel = null;

            AnalyticsLogger.logEvent(AnalyticsEvent.AdImpressionNewPicture);
        }
    }

    @Subscribe()
    public void onRewardedVideoStatusChanged(RewardedVideoStatusEvent event) {
        // Status events come from the interstitial load callbacks and from any other poster. Only
        // a waiting show retries, and the flag is cleared first, so one event causes at most one
        // retry from here.
        if (awaitingRewardedAd) {
            awaitingRewardedAd = false;
            showRewardedAd();
        }
    }

    @Subscribe()
    public void onOpenTab(PromoEvent event) {
        tabLayout.selectTab(event.getTab());
        tabLayout.setTabSelected(event.getTab());
    }

    @Subscribe()
    public void onPermissionCheckEvent(RequestPermissionEvent event) {
        // Uses the same request code that onRequestPermissionsResult filters on.
        ActivityCompat.requestPermissions(this, event.getPermissions(), 9247);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 9247) {
            // Each permission in the result is handled on its own, so a result with several
            // granted permissions posts several PermissionGrantedEvents.
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    // When the system will not show a rationale after a denial, asking again would
                    // not bring up the prompt, so the dialog offers the app's settings page
                    // instead.
                    boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
                    if (!showRationale) {
                        new AlertDialog.Builder(this)
                                .setMessage(getString(R.string.write_permission_denied_text))
                                .setNegativeButton(R.string.deny, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .setPositiveButton(R.string.open_settings, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent();
                                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                                        startActivity(intent);
                                    }
                                })
                                .create()
                                .show();
                    } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                        new AlertDialog.Builder(MainActivity.this)
                                .setMessage(getString(R.string.write_permission_rationale_text))
                                .setNegativeButton(R.string.deny, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                })
                                .setPositiveButton(R.string.allow, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ActivityCompat.requestPermissions(MainActivity.this, permissions, 9247);
                                    }
                                })
                                .create()
                                .show();
                    }
                } else {
                    EventBus.getDefault().post(new PermissionGrantedEvent());
                }
            }
        }
    }

    @Subscribe()
    public void onFacebookShareEvent(FacebookShareEvent event) {
        // If the share dialog cannot show photo content, the Facebook app's store page opens
        // through the market scheme, then through the web address. If neither resolves, nothing
        // happens.
        if (ShareDialog.canShow(SharePhotoContent.class)) {
            new ShareDialog(MainActivity.this).show(event.getContent());
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.facebook.katana"));
                startActivity(intent);
            } catch (ActivityNotFoundException e1) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.facebook.katana"));
                    startActivity(intent);
                } catch (ActivityNotFoundException e2) {
                    // ignore
                }
            }
        }
    }

    @Subscribe
    public void onMessengerShareEvent(MessengerShareEvent event) {
        MessengerUtils.shareToMessenger(this, 1, event.getContent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyncStarted(LoggedInEvent event) {
        // A login starts a sync, so any earlier progress dialog is replaced by a new one.
        if (syncProgressDialog != null) {
            syncProgressDialog.dismiss();
            syncProgressDialog = null;
        }
        syncProgressDialog = new SyncProgressDialog(this);
        syncProgressDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyncProgressEvent(SyncProgressEvent event) {
        // Only a progress of exactly 100 closes the dialog; other values leave it showing.
        if (event.getProgress() == 100) {
            if (syncProgressDialog != null) {
                syncProgressDialog.dismiss();
                syncProgressDialog = null;
            }
        }
    }

    @Subscribe
    public void onShowKeysInfoDialogEvent(ShowKeysInfoDialogEvent event) {
        // A second dialog is skipped while one is showing. The dismiss listener clears the field,
        // so the next event creates a fresh dialog.
        if (keysInfoDialog != null && keysInfoDialog.isShowing()) {
            return;
        }
        keysInfoDialog = new DialogKeysInfo(this);
        keysInfoDialog.setOnDismissListener(this::onKeysInfoDismissed);
        keysInfoDialog.show();
    }

    private void onKeysInfoDismissed(DialogInterface dialog) {
        keysInfoDialog = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // While the login offer is showing, it receives every result first, whatever the request
        // code.
        if (loginOfferDialog != null && loginOfferDialog.isShowing()) {
            loginOfferDialog.handleActivityResult(requestCode, resultCode, data);
        }

        // Matches the code used by startGoogleSignInForResult. A successful interactive sign-in is
        // applied the same way as a cached or silent one.
        if (requestCode == 33995) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result != null && result.isSuccess()) {
                GoogleSignInAccount signInAccount = result.getSignInAccount();
                if (signInAccount != null) {
                    applySignedInAccount(signInAccount);
                }
            }
        }

        CrossPromoManager.get().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe
    public void onImageVisibilityChanged(RemoveFinishedImagesEvent event) {
        // The gallery is rebuilt only if it is the current tab. Passing index 0 as both values
        // takes showFragment's position-0 case, the default slide.
        if (tabLayout.getCurrentTab() == 0) {
            showFragment(new GalleryFragmentV2(), tabLayout.getCurrentTab(), tabLayout.getCurrentTab());
        }
    }

    private void loadInterstitialAd() {
        // A loaded ad or a load in progress makes this a no-op, so calling it after every show
        // never stacks loads.
        if (interstitialAd != null || interstitialLoading) {
            return;
        }
        interstitialLoading = true;

        AdRequest adRequest = new AdRequest.Builder().build();
        // Both callbacks post RewardedVideoStatusEvent, so a showRewardedAd waiting on this load
        // retries.
        InterstitialAd.load(App.getContext(), "ca-app-pub-0000000000000000/0000000000", adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                interstitialAd = null;
                interstitialLoading = false;
                EventBus.getDefault().post(new RewardedVideoStatusEvent());
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                super.onAdLoaded(ad);
                interstitialAd = ad;
                interstitialLoading = false;
                EventBus.getDefault().post(new RewardedVideoStatusEvent());
            }
        });
    }

    private void maybeRequestReview() {
        // Review prompts need both the feature flag and the stored setting; without them the
        // counter does not advance.
        if (!FeatureFlags.get().isUseGoogleRateUs() || !AppPrefs.isAlwaysEnabled()) {
            return;
        }

        int finishedImagesAfterRating = AppPrefs.getFinishedImagesAfterGoodRating() + 1;
        AppPrefs.setFinishedImagesAfterGoodRating(finishedImagesAfterRating);
        // Prompts on the 3rd counted finish and then whenever count + 3 is a multiple of 7: counts
        // 3, 4, 11, 18, 25 and so on. Example: count 4 gives 7 % 7 == 0; count 5 gives 8 % 7 == 1,
        // so no prompt.
        if (finishedImagesAfterRating == 3 || (finishedImagesAfterRating + 3) % 7 == 0) {
            ReviewManager manager = ReviewManagerFactory.create(this);
            // The flow is requested first; onReviewFlowComplete launches it only if that request
            // succeeded.
            manager.requestReviewFlow().addOnCompleteListener(task -> onReviewFlowComplete(manager, task));
        }
    }

    private void showLevelUnlockedDialog() {
        // Reads pendingLevel, so callers must call this before clearing the field; it is cleared
        // here once the dialog is built.
        levelUnlockedDialog = new LevelUnlockedDialog(this, pendingLevel);
        levelUnlockedDialog.show();
        pendingLevel = null;
    }

    private void showLoginOfferDialog() {
        // No offer while one is already showing or when a Facebook id is stored.
        if (loginOfferDialog != null && loginOfferDialog.isShowing()) {
            return;
        }
        if (AppPrefs.getLoggedInFacebookId() != null) {
            return;
        }
        loginOfferShown = true;
        loginOfferDialog = new LoginOfferDialog(this);
        loginOfferDialog.setOnDismissListener(this::onLoginOfferDismissed);
        loginOfferDialog.show();
    }

    private void checkPrivacyPolicy(Runnable doOnAccept) {
        // Acceptance is looked up for the first install time. If it is missing, the dialog's
        // accept callback reaches doOnAccept through onPrivacyAccepted.
        if (!AppPrefs.isPrivacyPolicyAccepted(InstallAge.getFirstInstallTime())) {
            DialogPrivacyPolicy dialog = new DialogPrivacyPolicy(this, () -> onPrivacyAccepted(doOnAccept));
            // If the activity is already finishing, the dialog is not shown and doOnAccept does
            // not run.
            if (!isFinishing()) {
                dialog.show();
            }
        } else {
            doOnAccept.run();
        }
    }

    /**
     * Tries sources in order. A rewarded ad still loading means wait; a loaded one is shown. Then
     * a loading interstitial means wait, and a loaded one is shown. Otherwise it gives up with a
     * toast. Waiting sets awaitingRewardedAd and shows the overlay, so the next status event calls
     * this method again.
     */
    private void showRewardedAd() {
        if (RewardedAds.getInstance().isLoading()) {
            awaitingRewardedAd = true;
            adLoadingRoot.setVisibility(View.VISIBLE);
            return;
        }

        awaitingRewardedAd = false;
        if (RewardedAds.getInstance().isAvailable()) {
            RewardedAds.getInstance().showRewardedAd(this);
            adLoadingRoot.setVisibility(View.GONE);
            return;
        }

        adLoadingRoot.setVisibility(View.GONE);

        // Logged every time no rewarded ad is available, including before an interstitial
        // fallback.
        AnalyticsLogger.logEvent(AnalyticsEvent.RewardedAdsNotAvailable);

        if (interstitialAd != null || interstitialLoading) {
            if (interstitialLoading) {
                awaitingRewardedAd = true;
                adLoadingRoot.setVisibility(View.VISIBLE);
                return;
            }
            awaitingRewardedAd = false;
            if (interstitialAd != null) {
                // The interstitial stands in for the rewarded video. Closing it posts
                // RewardedVideoRewardEvent, which onRewardedVideoReward handles like a real reward
                // for pendingLevel.
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        // EventBus delivers to default-mode subscribers on the posting thread
                        // before post returns, so the reward is applied before the ad field is
                        // cleared below.
                        EventBus.getDefault().post(new RewardedVideoRewardEvent());

                        SoundManager.markAdDismissed(-1);

                        interstitialAd.setFullScreenContentCallback(null);
                        // Dropping this ad and loading the next keeps one interstitial ready for
                        // later fallbacks and free levels.
                        interstitialAd = null;

                        loadInterstitialAd();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        // As with no ad at all: no unlock, and the dead ad makes way for a new one.
                        pendingLevel = null;
                        interstitialAd.setFullScreenContentCallback(null);
                        interstitialAd = null;
                        loadInterstitialAd();
                        Toast.makeText(App.getContext(), R.string.no_video_ads, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();

                        SoundManager.markAdShowing();

                        AnalyticsLogger.logEvent(AnalyticsEvent.ReserveInterstitialAdsWatched);
                    }
                });
                AdsDataHelper.getInstance().reportAdEvent(AdsDataHelper.AdsType.interstitial);
                interstitialAd.show(this);
            } else {
                AnalyticsLogger.logEvent(AnalyticsEvent.ReserveInterstitialAdsNotAvailable);
                Toast.makeText(this, R.string.no_video_ads, Toast.LENGTH_SHORT).show();
            }
        } else {
            // With no interstitial either, the pending level is dropped so nothing is unlocked.
            pendingLevel = null;
            Toast.makeText(App.getContext(), R.string.no_video_ads, Toast.LENGTH_SHORT).show();
        }
    }

    private void onPrivacyAccepted(Runnable doOnAccept) {
        // Acceptance is recorded first; the follow-up is skipped if the activity is finishing.
        AppPrefs.setPrivacyPolicyAccepted(InstallAge.getFirstInstallTime());
        if (!isFinishing()) {
            doOnAccept.run();
        }
    }

    @Subscribe
    public void onOpenCategoryV2(OpenCategoryEvent event) {
        // The category replaces the tab fragment with a shared-element transition from the tapped
        // view and goes on the back stack, which onBackPressed pops. The view's horizontal scroll
        // offset is passed to the new fragment.
        getSupportFragmentManager()
                .beginTransaction()
                .setReorderingAllowed(true)
                .addSharedElement(event.getView(), event.getView().getTransitionName())
                .replace(R.id.fragmentContainer, CategoryFragmentV2.newInstance(event.getCategory(), event.getView().computeHorizontalScrollOffset()))
                .addToBackStack(null)
                .commit();
    }

    /**
     * Closes each tracked dialog that is showing and drops its reference; the login offer dialog
     * is not touched.
     */
    private void dismissAllDialogs() {
        if (levelUnlockedDialog != null) {
            if (levelUnlockedDialog.isShowing()) {
                levelUnlockedDialog.dismiss();
            }
            levelUnlockedDialog = null;
        }
        if (needMoreDiamondsDialog != null) {
            if (needMoreDiamondsDialog.isShowing()) {
                needMoreDiamondsDialog.dismiss();
            }
            needMoreDiamondsDialog = null;
        }
        if (exitDialog != null) {
            if (exitDialog.isShowing()) {
                exitDialog.dismiss();
            }
            exitDialog = null;
        }
        if (premiumDialog != null && premiumDialog.isShowing()) {
            premiumDialog.dismiss();
        }
        premiumDialog = null;

        if (keyDialog != null && keyDialog.isShowing()) {
            keyDialog.dismiss();
        }
        keyDialog = null;

        if (unlockDialog != null && unlockDialog.isShowing()) {
            unlockDialog.dismiss();
        }
        unlockDialog = null;

        if (keysInfoDialog != null && keysInfoDialog.isShowing()) {
            keysInfoDialog.dismiss();
        }
        keysInfoDialog = null;

        if (syncProgressDialog != null && syncProgressDialog.isShowing()) {
            syncProgressDialog.dismiss();
        }
        syncProgressDialog = null;
    }

    private void startGoogleSignInForResult() {
        // Interactive sign-in with the games defaults plus id, email and profile, the same options
        // startGoogleSignIn uses. The result comes back to onActivityResult under this request
        // code.
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                .requestId()
                .requestEmail()
                .requestProfile()
                .build();

        Intent signInIntent = GoogleSignIn.getClient(this, options).getSignInIntent();
        startActivityForResult(signInIntent, 33995);
    }

    /**
     * Picks slide animations from the previous and new index, then replaces the fragment
     * container. It returns early if the activity is finishing or its state is saved, since a
     * commit after saving state throws.
     */
    private void showFragment(Fragment fragment, int lastIndex, int position) {
        // Slide in from the right when moving to a tab right of the previous one
        int enterAnim = R.anim.slide_in_left;
        int exitAnim = R.anim.slide_out_right;
        // Example: tab 0 to tab 2 uses slide_in_right, while tab 3 to tab 1 keeps slide_in_left
        // and slide_out_right. Position 0 always keeps the defaults, position 4 always slides
        // right, and any other position gets no custom animation.
        switch (position) {
            case 0:
                break;
            case 1:
                if (lastIndex == 0) {
                    enterAnim = R.anim.slide_in_right;
                    exitAnim = R.anim.slide_out_left;
                }
                break;
            case 2:
                if (lastIndex == 0 || lastIndex == 1) {
                    enterAnim = R.anim.slide_in_right;
                    exitAnim = R.anim.slide_out_left;
                }
                break;
            case 3:
                if (lastIndex == 0 || lastIndex == 1 || lastIndex == 2) {
                    enterAnim = R.anim.slide_in_right;
                    exitAnim = R.anim.slide_out_left;
                }
                break;
            case 4:
                enterAnim = R.anim.slide_in_right;
                exitAnim = R.anim.slide_out_left;
                break;
            default:
                enterAnim = 0;
                exitAnim = 0;
                break;
        }

        if (isFinishing()) {
            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.isStateSaved()) {
            return;
        }

        try {
            // executePendingTransactions returns false when nothing was pending. In that case the
            // whole back stack, such as an open category, is popped so the new tab starts from the
            // root.
            if (!fragmentManager.executePendingTransactions()) {
                fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            FragmentTransaction ft;
            if (enterAnim != 0 && exitAnim != 0) {
                ft = fragmentManager.beginTransaction().setCustomAnimations(enterAnim, exitAnim);
                ft.replace(R.id.fragmentContainer, fragment);
            } else {
                ft = fragmentManager.beginTransaction().replace(R.id.fragmentContainer, fragment);
            }
            ft.commit();
        } catch (IllegalStateException e) {
            // Only this exact message is swallowed; any other IllegalStateException is rethrown.
            if (!"Activity has been destroyed".equals(e.getMessage())) {
                throw e;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (loginOfferDialog != null && loginOfferDialog.isShowing()) {
            // Records an open login offer so onRestoreInstanceState can show it again.
            outState.putBoolean("login_dialog_show_key", true);
        }

        if (tabLayout != null) {
            outState.putInt("current_tab_index", tabLayout.getCurrentTab());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState.getBoolean("login_dialog_show_key", false)) {
            showLoginOfferDialog();
        }

        if (tabLayout != null) {
            // Index 0 is also the fallback when no value was saved and is skipped; any other saved
            // index goes through selectTabAndNotify.
            int tabIndex = savedInstanceState.getInt("current_tab_index", 0);
            if (tabIndex != 0) {
                tabLayout.selectTabAndNotify(tabIndex);
            }
        }
    }

    private void onReviewFlowComplete(ReviewManager manager, com.google.android.play.core.tasks.Task<ReviewInfo> request) {
        // A failed request ends silently with no review shown.
        if (!request.isSuccessful()) {
            return;
        }
        ReviewInfo reviewInfo = request.getResult();

        manager.launchReviewFlow(this, reviewInfo);
    }

    private void syncAndFinish() {
        // A sync runs on exit only when either unsynced list is non-empty; the activity
        // finishes either way.
        if (!UnsyncedLevels.getFinishedNames().isEmpty() || !UnsyncedLevels.getUnlockedNames().isEmpty()) {
            SyncDataAsyncTask.syncIfNeeded();
        }
        finish();
    }

    /**
     * Static, so the completion listener keeps no reference to the activity. A failed task stores
     * nothing, and the next onCreate asks again.
     */
    private static void storeFcmToken(Task<String> task) {
        if (!task.isSuccessful()) {
            return;
        }
        AppPrefs.setPushToken(task.getResult());
    }

    private void onLoginOfferDismissed(DialogInterface dialog) {
        loginOfferDialog = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnlockDailyImageEvent(UnlockDailyImageEvent event) {
        // The unlock runs only from the dialog's confirm callback.
        unlockDialog = new UnlockDialog(this, event.getLevel(), () -> unlockDailyImage(event));
        unlockDialog.show();
    }

    private static void unlockDailyImage(UnlockDailyImageEvent event) {
        // Spends 3 keys, unlocks the level by its file name and posts KeysSpentEvent so listeners
        // can update.
        AppPrefs.spendKeys(3);
        LevelProgressManager.getInstance().unlockLevel(event.getLevel().getFileName());
        EventBus.getDefault().post(new KeysSpentEvent());
    }

    @Subscribe(sticky = true)
    public void onHideTutorialHandEvent(HideTutorialHandEvent event) {
        if (tutorialHandTask != null) {
            tutorialHand.setVisibility(View.GONE);
            tutorialHandTask.cancel();
            tutorialHandTask = null;
        }
    }

    @Subscribe
    public void onNeedMoreDiamondsEvent(NeedMoreDiamondsEvent event) {
        throw null;
    }

    @Subscribe
    public void onUnlockForDiamondsEvent(UnlockForDiamondsEvent event) {
        throw null;
    }

    private void ensureGoogleSignIn() {
        // Sign-in is attempted only when no Play Games user id is stored.
        if (AppPrefs.getPlayGamesUserId() == null) {
            startGoogleSignIn();
        }
    }

    private void startGoogleSignIn() {
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                .requestId()
                .requestEmail()
                .requestProfile()
                .build();
        GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(this);
        // A cached account that already holds the requested scopes is used without any sign-in
        // call.
        if (GoogleSignIn.hasPermissions(signInAccount, options.getScopeArray())) {
            applySignedInAccount(signInAccount);
        } else {
            // The silent sign-in listener is bound to this activity, so it is removed once the
            // activity stops.
            GoogleSignIn.getClient(this, options)
                    .silentSignIn()
                    .addOnCompleteListener(this, this::onGoogleSignInResult);
        }
    }

    private void onGoogleSignInResult(Task<GoogleSignInAccount> task) {
        if (task.isSuccessful()) {
            GoogleSignInAccount result = task.getResult();
            if (result != null) {
                applySignedInAccount(result);
            }
        } else {
            // A failed silent sign-in may fall back to the interactive flow, as allowed by
            // shouldShowLoginOffer.
            if (shouldShowLoginOffer()) {
                startGoogleSignInForResult();
            }
        }
    }

    private void applySignedInAccount(GoogleSignInAccount signInAccount) {
        // Play Games popups are anchored to the background view.
        Games
                .getGamesClient(this, signInAccount)
                .setViewForPopups(background);

        AppPrefs.savePlayGamesLogin(signInAccount.getId(), signInAccount.getEmail(), signInAccount.getDisplayName());
    }

    /**
     * Returns false if Play Games is not installed or a Facebook id is stored. The first call
     * stores the current time and returns false. A later call more than 172,800,000 ms (two days)
     * after the stored time returns true and restarts the window. Example: first try on day 0,
     * calls on day 1 return false, a call one minute past day 2 returns true.
     */
    private boolean shouldShowLoginOffer() {
        if (!isPlayGamesInstalled()) {
            return false;
        }
        if (AppPrefs.getLoggedInFacebookId() != null) {
            return false;
        }
        long firstTryTime = AppPrefs.getPlayGamesLoginFirstTry();
        if (firstTryTime == 0) {
            firstTryTime = System.currentTimeMillis();
            AppPrefs.setPlayGamesLoginFirstTry(firstTryTime);
        }

        // Offer the interactive sign-in at most once every two days
        if (System.currentTimeMillis() > (firstTryTime + 2L * (24 * 60 * 60 * 1000))) {
            AppPrefs.setPlayGamesLoginFirstTry(System.currentTimeMillis());
        }
        return System.currentTimeMillis() > (firstTryTime + 2L * (24 * 60 * 60 * 1000));
    }

    private boolean isPlayGamesInstalled() {
        Intent intent = new Intent();
        intent.setPackage("com.google.android.play.games");
        boolean isInstalled;
        try {
            // An intent with only a package set resolves when that package has a matching
            // activity; any exception counts as not installed.
            isInstalled = App.getContext().getPackageManager().resolveActivity(intent, 0) != null;
        } catch (Exception e) {
            isInstalled = false;
        }
        return isInstalled;
    }

    @Subscribe
    public void onShowPremiumDialogEvent(ShowPremiumDialogEvent event) {
        // A second premium dialog is skipped while one is showing. No dismiss listener is set, so
        // the field keeps a closed dialog until it is replaced or dismissAllDialogs clears it.
        if (premiumDialog != null && premiumDialog.isShowing()) {
            return;
        }
        premiumDialog = new PremiumDialog(this);
        premiumDialog.show();
    }

    @Subscribe
    public void onStartFreeLevelEvent(StartFreeLevelEvent event) {
        int minKeysCount = AppPrefs.getMinKeysCount();
        int interstitialInterval = FeatureFlags.get().getBeforeLevelInterstitialInterval();
        // The ad shows only with no premium purchase, a positive interval, a count that is a
        // multiple of it and a loaded ad. The interval check comes first, so the modulo never
        // divides by zero. Example with interval 3: counts 0, 3 and 6 show the ad; 1, 2, 4 and 5
        // start at once.
        if (AppPrefs.hasPremiumSku() || interstitialInterval <= 0 || minKeysCount % interstitialInterval != 0 || interstitialAd == null) {
            // The count rises by one on this path as well as after the ad.
            AppPrefs.onKeysCountChanged(minKeysCount + 1);
            startActivity(GameActivity.getStartIntent(this, event.getLevel()));
            return;
        }

        // Only the close handler starts the level and bumps the count, then drops this ad and loads
        // the next one; a show that fails goes through it too, so the level still starts.
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();

                SoundManager.markAdDismissed(-1);

                interstitialAd.setFullScreenContentCallback(null);
                interstitialAd = null;

                loadInterstitialAd();

                // minKeysCount was captured before the ad, so the count rises by exactly one
                // however long the ad runs.
                AppPrefs.onKeysCountChanged(minKeysCount + 1);
                startActivity(GameActivity.getStartIntent(MainActivity.this, event.getLevel()));
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                super.onAdFailedToShowFullScreenContent(adError);
                onAdDismissedFullScreenContent();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent();

                SoundManager.markAdShowing();

                AnalyticsLogger.logEvent(AnalyticsEvent.AdImpressionOpenPicture);
            }
        });

        AdsDataHelper.getInstance().reportAdEvent(AdsDataHelper.AdsType.interstitial);
        interstitialAd.show(this);
    }
}
