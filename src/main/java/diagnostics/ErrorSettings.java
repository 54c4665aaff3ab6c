/*
 * Sends log lines and key-value pairs to Firebase Crashlytics, where they are attached to the next
 * crash report. The log, record and report methods all end in the same log call, and setValue,
 * logValue and setFlag all end in setCustomKey.
 */
package diagnostics;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import logging.Logger;

/**
 * Records what a crash report should carry: log lines, and the settings in force as custom keys.
 */
public final class ErrorSettings {

    public static final Logger logger = Logger.getLogger(ErrorSettings.class);

    public static void log(String tag, String message) {
        // Tag and message are joined with nothing between them, so a tag that needs a separator
        // must end with one.
        FirebaseCrashlytics.getInstance().log(tag + message);
    }

    public static void record(String tag, String message) {
        log(tag, message);
    }

    public static void report(String tag, String message) {
        log(tag, message);
    }

    public static void setValue(Object value, String key) {
        // String.valueOf turns a null value into the text null instead of throwing.
        FirebaseCrashlytics.getInstance().setCustomKey(key, String.valueOf(value));
    }

    public static void logValue(Object value, String key) {
        setValue(value, key);
    }

    public static void setFlag(String key, boolean value) {
        // The boolean overload keeps the key typed as a boolean in the report.
        FirebaseCrashlytics.getInstance().setCustomKey(key, value);
    }
}
