// Stand-in for the Facebook SDK's AppEventsLogger (com.facebook.appevents.AppEventsLogger): there
// is nowhere to send events, so each one goes to the log (tag "AppEventsLogger").
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class AppEventsLogger {

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        logEvent(eventName, null);
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.i("AppEventsLogger", "logEvent " + eventName + (parameters != null ? " " + parameters : ""));
    }
}
