// Mobile Ads SDK internals that InterstitialAdManager had inlined; replaced there by one call each of
// the stand-in (MobileAds.setRequestConfiguration, MobileAds.setAppMuted); kept out of the build, see README.
package com.briteren.android.cards;

import adsapi.AdRequestInfo;
import adsapi.LoadError;
import adsapi.RequestSettings;

import adsinternal.AdsState;

import android.os.RemoteException;
import com.google.android.gms.internal.ads.g30;
import gmscommon.StateChecks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


final class InterstitialAdManagerInlinedLibrary {

    public InterstitialAdManager(Activity activity2) {
        // The ad test device IDs come from a resource array and are set as the request settings.
        List<String> testDeviceIds = Arrays.asList(activity2.getResources().getStringArray(R.array.google_ad_test_devices));
        // Register the test devices in the ads request settings.
        ArrayList<String> deviceIds = new ArrayList<>();
        deviceIds.clear();
        if (testDeviceIds != null) {
            deviceIds.addAll(testDeviceIds);
        }
        // The settings get a copy of the resource's IDs; an empty resource array gives settings
        // with no test devices.
        RequestSettings requestSettings = new RequestSettings(deviceIds);

        AdsState mobileAds = AdsState.getInstance();
        // The request settings are replaced while holding the shared ads lock.
        synchronized (mobileAds.lock) {
            RequestSettings previousSettings = mobileAds.requestSettings;
            mobileAds.requestSettings = requestSettings;
            if (mobileAds.client != null) {
                previousSettings.getClass();
            }
        }
    }

    public final void loadInterstitial() {
        boolean muted;
        // Read on every load, so a change to sound effects or the ad choice applies to the next
        // interstitial.
        SharedPreferences prefs = CardsApplication.cardsCore.prefs;

        // Ads play muted unless sound effects are on and the ad choice is INTERSTITIAL_WITH_AUDIO.
        if (prefs.getBoolean("soundEffects", true)) {
            // With sound on, only INTERSTITIAL_WITH_AUDIO leaves ads unmuted; any other choice,
            // such as BANNER, mutes them.
            muted = CardsApplication.cardsCore.getAdChoice() != AppPreferences.AdChoiceType.INTERSTITIAL_WITH_AUDIO;
        } else {
            muted = true;
        }
        AdsState mobileAds = AdsState.getInstance();
        synchronized (mobileAds.lock) {
            // The ads client must already exist before the muted state can be set.
            StateChecks.checkState("MobileAds.initialize() must be called prior to setting app muted state.", mobileAds.client != null);
            try {
                // On RemoteException the exception object is dropped and only g30.g(6) runs, so
                // loadInterstitial still returns normally.
                mobileAds.client.setAppMuted(muted);
            } catch (RemoteException e) {
                g30.g(6);
            }
        }
    }
}
