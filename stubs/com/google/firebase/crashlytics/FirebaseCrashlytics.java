// Stand-in for Firebase Crashlytics (com.google.firebase.crashlytics.FirebaseCrashlytics), which
// is not served here. Log lines and custom keys are written to the log under the tag
// "FirebaseCrashlytics" instead of being kept for a crash report.
package com.google.firebase.crashlytics;

import android.util.Log;

public final class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        Log.i("FirebaseCrashlytics", message);
    }

    public void recordException(Throwable throwable) {
        Log.w("FirebaseCrashlytics", "recorded", throwable);
    }

    public void setCustomKey(String key, String value) {
        Log.i("FirebaseCrashlytics", key + " = " + value);
    }

    public void setCustomKey(String key, boolean value) {
        Log.i("FirebaseCrashlytics", key + " = " + value);
    }
}
