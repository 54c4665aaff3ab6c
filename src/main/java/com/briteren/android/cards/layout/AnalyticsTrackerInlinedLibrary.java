// Firebase Analytics internals that AnalyticsTracker.logEvent had inlined; replaced there by one call
// of the stand-in (FirebaseAnalytics.logEvent); kept out of the build, see README.
package com.briteren.android.cards.layout;

import com.google.android.gms.internal.measurement.h2_2;
import com.google.android.gms.internal.measurement.y1_2;

/**
 * Logs an event by wrapping the bundle and the event source in a y1_2 task, built with a null
 * second argument and false, and handing it to b on analytics.a.
 */
final class AnalyticsTrackerInlinedLibrary {

    public final void logEvent(Bundle bundle, String eventSource) {
        h2_2 measurement = analytics.a;
        measurement.b(new y1_2(measurement, null, eventSource, bundle, false));
    }
}
