/*
 * Settings screen that toggles stored preferences, signs the user in with Facebook or Google, logs
 * out, clears cached level files and restores purchases. Each toggle flips one AppPrefs flag,
 * saves it and redraws its icon through the matching update method; onCreateView first draws every
 * icon from the stored values. When getLoggedInFacebookId returns null, initSocialLogin prepares
 * the callback manager and Google client that the login buttons and onActivityResult depend on;
 * otherwise the logged-in state is shown at once. Long tasks share one progressDialog field, which
 * each starter replaces and which task completions, bus events and onDetach dismiss.
 */
package com.rennonix.color.by.number.ui.fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.rennonix.color.by.number.App;
import com.rennonix.color.by.number.R;
import com.rennonix.color.by.number.api.AmazonApi;
import com.rennonix.color.by.number.ui.dialog.DialogClearCache;
import com.rennonix.color.by.number.ui.dialog.LogoutDialog;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import events.LoggedInEvent;
import events.PurchaseErrorEvent;
import events.RemoveFinishedImagesEvent;
import events.SyncProgressEvent;

import app.shop.ShopActivity;

import java.util.Collections;

import dialogs.LoadingDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import app.helpers.AnalyticsLogger;
import app.helpers.AppPrefs;
import app.helpers.SoundManager;

public class SettingsFragment extends Fragment {
    @BindView(R.id.selectIcon)
    ImageView selectIcon;
    @BindView(R.id.shoutsIcon)
    ImageView shoutsIcon;
    @BindView(R.id.soundsIcon)
    ImageView soundsIcon;
    @BindView(R.id.musicIcon)
    ImageView musicIcon;
    @BindView(R.id.notificationsIcon)
    ImageView notificationsIcon;
    @BindView(R.id.removeFinishedImagesIcon)
    ImageView removeFinishedImagesIcon;
    @BindView(R.id.removeFinishedColorsIcon)
    ImageView removeFinishedColorsIcon;
    @BindView(R.id.logoutBtn)
    TextView logoutBtn;
    @BindView(R.id.vibrationIcon)
    ImageView vibrationIcon;
    @BindView(R.id.privacyText)
    TextView privacyText;
    @BindView(R.id.facebookButton)
    Button facebookButton;
    @BindView(R.id.googleButton)
    Button googleButton;
    @BindView(R.id.syncViewStub)
    ViewStub syncViewStub;
    @BindView(R.id.purchaseSubscriptionBtn)
    Button purchaseSubscriptionBtn;
    @BindView(R.id.consumeBtn)
    Button consumeBtn;
    @BindView(R.id.vibrationLayout)
    ViewGroup vibrationLayout;
    @BindView(R.id.soundsLayout)
    View soundsLayout;
    @BindView(R.id.musicLayout)
    View musicLayout;
    @BindView(R.id.notificationsLayout)
    View notificationsLayout;
    @BindView(R.id.shoutsLayout)
    ViewGroup shoutsLayout;
    @BindView(R.id.socialText)
    TextView socialText;
    @BindView(R.id.loginCompletedRoot)
    ViewGroup loginCompletedRoot;
    @BindView(R.id.socialButtonsContainer)
    View socialButtonsContainer;
    @BindView(R.id.loginCompleteIcon)
    ImageView loginCompleteIcon;
    @BindView(R.id.clearCache)
    View clearCache;

    /**
     * Created only by initSocialLogin; stays null when the screen opens already logged in, which
     * is why onActivityResult checks it before forwarding.
     */
    private CallbackManager callbackManager;
    /**
     * Created only by initSocialLogin, so loginWithGoogle relies on initSocialLogin having run
     * first.
     */
    private GoogleSignInClient googleSignInClient;

    /**
     * Single loading dialog shared by logout, cache clearing, restore purchase and the logged-in
     * event; every starter dismisses the previous one before showing a new one.
     */
    private LoadingDialog progressDialog;
    private LogoutDialog logoutDialog;
    private DialogClearCache clearCacheDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        ButterKnife.bind(this, view);

