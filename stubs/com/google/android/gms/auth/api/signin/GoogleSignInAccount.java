// Stand-in for Google Sign-In's GoogleSignInAccount
// (com.google.android.gms.auth.api.signin.GoogleSignInAccount). The account comes from this
// machine's settings, the system properties signin.account.id, signin.account.email and
// signin.account.name (see GoogleSignIn); it has no photo.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

public class GoogleSignInAccount {
    private final String id;
    private final String email;
    private final String displayName;
    final Set<Scope> grantedScopes;

    GoogleSignInAccount(String id, String email, String displayName, Set<Scope> grantedScopes) {
        this.id = id;
        this.email = email;
        this.displayName = displayName;
        this.grantedScopes = grantedScopes;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return null;
    }
}
