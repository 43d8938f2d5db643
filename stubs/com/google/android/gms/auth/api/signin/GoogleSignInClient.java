// Stand-in for Google Sign-In's GoogleSignInClient
// (com.google.android.gms.auth.api.signin.GoogleSignInClient); see GoogleSignIn for where the
// account comes from.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    /**
     * Starts SignInHubActivity, which answers with the account or with RESULT_CANCELED.
     */
    public Intent getSignInIntent() {
        String[] scopeUris = new String[options.scopes.size()];
        int i = 0;
        for (Scope scope : options.scopes) {
            scopeUris[i++] = scope.toString();
        }
        return new Intent(context, SignInHubActivity.class).putExtra(GoogleSignIn.EXTRA_SCOPES, scopeUris);
    }

    /**
     * Completes at once with the account named by the system properties. The SDK reuses the stored
     * account and may refresh it over the network.
     */
    public Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignInAccount account = GoogleSignIn.settingsAccount(options.scopes);
        if (account == null) {
            return Tasks.forException(new ApiException(new Status(4)));
        }
        return Tasks.forResult(GoogleSignIn.signedIn(account));
    }
}