        // Icons are drawn from the stored values before any click, so the screen matches the saved
        // state on every rebuild.
        updateMusicIcon(AppPrefs.isMusicEnabled());
        updateSoundsIcon(AppPrefs.isSoundEnabled());
        updateNotificationsIcon(AppPrefs.isNotificationsEnabled());
        updateRemoveFinishedColorsIcon(AppPrefs.isRemoveFinishedColors());
        updateRemoveFinishedImagesIcon(AppPrefs.isRemoveFinishedImages());
        updateVibrationIcon(AppPrefs.isVibrationEnabled());
        updateShoutsIcon(AppPrefs.isShoutsSettings());
        updateSelectIcon(AppPrefs.isSelectSettings());

        // A stored id means a login already happened, so the login clients are created only when
        // none is stored.
        if (AppPrefs.getLoggedInFacebookId() == null) {
            initSocialLogin();
        } else {
            showLoggedInState();
        }

        // A view rebuilt while the fragment stays attached finds it still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // ORs in the underline flag so the existing paint flags are kept.
        logoutBtn.setPaintFlags(logoutBtn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // The shouts row is hidden whatever the stored setting, though its icon was still drawn
        // above.
        shoutsLayout.setVisibility(View.GONE);
        // Without LinkMovementMethod, links inside privacyText would not respond to taps.
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());

