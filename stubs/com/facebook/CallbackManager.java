// Stand-in for the Facebook SDK's CallbackManager (com.facebook.CallbackManager): it passes a
// login result that reaches the host's onActivityResult on to the registered callback.
package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
