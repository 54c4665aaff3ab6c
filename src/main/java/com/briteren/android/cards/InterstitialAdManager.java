/*
 * Loads interstitial ads for one activity and holds the latest loaded ad in interstitialAd. The
 * constructor records the ad unit id and start time and registers the test device ids with the ads
 * request configuration. requestInterstitial uses requestInProgress so that only one load chain
 * runs at a time. loadInterstitial sets the app-wide mute state and then loads, retrying every
 * minute after a failure until a load succeeds and clears the flag. isTimeToShow gates display on
 * time since construction and time since first install.
 */
package com.briteren.android.cards;

import app.ui.CardsApplication;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Handler;
import android.os.SystemClock;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.briteren.android.cards.layout.AnalyticsTracker;
import com.briteren.android.soldanor.R;

import java.util.Arrays;
import java.util.List;

import logging.Logger;

public final class InterstitialAdManager {

    public static final Logger LOG = Logger.getLogger(InterstitialAdManager.class);

    public final Activity activity;
    public final String adUnitId;
    /**
     * Taken from elapsedRealtime at construction, so it measures time since boot and is unaffected
     * by wall-clock changes.
     */
    public long startTimeMs;
    public boolean initialized = false;
    /**
     * Set by requestInterstitial and cleared only in onAdLoaded, so it stays true through every
     * failed attempt and retry.
     */
    public boolean requestInProgress = false;
    public Runnable retryRequest;
    /**
     * Replaced by each successful load; it stays null until the first load succeeds.
     */
    public InterstitialAd interstitialAd;
    public final AudioManager audioManager;
    public final AnalyticsTracker analyticsTracker;

    public InterstitialAdManager(Activity activity2) {
        this.activity = activity2;

        audioManager = (AudioManager) activity2.getSystemService(Context.AUDIO_SERVICE);
        // Get tracker.
        analyticsTracker = AnalyticsTracker.getInstance();
        startTimeMs = SystemClock.elapsedRealtime();

        adUnitId = activity2.getString(R.string.google_interstitial_ad_unit_id);

        List<String> testDeviceIds = Arrays.asList(activity2.getResources().getStringArray(R.array.google_ad_test_devices));
        // Register the test devices in the ads request settings.
        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build());
    }

    /**
     * Returns true only when both checks pass: elapsed time since boot is past startTimeMs, and
     * the wall clock is past first install time plus 420000 ms (seven minutes).
     */
    public final boolean isTimeToShow() {
        if (SystemClock.elapsedRealtime() > this.startTimeMs) {
            Context context2 = activity;
            long length = 0;
            try {
                length = context2.getPackageManager().getPackageInfo(context2.getPackageName(), 0).firstInstallTime;
            } catch (PackageManager.NameNotFoundException e) {
            }
            // If the package lookup fails, length stays 0, so the check compares against 420000 ms
            // after the epoch and passes for any realistic clock.
            if (System.currentTimeMillis() > 420000 + length) {
                return true;
            }
        }
        return false;
    }

    /**
     * Mute is forced when the "soundEffects" preference is off. When it is on, sound stays only
     * for the INTERSTITIAL_WITH_AUDIO ad choice; any other choice mutes.
     */
    public final void loadInterstitial() {
        boolean muted;
        SharedPreferences prefs = CardsApplication.cardsCore.prefs;

        if (prefs.getBoolean("soundEffects", true)) {
            muted = CardsApplication.cardsCore.getAdChoice() != AppPreferences.AdChoiceType.INTERSTITIAL_WITH_AUDIO;
        } else {
            muted = true;
        }
        // MobileAds.initialize() must have run before the muted state can be set.
        MobileAds.setAppMuted(muted);

        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this.activity, this.adUnitId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                LOG.logValue(loadAdError.getMessage(), "ad failed to load {}");
                InterstitialAdManager manager = InterstitialAdManager.this;
                LOG.logValue(60000L, "delay request interstitial ad, retrying in {} millis");
                // Retries after 60000 ms, one minute, with no attempt limit. The Handler binds to
                // the looper of the thread running this callback.
                new Handler().postDelayed(manager::loadInterstitial, 60000L);
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                LOG.log("ad loaded successfully");
                InterstitialAdManager manager = InterstitialAdManager.this;
                manager.requestInProgress = false;
                manager.interstitialAd = ad;
                manager.analyticsTracker.logEvent("ad_interstitial_loaded");
            }
        });
    }

    /**
     * Repeated calls while a load or its retry chain is pending only log and return.
     */
    public final void requestInterstitial() {
        LOG.logValue(Boolean.valueOf(this.requestInProgress), "requesting interstitial ad: requestInProgress {}");
        if (this.requestInProgress) {
            return;
        }
        this.requestInProgress = true;
        loadInterstitial();
    }

}