        return view;
    }

    private void initSocialLogin() {
        // A fresh CallbackManager each call; the old one, if any, is dropped along with its
        // registered callbacks.
        callbackManager = CallbackManager.Factory.create();

        final GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        googleSignInClient = GoogleSignIn.getClient(App.getInstance(), gso);
    }

    private void showLoggedInState() {
        socialButtonsContainer.setVisibility(View.GONE);
        socialText.setText(R.string.social_login_success_text);
        loginCompletedRoot.setVisibility(View.VISIBLE);

        // The icon follows the stored provider flag; anything that is not a Facebook login shows
        // the Google icon.
        if (AppPrefs.isFacebookLogin()) {
            loginCompleteIcon.setImageResource(R.drawable.facebook_logged_in);
        } else {
            loginCompleteIcon.setImageResource(R.drawable.google_logged_in);
        }
    }

    @Override
    public void onDetach() {
        // Registration happens in onCreateView, which may not have run, so the check keeps
        // unregister paired with an actual register.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // Every dialog still open is dismissed and cleared before detaching, so none outlives the
        // fragment's host.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        if (logoutDialog != null) {
            logoutDialog.dismiss();
            logoutDialog = null;
        }

        if (clearCacheDialog != null) {
            clearCacheDialog.dismiss();
            clearCacheDialog = null;
        }

        super.onDetach();
    }

    @OnClick(R.id.selectIcon)
    void onSelectIconClick() {
        // Turning selection on also forces sound on; turning it off leaves sound as it was.
        final boolean isOnSt = !AppPrefs.isSelectSettings();
        AppPrefs.setSelectSettings(isOnSt);
        updateSelectIcon(isOnSt);

        if (isOnSt) {
            AppPrefs.setSoundEnabled(true);
            updateSoundsIcon(true);
        }
    }

    @OnClick(R.id.shoutsIcon)
    void onShoutsIconClick() {
        final boolean isOnSt = !AppPrefs.isShoutsSettings();
        AppPrefs.setShoutsSettings(isOnSt);
        updateShoutsIcon(isOnSt);
    }

    @OnClick(R.id.soundsIcon)
    void onSoundsClick() {
        final boolean isOnSt = !AppPrefs.isSoundEnabled();
        AppPrefs.setSoundEnabled(isOnSt);
        updateSoundsIcon(isOnSt);

        // Sound drives selection both ways: turning sound off also turns selection off, which
        // matches the rule in onSelectIconClick that selection on needs sound on.
        AppPrefs.setSelectSettings(isOnSt);
        updateSelectIcon(isOnSt);
    }

    @OnClick(R.id.musicIcon)
    void onMusicClick() {
        final boolean isOnSt = !AppPrefs.isMusicEnabled();
        AppPrefs.setMusicEnabled(isOnSt);
        // When music is turned on and no track is enabled, track 0 is flagged before
        // playback starts.
        if (isOnSt && AppPrefs.getEnabledTrackIds(SoundManager.getTrackIds()).isEmpty()) {
            AppPrefs.setPlayTrackWithId(0, true);
        }
        updateMusicIcon(isOnSt);

        // Playback follows the new flag: on starts music, off stops it.
        if (isOnSt) {
            SoundManager.playMusic(-1);
        } else {
            SoundManager.stopMusic();
        }
    }

    @OnClick(R.id.notificationsIcon)
    void onNotificationsClick() {
        final boolean isOnSt = !AppPrefs.isNotificationsEnabled();
        AppPrefs.setNotificationsEnabled(isOnSt);
        updateNotificationsIcon(isOnSt);
    }

    @OnClick(R.id.removeFinishedImagesIcon)
    void onRemoveFinishedImagesIconClick() {
        final boolean isOnSt = !AppPrefs.isRemoveFinishedImages();
        AppPrefs.setRemoveFinishedImages(isOnSt);
        // The new value is broadcast before the icon is redrawn so other bus subscribers can react
        // to the change.
        EventBus.getDefault().post(new RemoveFinishedImagesEvent(isOnSt));
        updateRemoveFinishedImagesIcon(isOnSt);
    }

    @OnClick(R.id.removeFinishedColorsIcon)
    void onRemoveFinishedColorsIconClick() {
        final boolean isOnSt = !AppPrefs.isRemoveFinishedColors();
        AppPrefs.setRemoveFinishedColors(isOnSt);
        updateRemoveFinishedColorsIcon(isOnSt);
    }

    @OnClick(R.id.vibrationIcon)
    void onVibrationIconClick() {
        final boolean isOnSt = !AppPrefs.isVibrationEnabled();
        AppPrefs.setVibrationSettings(isOnSt);
        updateVibrationIcon(isOnSt);
    }

    @OnClick(R.id.logoutBtn)
    void onLogoutClick() {
        // Dismissing any earlier logout dialog keeps at most one on screen.
        if (logoutDialog != null) {
            logoutDialog.dismiss();
            logoutDialog = null;
        }
        // logout runs only through the dialog's callback, after the user confirms.
        logoutDialog = new LogoutDialog(getContext(), () -> logout());
        logoutDialog.show();
    }

    private void logout() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        progressDialog = new LoadingDialog(getContext());
        progressDialog.show();

        // Clearing data and resetting app state run off the main thread; onPostExecute then
        // restores the login buttons and recreates the activity.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                AmazonApi.getInstance().clearAllData();

                App.getInstance().resetAppState();

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }

                // The clients are rebuilt here because the screen may have opened logged in, where
                // initSocialLogin never ran.
                initSocialLogin();
                socialButtonsContainer.setVisibility(View.VISIBLE);
                loginCompletedRoot.setVisibility(View.GONE);

                Activity activity = getActivity();
                if (activity != null) {
                    // Recreating the activity rebuilds its screens from the reset state; skipped
                    // when the fragment is no longer attached.
                    activity.recreate();
                }
            }
        }.execute();
    }

    @OnClick(R.id.syncFacebook)
    @SuppressWarnings("unused")
    public void loginWithFacebook() {
        // Offline taps only show a short toast; no login starts.
        if (App.getInstance().isNetworkAvailable()) {
            LoginManager loginManager = LoginManager.getInstance();

            // Each tap registers the callback again on the shared LoginManager before starting
            // login.
            loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(final LoginResult loginResult) {
                    // The buttons are hidden while the profile request runs; onMeCompleted shows
                    // them again if no user comes back.
                    socialButtonsContainer.setVisibility(View.GONE);

                    final GraphRequest request = GraphRequest.newMeRequest(
                            loginResult.getAccessToken(), (user, response) -> onMeCompleted(loginResult, user, response));

                    final Bundle parameters = new Bundle();
                    // Only name and email are requested in the profile fields.
                    parameters.putString("fields", "name,email");
                    request.setParameters(parameters);
                    request.executeAsync();
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onError(FacebookException error) {
                    Toast.makeText(App.getInstance(), R.string.no_internet_connection, Toast.LENGTH_LONG).show();
                    error.printStackTrace();
                    // Progress 100 is the value onSyncProgressEvent treats as finished, so this
                    // closes any open progress dialog.
                    EventBus.getDefault().post(new SyncProgressEvent(100));
                }

                private void onMeCompleted(LoginResult loginResult, JSONObject user, GraphResponse response) {
                    // A null user means the profile request failed, so the buttons come back and
                    // nothing is saved.
                    if (user == null) {
                        socialButtonsContainer.setVisibility(View.VISIBLE);
                        return;
                    }
                    // The id comes from the access token, not from the profile JSON.
                    final String id = loginResult.getAccessToken().getUserId();

                    String email = null;
                    // A missing email or name raises JSONException and leaves that value null; the
                    // login is saved anyway.
                    try {
                        email = user.getString("email");
                    } catch (JSONException e) {
                        // Ignore
                    }

                    String name = null;
                    try {
                        name = user.getString("name");
                    } catch (JSONException e) {
                        // Ignore
                    }

                    // true marks a Facebook login; the Google path passes false to the same call.
                    AppPrefs.saveFacebookLogin(id, email, name, true);
                    AnalyticsLogger.logEvent(AnalyticsLogger.AnalyticsEvent.FacebookLoginSettings);
                    showLoggedInState();
                }
            });

            // Only the email read permission is requested; the result reaches the registered
            // callback through callbackManager in onActivityResult.
            loginManager.logInWithReadPermissions(this, Collections.singletonList("email"));
        } else {
            Toast.makeText(App.getInstance(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.syncGoogle)
    public void loginWithGoogle() {
        if (App.getInstance().isNetworkAvailable()) {
            // The result comes back in onActivityResult with request code 1373
            startActivityForResult(googleSignInClient.getSignInIntent(), 1373);
        } else {
            Toast.makeText(App.getInstance(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == 1373) {
            // Any non-OK result is reported as a connection problem and closes progress with a 100
            // event.
            if (resultCode == Activity.RESULT_OK) {
                try {
                    Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                    // getResult throws ApiException on a failed sign-in; the catch only logs it,
                    // so the screen stays unchanged.
                    final GoogleSignInAccount account = task.getResult(ApiException.class);

                    final String id = account.getId();
                    final String email = account.getEmail();
                    final String name = account.getDisplayName();

                    // The Google account is saved through the same call as Facebook, with false as
                    // the last argument.
                    AppPrefs.saveFacebookLogin(id, email, name, false);
                    AnalyticsLogger.logEvent(AnalyticsLogger.AnalyticsEvent.GoogleLoginSettings);
                    showLoggedInState();
                } catch (ApiException e) {
                    Log.w("GOOGLE_LOGIN", "signInResult:failed code=" + e.getStatusCode());
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(App.getInstance(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new SyncProgressEvent(100));
            }
        } else {
            // Every other request code goes to the Facebook callback manager, but only when
            // initSocialLogin created one.
            if (callbackManager != null) {
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnLongClick(R.id.switchDebugLowMemory)
    void onSwitchDebugLowMemory() {
    }

    @OnClick(R.id.instagramFollowUs)
    void onInstagramFollowUsClick() {
        final Uri uri = Uri.parse("https://www.instagram.com/sample_profile");
        final Intent instagramIntent = new Intent(Intent.ACTION_VIEW, uri);
        // Setting the package aims the link at the dedicated app first.
        instagramIntent.setPackage("com.instagram.android");

        try {
            startActivity(instagramIntent);
        } catch (ActivityNotFoundException e) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://www.instagram.com/sample_profile")));
            } catch (ActivityNotFoundException e1) {
                // Do nothing
            }
        }
    }

    @OnClick(R.id.contactUs)
    void onContactUsClick() {
        final Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@mail.example"});
        // The subject gets a "+" suffix when hasPremiumSku is true.
        emailIntent.putExtra(Intent.EXTRA_SUBJECT,
                "Coloring, version - 1.0.36" + (AppPrefs.hasPremiumSku() ? "+" : ""));
        // The body carries device brand, model, SDK level and the push token, which is empty when
        // none is stored.
        emailIntent.putExtra(Intent.EXTRA_TEXT,
                "\n--------------------------------------\n" +
                        "Manufacturer: " + android.os.Build.BRAND + "\n" +
                        "Device: " + android.os.Build.MODEL + "\n" +
                        "Android Version Code: " + Build.VERSION.SDK_INT + "\n" +
                        "Token: " + (AppPrefs.getPushToken() != null ? AppPrefs.getPushToken() : "")
        );
        // getContext is null once detached, and then no chooser is shown.
        final Context context = getContext();
        if (context != null) {
            context.startActivity(Intent.createChooser(emailIntent, context.getString(R.string.contact_us_share_title)));
        }
    }


    /**
     * Runs on the main thread whatever thread posted it; only progress 100 dismisses the dialog,
     * and lower values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyncProgressEvent(SyncProgressEvent event) {
        if (event.getProgress() == 100) {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    @Subscribe
    public void onReloadInventoryResultEvent(PurchaseErrorEvent event) {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        final Toast toast;
        // A null error counts as success; otherwise the error's message is appended to the failure
        // text.
        if (event.getError() == null) {
            toast = Toast.makeText(getContext(), R.string.purchase_success_message, Toast.LENGTH_SHORT);
        } else {
            toast = Toast.makeText(getContext(), getString(R.string.purchase_error_message)
                    + " " + event.getError().getMessage(), Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    /**
     * A login event opens the shared loading dialog, which stays until a progress-100 event or a
     * purchase result dismisses it.
     */
    @Subscribe
    public void onSyncStarted(LoggedInEvent event) {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        progressDialog = new LoadingDialog(getContext());
        progressDialog.show();
    }

    @OnClick(R.id.restorePurchase)
    void onRestorePurchaseClick() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        progressDialog = new LoadingDialog(getContext());
        progressDialog.show();

        final FragmentActivity activity = getActivity();
        // queryInventory is called only when the host is a ShopActivity;
        // onReloadInventoryResultEvent closes this dialog when a PurchaseErrorEvent arrives.
        if (activity instanceof ShopActivity) {
            ((ShopActivity) activity).queryInventory();
        }
    }

    @OnClick(R.id.clearCache)
    void onClearCacheClick() {
        // A tap while the dialog is showing is ignored; otherwise a new dialog replaces the old
        // reference.
        if (clearCacheDialog != null && clearCacheDialog.isShowing()) {
            return;
        }

        // Clearing starts only through the dialog's callback, after the user confirms.
        clearCacheDialog = new DialogClearCache(getContext(), () -> clearCacheInBackground());
        clearCacheDialog.show();
    }

    private void clearCacheInBackground() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        progressDialog = new LoadingDialog(getContext());
        progressDialog.show();

        // Level files are deleted off the main thread, and the loading dialog is dismissed once
        // the deletion finishes.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                AmazonApi.getInstance().deleteAllLevelFiles();

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        }.execute();
    }

    /**
     * The update helpers only swap drawables and never write prefs, so callers must save the flag
     * themselves.
     */
    private void updateSelectIcon(boolean isOnSt) {
        selectIcon.setImageResource(isOnSt ? R.drawable.select_bt_ripple : R.drawable.select_bt_off_ripple);
    }

    private void updateShoutsIcon(boolean isOnSt) {
        shoutsIcon.setImageResource(isOnSt ? R.drawable.words_bt_ripple : R.drawable.words_bt_off_ripple);
    }

    private void updateSoundsIcon(boolean isOnSt) {
        soundsIcon.setImageResource(isOnSt ? R.drawable.sounds_icon_active_ripple : R.drawable.sounds_icon_ripple);
    }

    private void updateMusicIcon(boolean isOnSt) {
        musicIcon.setImageResource(isOnSt ? R.drawable.music_icon_active_ripple : R.drawable.music_icon_ripple);
    }

    private void updateNotificationsIcon(boolean isOnSt) {
        notificationsIcon.setImageResource(isOnSt ? R.drawable.settings_notification_icon_active_ripple :
                R.drawable.settings_notification_icon_ripple);
    }

    private void updateRemoveFinishedImagesIcon(boolean isOnSt) {
        removeFinishedImagesIcon.setImageResource(isOnSt ? R.drawable.select_icon_active_ripple :
                R.drawable.select_icon_ripple);
    }

    private void updateRemoveFinishedColorsIcon(boolean isOnSt) {
        removeFinishedColorsIcon.setImageResource(isOnSt ? R.drawable.colors_icon_active_ripple :
                R.drawable.colors_icon_ripple);
    }

    private void updateVibrationIcon(boolean isOnSt) {
        vibrationIcon.setImageResource(isOnSt ? R.drawable.vibration_on_ripple : R.drawable.vibration_off_ripple);
    }
}
