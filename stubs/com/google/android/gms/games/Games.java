// Stand-in for Play Games' Games (com.google.android.gms.games.Games). The signed-in account comes
// from the Google Sign-In stand-in.
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class Games {

    private Games() {
    }

    /**
     * Both arguments are ignored in this stub, while Play Games binds the client to the activity
     * and account.
     */
    public static GamesClient getGamesClient(Activity activity, GoogleSignInAccount account) {
        return new GamesClient();
    }
}
