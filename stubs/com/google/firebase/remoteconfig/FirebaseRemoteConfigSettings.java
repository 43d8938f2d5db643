// Stand-in for Firebase Remote Config's FirebaseRemoteConfigSettings
// (com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings). The stand-in fetches nothing,
// so the fetch interval changes nothing.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

    private FirebaseRemoteConfigSettings() {
    }

    public static class Builder {

        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
