// Stand-in for the Facebook SDK's LoginManager (com.facebook.login.LoginManager). A login starts
// FacebookActivity for a result (request code 64206, as the SDK's); the host passes the result to
// its CallbackManager, which calls the registered callback: onSuccess with the user that this
// machine's settings name (see FacebookActivity), or onCancel when none is set.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;

import java.util.Collection;

public class LoginManager {
    private static final int LOGIN_REQUEST_CODE = 0xface;

    private static LoginManager instance;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /**
     * A CallbackManager not made by its Factory fails the cast here with ClassCastException; the
     * SDK throws FacebookException.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(LOGIN_REQUEST_CODE, (resultCode, data) -> {
            String userId = data != null ? data.getStringExtra("signin.account.id") : null;
            if (resultCode == Activity.RESULT_OK && userId != null) {
                callback.onSuccess(new LoginResult(new AccessToken(userId)));
            } else {
                callback.onCancel();
            }
            return true;
        });
    }

    /**
     * Permissions are ignored here; the SDK asks the user to grant them.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent(activity, FacebookActivity.class), LOGIN_REQUEST_CODE);
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        fragment.startActivityForResult(new Intent(fragment.requireContext(), FacebookActivity.class), LOGIN_REQUEST_CODE);
    }
}
