// Stand-in for Google Sign-In's GoogleSignInApi
// (com.google.android.gms.auth.api.signin.GoogleSignInApi), reached through Auth.GoogleSignInApi.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public interface GoogleSignInApi {

    /**
     * Null when there is no result intent.
     */
    GoogleSignInResult getSignInResultFromIntent(Intent data);
}
