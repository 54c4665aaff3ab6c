/*
 * Base Application for the card games. `onCreate` publishes the instance through a static field,
 * builds the shared services and the ad consent helper, then starts the Mobile Ads SDK. Subclasses
 * supply the game engine, the fragment factories, the activity hookup and the statistics database.
 * Static helpers such as `appContext()` read `instance`, so they work only after `onCreate` has
 * run; before that they throw NullPointerException.
 */
package app.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import com.google.android.gms.ads.MobileAds;
import com.briteren.android.cards.AdConsentManager;
import com.briteren.android.cards.AppPreferences;
import com.briteren.android.cards.preferences.MainPreferencesFragment;
import com.briteren.android.soldanor.R;
import com.briteren.android.soldanor.db.StatisticsDatabase;

import app.soldanor.PlayReviewFragment;
import bridge.SoldanorRules;
import bridge.GameEngine;
import app.game.state.CardFormatter;
import app.soldanor.play.PlayFragment;
import logging.Logger;
import services.AppServices;

public abstract class CardsApplication extends Application {

    public static final Logger log = Logger.getLogger(CardsApplication.class);

    public static CardsApplication instance;

    public AppServices services;
    public AdConsentManager adConsentHelper;

    /**
     * Not assigned in this class, but `MoveSubmitter` reads its `prefs`, so it must be set before
     * moves are played.
     */
    public static AppPreferences cardsCore;

    public static Context appContext() {
        return instance.getApplicationContext();
    }

    // Same as appContext(); some callers use this name.
    public static Context getAppContext() {
        return appContext();
    }

    public abstract GameEngine createGameEngine();
    public abstract PlayFragment createCoreModule();
    public abstract PlayReviewFragment createPlayReviewFragment();
    public abstract void attachActivity(Activity activity);
    public abstract StatisticsDatabase getStatisticsDatabase();

    public androidx.fragment.app.Fragment createPreferencesFragment() {
        return new MainPreferencesFragment();
    }

    /**
     * The base formatter uses only the card strings; `rules` is not read unless a subclass
     * overrides this.
     */
    public CardFormatter createCardFormatter(SoldanorRules rules, String[] cards) {
        return new CardFormatter(cards);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else in `onCreate` so the static accessors work from here on.
        instance = this;

        services = new AppServices(this);
        adConsentHelper = new AdConsentManager();

        final String adsAppId = getString(R.string.google_ad_app_id);
        log.debug(adsAppId, "setting up ads: {}");

        // Initialize the Google Mobile Ads SDK.
        Context context = getApplicationContext();
        AdsInitListener listener = new AdsInitListener();
        MobileAds.initialize(context, listener);
    }
}
