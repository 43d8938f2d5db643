// Stand-in for the Facebook SDK's FacebookActivity (com.facebook.FacebookActivity), the screen of
// the login. It shows nothing: it finishes at once with RESULT_OK and the user that this machine's
// settings name, or with RESULT_CANCELED when none is set.
//
// The settings are the system properties signin.account.id (required), signin.account.email and
// signin.account.name, the same for every sign-in stand-in; for example
// -Dsignin.account.id=1234 -Dsignin.account.email=a@example.com -Dsignin.account.name=Ann.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class FacebookActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String id = System.getProperty("signin.account.id");
        if (id == null || id.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("signin.account.id", id));
        }
        finish();
    }
}
