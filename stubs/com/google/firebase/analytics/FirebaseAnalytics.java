/*
 * Stand-in for FirebaseAnalytics: screen views and events would only show on Firebase's servers,
 * so they are logged with tag "FirebaseAnalytics" ("screen_view: <name>", "event: <name> {...}").
 * As in the real SDK, screens are set on the main thread only and event names are checked.
 */
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Log.e(TAG, "setCurrentScreen must be called from the main thread");
            return;
        }
        Log.i(TAG, "screen_view: " + screenName);
    }

    @SuppressWarnings("deprecation")
    public void logEvent(String name, Bundle params) {
        if (!isValidEventName(name)) {
            Log.e(TAG, "Invalid event name: " + name);
            return;
        }
        // Parameters pass unchecked here, while Firebase drops invalid parameter names and any
        // beyond 25 per event.
        Map<String, Object> sorted = new TreeMap<>();
        if (params != null) {
            for (String key : params.keySet()) {
                sorted.put(key, params.get(key));
            }
        }
        Log.i(TAG, "event: " + name + " " + sorted);
    }

    /** 1 to 40 letters, digits or underscores, starting with a letter, no reserved prefix. */
    private static boolean isValidEventName(String name) {
        return name != null && name.matches("[A-Za-z][A-Za-z0-9_]{0,39}")
                && !name.startsWith("firebase_") && !name.startsWith("google_")
                && !name.startsWith("ga_");
    }
}
