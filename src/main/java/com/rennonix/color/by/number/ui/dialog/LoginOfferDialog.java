/*
 * Offers Facebook or Google sign-in in a dimmed dialog, saves the resulting account through
 * AppPrefs and then swaps the buttons for a success icon. Opening the dialog logs an analytics
 * event, and so does each successful login. Which variant is logged depends on
 * AppPrefs.isLoginOfferRequested(). Google sign-in starts on the host activity, so that activity
 * must forward its onActivityResult calls to handleActivityResult. handleActivityResult also feeds
 * the other results into callbackManager for Facebook. The Facebook path reaches the success view
 * only after an asynchronous profile request.
 */
package com.rennonix.color.by.number.ui.dialog;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;

import app.helpers.AnalyticsLogger;
import app.helpers.AnalyticsLogger.AnalyticsEvent;
import app.helpers.AppPrefs;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rennonix.color.by.number.App;
import com.rennonix.color.by.number.R;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;

import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginOfferDialog extends AppCompatDialog {

  /**
   * The host activity launches both sign-in flows and receives their results, and the error toast
   * checks whether it is finishing.
   */
  private Activity activity;
  /**
   * Created once in the constructor and shared by two methods: loginWithFacebook registers its
   * callback on it, and handleActivityResult passes every non-Google result to it.
   */
  private CallbackManager callbackManager;
  private GoogleSignInClient googleSignInClient;

  @BindView(R.id.button_facebook)
  Button facebookButton;
  @BindView(R.id.button_google)
  Button googleButton;

  @BindView(R.id.image_login_complete)
  ImageView loginCompleteIcon;
  @BindView(R.id.social_buttons_container)
  View socialButtonsContainer;
  @BindView(R.id.social_text)
  TextView socialText;

  public LoginOfferDialog(Activity activity) {
    super(activity, R.style.AppTheme);
    this.activity = activity;
    setContentView(R.layout.dialog_login_offer);
    setCancelable(true);

    ButterKnife.bind(this);

    // The opening event is the purchase variant when isLoginOfferRequested is set, and the
    // games-count variant otherwise.
    AnalyticsEvent event;
    if (AppPrefs.isLoginOfferRequested()) {
      event = AnalyticsEvent.LoginDialogShownPurchase;
    } else {
      event = AnalyticsEvent.LoginDialogShownGamesCount;
    }
    AnalyticsLogger.logEvent(event);
    // Dims the screen behind the dialog to 80 percent and makes the window background transparent,
    // so only the layout's own shapes show.
    getWindow().getAttributes().dimAmount = 0.8f;
    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);


    callbackManager = CallbackManager.Factory.create();
    // requestEmail is what lets account.getEmail() be filled in handleActivityResult.
    googleSignInClient = GoogleSignIn.getClient(activity, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build());
  }

  /**
   * Shared end state of both login paths. The icon is chosen from the provider flag that
   * AppPrefs.saveFacebookLogin has just written.
   */
  private void showLoginComplete() {
    socialButtonsContainer.setVisibility(View.GONE);
    socialText.setText(R.string.social_login_success_text);
    loginCompleteIcon.setVisibility(View.VISIBLE);
    if (AppPrefs.isFacebookLogin()) {
      loginCompleteIcon.setImageResource(R.drawable.facebook_logged_in);
    } else {
      loginCompleteIcon.setImageResource(R.drawable.google_logged_in);
    }
  }

  /**
   * Must be called from the host activity's onActivityResult. Code 7531 is the one loginWithGoogle
   * starts with, and every other code goes to the Facebook callback manager.
   */
  public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == 7531) {
      // A cancelled or failed Google result is ignored without any message, and the login buttons
      // stay visible.
      if (resultCode == Activity.RESULT_OK) {
        try {
          GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
          // The Google account uses the same save call as Facebook, but with false as the last
          // argument where the Facebook path passes true. showLoginComplete reads that flag back
          // through isFacebookLogin.
          AppPrefs.saveFacebookLogin(account.getId(), account.getEmail(),
              account.getDisplayName(), false);
          AnalyticsEvent event;
          if (AppPrefs.isLoginOfferRequested()) {
            event = AnalyticsEvent.GoogleLoginDialogPurchase;
          } else {
            event = AnalyticsEvent.GoogleLoginDialogGamesCount;
          }
          AnalyticsLogger.logEvent(event);
          showLoginComplete();
        } catch (ApiException e) {
          Log.w("GOOGLE_LOGIN", "signInResult:failed code=" + e.getStatusCode());
          e.printStackTrace();
        }
      }
    } else if (callbackManager != null) {
      callbackManager.onActivityResult(requestCode, resultCode, data);
    }

  }

  @OnClick(R.id.button_facebook)
  public void loginWithFacebook() {
    // Without a network both login buttons only show a short toast and start nothing.
    if (App.getInstance().isNetworkAvailable()) {
      LoginManager loginManager = LoginManager.getInstance();
      // The callback is registered on the shared LoginManager each time the button is clicked.
      // Results reach it only when handleActivityResult forwards them to callbackManager.
      loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {
          // The buttons are hidden as soon as the token arrives, before the profile request
          // returns, so they cannot be tapped again while it runs.
          socialButtonsContainer.setVisibility(View.GONE);
          GraphRequest request = GraphRequest
              .newMeRequest(loginResult.getAccessToken(), (object, response) -> handleProfile(loginResult, object, response));
          Bundle bundle = new Bundle();
          // Only name and email are requested. Either may be absent from the response, and
          // handleProfile then saves null for it.
          bundle.putString("fields", "name,email");
          request.setParameters(bundle);
          request.executeAsync();
        }

        private void handleProfile(LoginResult loginResult, JSONObject object, GraphResponse response) {
          // A null object skips the save, the event and the success view, while the buttons stay
          // hidden from onSuccess.
          if (object != null) {
            // The user id comes from the access token, not from the profile response.
            String userId = loginResult.getAccessToken().getUserId();
            String email = null;
            String name = null;
            try {
              email = object.getString("email");
            } catch (JSONException e) {
              // field not present in the response
            }
            try {
              name = object.getString("name");
            } catch (JSONException e) {
              // field not present in the response
            }
            AppPrefs.saveFacebookLogin(userId, email, name, true);
            AnalyticsEvent event;
            if (AppPrefs.isLoginOfferRequested()) {
              event = AnalyticsEvent.FacebookLoginDialogPurchase;
            } else {
              event = AnalyticsEvent.FacebookLoginDialogGamesCount;
            }
            AnalyticsLogger.logEvent(event);
            showLoginComplete();
          }
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onError(FacebookException e) {
          // No toast is shown once the activity is finishing, but the stack trace is printed
          // either way.
          if (!activity.isFinishing()) {
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
          }
          e.printStackTrace();
        }
      });
      loginManager.logInWithReadPermissions(activity, Collections.singletonList("email"));
    } else {
      Toast.makeText(App.getInstance(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
    }
  }

  @OnClick(R.id.button_google)
  public void loginWithGoogle() {
    if (App.getInstance().isNetworkAvailable()) {
      Intent signInIntent = googleSignInClient.getSignInIntent();
      // The result goes to the activity, not the dialog, under the same code that
      // handleActivityResult checks for.
      activity.startActivityForResult(signInIntent, 7531);
    } else {
      Toast.makeText(App.getInstance(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
    }
  }

  @OnClick(R.id.close)
  void onCloseClick() {
    dismiss();
  }
}
