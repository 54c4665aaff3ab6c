// Stand-in for Google Play services (com.google.android.gms.common.GoogleApiAvailability), which
// is not served here. Play services count as available (0, ConnectionResult.SUCCESS), so the
// sign-in, Play Games and purchase paths run through their stand-ins.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return 0;
    }
}
