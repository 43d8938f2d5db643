// Stand-in for Google Sign-In's GoogleSignInOptions
// (com.google.android.gms.auth.api.signin.GoogleSignInOptions): the scopes that a sign-in asks
// for.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN =
            new Builder(new GoogleSignInOptions(Collections.emptySet())).requestId().requestProfile().build();
    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN =
            new GoogleSignInOptions(Collections.singleton(new Scope("https://www.googleapis.com/auth/games_lite")));

    final Set<Scope> scopes;

    private GoogleSignInOptions(Set<Scope> scopes) {
        this.scopes = scopes;
    }

    public Scope[] getScopeArray() {
        return scopes.toArray(new Scope[0]);
    }

    public static final class Builder {
        private final Set<Scope> scopes;

        public Builder(GoogleSignInOptions options) {
            scopes = new LinkedHashSet<>(options.scopes);
        }

        public Builder requestEmail() {
            scopes.add(new Scope("email"));
            return this;
        }

        public Builder requestId() {
            scopes.add(new Scope("openid"));
            return this;
        }

        public Builder requestProfile() {
            scopes.add(new Scope("profile"));
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(Collections.unmodifiableSet(scopes));
        }
    }
}
