// Stand-in for Google Sign-In's SignInHubActivity
// (com.google.android.gms.auth.api.signin.internal.SignInHubActivity), the screen of the
// interactive sign-in. It shows nothing: it finishes at once with RESULT_OK and the account that
// this machine's settings name (system properties signin.account.id, signin.account.email,
// signin.account.name), or with RESULT_CANCELED when signin.account.id is not set.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SignInHubActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String id = System.getProperty("signin.account.id");
        if (id == null || id.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Intent data = new Intent();
            data.putExtras(getIntent());
            data.putExtra("signin.account.id", id);
            data.putExtra("signin.account.email", System.getProperty("signin.account.email"));
            data.putExtra("signin.account.name", System.getProperty("signin.account.name"));
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
