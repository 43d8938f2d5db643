// Stand-in for Google Play services' Auth (com.google.android.gms.auth.api.Auth): its
// GoogleSignInApi reads the result of SignInHubActivity like GoogleSignIn does.
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

public final class Auth {

    public static final GoogleSignInApi GoogleSignInApi = data -> {
        if (data == null) {
            return null;
        }
        try {
            return new GoogleSignInResult(GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class), new Status(0));
        } catch (ApiException e) {
            return new GoogleSignInResult(null, new Status(e.getStatusCode()));
        }
    };

    private Auth() {
    }
}
