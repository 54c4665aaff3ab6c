/*
 * Sends named analytics events through one shared FirebaseAnalytics instance, which getInstance
 * creates from the application context on first use. Callers pass parameters either as a ready
 * Bundle or through EventParams, which turns enums and booleans into strings, shortens keys and
 * spreads values over three bundles.
 */
package com.briteren.android.cards.layout;

import app.ui.CardsApplication;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class AnalyticsTracker {

    public final class EventParams
    {
        public final Bundle[] bundles;

        public EventParams()
        {
            bundles = new Bundle[3];
            bundles[0] = new Bundle();
            bundles[1] = new Bundle();
            bundles[2] = new Bundle();
        }

        public final <T extends Enum<T>> void putEnum(String key, Enum<T> val)
        {
            if (val != null)
                putString(key, val.toString());
        }

        // Same as putEnum; the game fragments call it under this name.
        public final <T extends Enum<T>> void put(String key, Enum<T> val)
        {
            putEnum(key, val);
        }

        public final void putString(String key, String val)
        {
            // Keys longer than 40 characters are cut to their first 40, so two long keys that
            // share that prefix end up as the same key.
            if (key.length() > 40)
                key = key.substring(0, 40);
            // A bundle counts as full once it holds 25 entries (size above 24), and the next one
            // is used. The third bundle has no such check, so every entry past the first 50 goes
            // there.
            Bundle bundle = bundles[0];
            if (bundle.size() > 24) {
                bundle = bundles[1];
                if (bundle.size() > 24)
                    bundle = bundles[2];
            }
            bundle.putString(key, val);
        }

        public final void putBoolean(String key, boolean val)
        {
            putString(key, Boolean.toString(val));
        }
    }

    public final FirebaseAnalytics analytics;

    public static AnalyticsTracker instance;

    public AnalyticsTracker(Context context) {
        analytics = FirebaseAnalytics.getInstance(context);
    }

    public static AnalyticsTracker getInstance() {
        // Creates the tracker on the first call and returns that same object on later calls.
        if (instance == null)
            instance = new AnalyticsTracker(CardsApplication.appContext());
        return instance;
    }

    public final void logMenuSelection(String name) {
        Bundle bundle = new Bundle();
        bundle.putString("content", name);
        logEvent(bundle, "menu");
    }

    // logs the event to FirebaseAnalytics
    public final void logEvent(String eventSource) {
        logEvent(new Bundle(), eventSource);
    }

    // logs the event and its params
    public final void logEvent(Bundle bundle, String eventSource) {
        // The argument order is the reverse of FirebaseAnalytics.logEvent, which takes the event
        // name first.
        analytics.logEvent(eventSource, bundle);
    }

    // Same as logEvent; the game fragments call it under this name.
    public final void log(Bundle bundle, String eventSource) {
        logEvent(bundle, eventSource);
    }

}
