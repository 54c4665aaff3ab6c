/*
 * Reacts to the full-screen lifecycle of an interstitial ad on behalf of InterstitialAdManager,
 * writing its fields directly. Showing and failing to show both drop the held ad and request a new
 * one; dismissal also restores music audio, pushes the manager's start time a minute ahead and
 * runs the pending retry action once.
 */
package app.ui;

import android.media.AudioManager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class InterstitialAdCallback extends FullScreenContentCallback {
    public final com.briteren.android.cards.InterstitialAdManager helper;

    public InterstitialAdCallback(com.briteren.android.cards.InterstitialAdManager adHelper) {
        this.helper = adHelper;
    }


    @Override
    public final void onAdShowedFullScreenContent() {
        com.briteren.android.cards.InterstitialAdManager.LOG.log("interstitial ad show success");
        helper.interstitialAd = null;
        helper.requestInterstitial();
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError error) {
        com.briteren.android.cards.InterstitialAdManager.LOG.logFormat(error.getMessage(), "interstitial ad failed to show {}");
        helper.analyticsTracker.logEvent("ad_interstitial_failed_to_show");
        helper.interstitialAd = null;
        helper.requestInterstitial();
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        com.briteren.android.cards.InterstitialAdManager.LOG.log("interstitial ad dismissed");
        helper.analyticsTracker.logEvent("ad_interstitial_closed");
        // Any ad choice other than INTERSTITIAL_WITH_AUDIO counts as a muted ad, so the music
        // stream is unmuted here.
        boolean adWasMuted = CardsApplication.cardsCore.getAdChoice()
                != com.briteren.android.cards.AppPreferences.AdChoiceType.INTERSTITIAL_WITH_AUDIO;
        if (adWasMuted) {
            helper.audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        }
        helper.requestInterstitial();
        // elapsedRealtime plus 60000 ms sets startTimeMs one minute after the dismissal, on the
        // boot-based clock that keeps counting through sleep.
        helper.startTimeMs = android.os.SystemClock.elapsedRealtime() + 60000L;
        // The retry action runs at most once per dismissal and is then cleared; a missing one is
        // reported rather than thrown.
        if (helper.retryRequest != null) {
            helper.retryRequest.run();
            helper.retryRequest = null;
        } else {
            diagnostics.ErrorSettings.report("InterstitialAdHelper", "ad closed runnable null");
        }
    }
}
