// Stand-in for Google Sign-In's GoogleSignIn (com.google.android.gms.auth.api.signin.GoogleSignIn).
//
// A sign-in completes only with the account that this machine's settings name: the system
// properties signin.account.id, signin.account.email and signin.account.name (the id is required;
// for example -Dsignin.account.id=1234 -Dsignin.account.email=a@example.com
// -Dsignin.account.name=Ann). Without signin.account.id it reports cancelled (status 12501,
// SIGN_IN_CANCELLED) for the interactive sign-in, and SIGN_IN_REQUIRED (4) for the silent one.
// The interactive sign-in runs in SignInHubActivity; the last signed-in account is kept for the
// process.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class GoogleSignIn {
    static final String EXTRA_ID = "signin.account.id";
    static final String EXTRA_EMAIL = "signin.account.email";
    static final String EXTRA_NAME = "signin.account.name";
    static final String EXTRA_SCOPES = "signin.scopes";

    private static GoogleSignInAccount lastSignedInAccount;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    /**
     * Context is ignored. The SDK reads the account from the device's storage, so it survives a
     * restart, unlike this static field.
     */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedInAccount;
    }

    public static boolean hasPermissions(GoogleSignInAccount account, Scope... scopes) {
        return account != null && account.grantedScopes.containsAll(Arrays.asList(scopes));
    }

    /**
     * Reads the result of SignInHubActivity.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra(EXTRA_ID) == null) {
            return Tasks.forException(new ApiException(new Status(12501)));
        }
        Set<Scope> scopes = new LinkedHashSet<>();
        String[] scopeUris = data.getStringArrayExtra(EXTRA_SCOPES);
        for (String scopeUri : scopeUris != null ? scopeUris : new String[0]) {
            scopes.add(new Scope(scopeUri));
        }
        return Tasks.forResult(signedIn(new GoogleSignInAccount(data.getStringExtra(EXTRA_ID),
                data.getStringExtra(EXTRA_EMAIL), data.getStringExtra(EXTRA_NAME), Collections.unmodifiableSet(scopes))));
    }

    /**
     * The account that the settings name, or null when signin.account.id is not set.
     */
    static GoogleSignInAccount settingsAccount(Set<Scope> scopes) {
        String id = System.getProperty(EXTRA_ID);
        if (id == null || id.isEmpty()) {
            return null;
        }
        return new GoogleSignInAccount(id, System.getProperty(EXTRA_EMAIL), System.getProperty(EXTRA_NAME), scopes);
    }

    static GoogleSignInAccount signedIn(GoogleSignInAccount account) {
        lastSignedInAccount = account;
        return account;
    }
}
