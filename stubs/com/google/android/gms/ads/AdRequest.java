// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.AdRequest), which is not
// served here: an ad request with no targeting.
package com.google.android.gms.ads;

public class AdRequest {
    AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
