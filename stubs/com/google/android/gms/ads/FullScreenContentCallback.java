// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.FullScreenContentCallback),
// which is not served here.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
