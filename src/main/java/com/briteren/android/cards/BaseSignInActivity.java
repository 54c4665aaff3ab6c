/*
 * Base activity for the card screens that manages Google Play Games sign-in, the options menu,
 * immersive mode, sound, background, orientation, ads and diagnostic settings. onCreate builds the
 * sign-in client, sound player and pending-id tracker, which later callbacks rely on. onResume
 * records the current preferences into ErrorSettings, then starts a silent sign-in whose result
 * reaches onPlayServicesConnected or onPlayServicesDisconnected through the listener classes.
 * Those two methods set or clear the achievements and leaderboards clients together, and
 * invalidateOptionsMenu then lets onCreateOptionsMenu recompute which menu items are visible.
 * onStart and onStop create and release the sound player's MediaPlayer as a pair.
 */
package com.briteren.android.cards;

import achievements.AchievementsErrorListener;

import app.ui.BillingSignInCallback;
import app.ui.CardsApplication;
import app.ui.DialogActionListener;
import app.ui.DismissClickListener;
import app.ui.PendingIdTracker;
import app.ui.SoundPlayer;

import background.BackgroundHelper;

import callbacks.AchievementsOpener;
import callbacks.SignOutListener;

import diagnostics.ErrorSettings;

import app.game.state.GameSettings;

import leaderboards.LeaderboardsOpener;

import listeners.LeaderboardsErrorListener;

import logging.Logger;

import observers.StateObserver;

import app.soldanor.play.SoldanorSettings;

import bridge.SoldanorRules;

import seating.PlayAsDirectionType;

import tasks.DelayedTask;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.tasks.Task;

import com.briteren.android.cards.layout.AnalyticsTracker;
import com.briteren.android.soldanor.R;

import java.util.Arrays;
import java.util.HashSet;

/**
 * Abstract base; subclasses may override the non-final hooks such as onCreate, onResume,
 * onCreateOptionsMenu, onSignInReady and updateAds, and must call super so the sign-in, menu and
 * ad setup here still runs.
 */
public abstract class BaseSignInActivity extends AppCompatActivity {
    public static final Logger LOG = Logger.getLogger(BaseSignInActivity.class);

    /**
     * Stored by onCreateOptionsMenu; it is null until the menu has been created once.
     */
    public Menu optionsMenu;

    /**
     * Replaced by updateAds for each ad choice other than REMOVE_ADS, and set to null for
     * REMOVE_ADS; null before ads are first set up.
     */
    public InterstitialAdManager adManager;

    /**
     * Created in onCreate; its mediaPlayer exists only between onStart and onStop.
     */
    public SoundPlayer soundPlayer;

    // Pending ID tracker
    public PendingIdTracker pendingIdTracker;
    /**
     * Built in onCreate from the default games options and used by onResume for silent sign-in and
     * by the sign-out menu item; startSignInIntent builds its own client instead.
     */
    public GoogleSignInClient googleSignInClient;
    /**
     * Set together with leaderboardsClient in onPlayServicesConnected and cleared together in
     * onPlayServicesDisconnected; isSignedIn needs both to be non-null.
     */
    public AchievementsClient achievementsClient;
    public LeaderboardsClient leaderboardsClient;

    // show the achievements and leaderboards items even when not signed in
    public boolean offerGamesWhenSignedOut = true;

    /**
     * Ad choice last applied by updateAds; it starts as null, so the first qualifying call always
     * sees a change.
     */
    public AppPreferences.AdChoiceType currentAdChoice = null;

    /**
     * Set true in onDestroy and never reset in this class.
     */
    public boolean destroyed = false;

    /**
     * While this is false, updateAds does nothing at all.
     */
    public boolean adsReady = false;

    /**
     * Prefix passed to every ErrorSettings.log call in this class; subclasses may override it to
     * tag their own entries.
     */
    public String getLogTag() {
        return "AppPreferencesActivity: ";
    }

    /**
     * Logs the failing task name, status code and exception, then shows one generic dialog
     * whatever the cause.
     */
    public final void showSignInError(Exception e, String taskName)
    {
        // Only ApiException carries a status code; any other exception type, such as a
        // RuntimeException, is logged with status 0.
        int statusCode = e instanceof ApiException ? ((ApiException) e).getStatusCode() : 0;

        // log the exception
        ErrorSettings.log(getLogTag(), getString(R.string.play_services_debug_status_exception_error, taskName, Integer.valueOf(statusCode), e));

        // present user-friendly error message
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        // The user sees the same fixed text for every failure; the status detail goes only to the
        // log.
        builder.setMessage(R.string.play_services_leaderboard_achievement_error);
        builder.setPositiveButton(android.R.string.ok, null);
        builder.create().show();
    }

    public final void releasePendingId(long id)
    {
        // An id is looked for first among pending ids and then among completed ids. Only a removal
        // from the completed set refreshes the menu, and an id present in both sets loses only its
        // pending entry.
        PendingIdTracker tracker = pendingIdTracker;
        HashSet pendingIds = tracker.pendingIds;
        // The long id is autoboxed to Long for these lookups in the raw sets, so only Long entries
        // can match.
        if (pendingIds.contains(id)) {
            pendingIds.remove(id);
        } else {
            HashSet completedIds = tracker.completedIds;
            if (completedIds.contains(id)) {
                completedIds.remove(id);
                tracker.refreshMenu();
            }
        }
    }

    /**
     * The Play Services check returns 0, its success code, only when the services are present and
     * usable; any other status makes this false, which hides every games menu item.
     */
    public final boolean isPlayServicesAvailable() {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == 0;
    }

    /**
     * Signed in means both clients are set and an account is cached; right after
     * onPlayServicesDisconnected this is false even if a cached account still exists.
     */
    public final boolean isSignedIn() {
        if (achievementsClient != null && leaderboardsClient != null) {
            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
            if (account != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Empty hook for subclasses; nothing in this class calls it.
     */
    public void onSignInReady() {
    }

    /**
     * Called with the account from a successful sign-in; it builds both clients from that account,
     * then refreshes the menu so the sign-in and sign-out items swap.
     */
    public final void onPlayServicesConnected(GoogleSignInAccount a) {
        LOG.debug("onPlayServicesConnected -- google play apis");
        ErrorSettings.log(getLogTag(), "onPlayServicesConnected");

        achievementsClient = Games.getAchievementsClient(this, a);
        leaderboardsClient = Games.getLeaderboardsClient(this, a);

        // The popup view is attached using the last signed-in account, which is read again here
        // rather than taken from the parameter.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        // android.R.id.content is the root of whatever layout the subclass set, so achievement
        // popups appear over the whole screen.
        final View view = findViewById(android.R.id.content);
        // show the games popups over the content view
        Games.getGamesClient(this, account).setViewForPopups(view);

        onConnectionStateChanged();
    }

    /**
     * invalidateOptionsMenu makes the framework call onCreateOptionsMenu again, which recomputes
     * every games item's visibility from isSignedIn.
     */
    public void onConnectionStateChanged() {
        ErrorSettings.log(getLogTag(), "onPlayServicesConnectionStateChange");
        invalidateOptionsMenu();
    }

    /**
     * Clearing both clients is enough to make isSignedIn false, so the refreshed menu shows the
     * sign-in item again.
     */
    public final void onPlayServicesDisconnected() {
        LOG.debug("onPlayServicesDisconnected");
        ErrorSettings.log(getLogTag(), "onPlayServicesDisconnected");

        achievementsClient = null;
        leaderboardsClient = null;

        onConnectionStateChanged();
    }

    /**
     * true stores REMOVE_ADS; false reverts only a REMOVE_ADS choice, to INTERSTITIAL_WITH_AUDIO,
     * so for example a stored BANNER is left untouched. It writes the preference only; updateAds
     * applies it later.
     */
    public void setRemoveAdsChoice(boolean state) {
        if (state) {
            CardsApplication.cardsCore.prefs.edit().putString("adChoice", AppPreferences.AdChoiceType.REMOVE_ADS.toString()).apply();
        }
        else if (CardsApplication.cardsCore.getAdChoice() == AppPreferences.AdChoiceType.REMOVE_ADS) {
            CardsApplication.cardsCore.prefs.edit().putString("adChoice", AppPreferences.AdChoiceType.INTERSTITIAL_WITH_AUDIO.toString()).apply();
        }
    }

    public final void startSignInIntent() {
        // A fresh client with the default games options is built on each call rather than reusing
        // googleSignInClient.
        GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(/* activity= */ this, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
        Intent intent = googleSignInClient.getSignInIntent();

        // Request code 9001 is the one onActivityResult matches; any other code there is only
        // logged.
        startActivityForResult(intent, 9001);
    }

    public final void applyImmersiveMode() {
        // Defaults to immersive when the preference has never been set.
        final boolean immersive = CardsApplication.cardsCore.prefs.getBoolean("immersiveMode", true);

        // The two LAYOUT flags draw content behind the system bars, the HIDE_NAVIGATION and
        // FULLSCREEN flags hide them, and IMMERSIVE_STICKY lets a swipe show them only briefly.
        final int immersiveFlags = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        // Starts from the current visibility so that flags outside this set are kept.
        int uiOptions = getWindow().getDecorView().getSystemUiVisibility();
        if (immersive) {
            uiOptions |= immersiveFlags;
        }
        else {
            // Clearing with the inverted mask removes only these five bits; for example, other
            // flags already set stay set.
            uiOptions &= ~immersiveFlags;
        }

        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

    @Override
    public final void onActivityResult(int requestCode, int responseCode, Intent intent)
    {
        super.onActivityResult(requestCode, responseCode, intent);
        ErrorSettings.log(getLogTag(), "onActivityResult requestCode " + requestCode + " responseCode " + responseCode);
        LOG.info(requestCode, responseCode, "onActivityResult requestCode {} responseCode {}");
        // Results for any other request code get only the two log lines above.
        if (requestCode == 9001) {
            // With no result intent the sign-in counts as failed.
            Task<GoogleSignInAccount> result = GoogleSignIn.getSignedInAccountFromIntent(intent);
            if (result.isSuccessful()) {
                onPlayServicesConnected(result.getResult());
            }
            else {
                // Disconnecting first clears both clients and refreshes the menu before the error
                // dialog appears.
                onPlayServicesDisconnected();
                // The status message, or the fallback string when it is null or empty, goes only
                // to the log; the dialog always shows the fixed sign-in error text.
                String message = ((ApiException) result.getException()).getStatus().getStatusMessage();
                if ((message == null) || message.isEmpty()) {
                    message = getString(R.string.play_services_sign_in_error);
                }
                ErrorSettings.log(getLogTag(), "onActivityResult error: " + message);
                new AlertDialog.Builder(this).setMessage(getString(R.string.play_services_sign_in_error))
                    .setNeutralButton(android.R.string.ok, null).show();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Creation order matters: onStart uses soundPlayer and onResume uses googleSignInClient,
        // so both must be built here before those callbacks run.
        super.onCreate(savedInstanceState);
        ErrorSettings.log(getLogTag(), "onCreate");

        // to play sounds
        soundPlayer = new SoundPlayer(this);

        // so we can change the volume on the volume keys.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // build the sign-in options from the default games sign-in options
        GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build();
        googleSignInClient = GoogleSignIn.getClient(this, signInOptions);

        // setup the pending id handler
        pendingIdTracker = new PendingIdTracker(this);

        CardsApplication.instance.services.stateChanges.observe(this, new StateObserver(this));

        Handler handler = new Handler(Looper.getMainLooper());
        // Runs DelayedTask with code 1 on the main thread 300 ms after this point, not during
        // onCreate itself.
        handler.postDelayed(new DelayedTask(1, this), 300L);
    }

    /**
     * Adds no items itself; it works on whatever the menu holds when it runs, so items added after
     * this call get no action-bar placement or visibility rules.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        optionsMenu = menu;

        // Show as many icon items in the action bar as the screen width allows
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = getResources().getDisplayMetrics().density;
        // Width in dp picks the icon count; for example 1080 px at density 3.0 gives 360 dp, which
        // is not below 360 but is below 440, so up to 3 icons are promoted. Widths of 600 dp and
        // above keep the default of 6.
        float dpWidth = outMetrics.widthPixels / density;

        int maxMenuItems = 6;
        if (dpWidth < 360)
            maxMenuItems = 2;
        else if (dpWidth < 440)
            maxMenuItems = 3;
        else if (dpWidth < 520)
            maxMenuItems = 4;
        else if (dpWidth < 600)
            maxMenuItems = 5;

        // Only items with icons are counted and promoted, in menu order; with a limit of 2 and
        // items [icon, no icon, icon, icon], the first and third are forced into the bar and the
        // fourth keeps its own setting. The loop stops once the limit is reached.
        int itemCount = 0;
        for (int i = 0; i < menu.size(); i++) {
            if (itemCount < maxMenuItems) {               //primary menu items
                MenuItem item = menu.getItem(i);
                if (item.getIcon() != null) {
                    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    itemCount++;
                }
            } else {
                break;
            }
        }

        // If Play Services are unavailable all four games items are hidden; otherwise sign-in and
        // sign-out are shown exclusively, and achievements and leaderboards show when signed in or
        // when offerGamesWhenSignedOut is set.
        boolean signedIn = isSignedIn();
        if (optionsMenu != null) {
            boolean useFeatures = isPlayServicesAvailable();
            // Each item is looked up before use so subclass menus may leave any of the four out.
            if (optionsMenu.findItem(R.id.action_sign_in) != null) {
                optionsMenu.findItem(R.id.action_sign_in).setVisible(useFeatures && !signedIn);
            }
            if (optionsMenu.findItem(R.id.action_sign_out) != null) {
                optionsMenu.findItem(R.id.action_sign_out).setVisible(useFeatures && signedIn);
            }
            if (optionsMenu.findItem(R.id.action_achievements) != null) {
                optionsMenu.findItem(R.id.action_achievements).setVisible(useFeatures && (signedIn || offerGamesWhenSignedOut));
            }
            if (optionsMenu.findItem(R.id.action_leaderboards) != null) {
                optionsMenu.findItem(R.id.action_leaderboards).setVisible(useFeatures && (signedIn || offerGamesWhenSignedOut));
            }
        }

        return true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        LOG.debug("onDestroy");
        // Set after super.onDestroy; nothing in this class reads it.
        destroyed = true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item handled here logs its analytics event first and returns true; unknown items
        // go to super.
        if (item.getItemId() == R.id.action_sign_in) {
            AnalyticsTracker.getInstance().logEvent("menu_play_services_sign_in");
            startSignInIntent();
            return true;
        }
        final int itemId = item.getItemId();
        if (itemId == R.id.action_sign_out) {
            AnalyticsTracker.getInstance().logEvent("menu_play_services_sign_out");

            LOG.debug("playServicesSignOut");
            ErrorSettings.log(getLogTag(), "playServicesSignOut");

            // Sign-out runs only while isSignedIn; SignOutListener receives the result, and the
            // activity-scoped listener is removed by the tasks library when the activity stops.
            if (!isSignedIn()) {
                LOG.debug("signOut called, but not signed in");
            }
            else {
                SignOutListener signOutListener = new SignOutListener(this);
                googleSignInClient.signOut().addOnCompleteListener(this, signOutListener);
            }
            return true;
        }
        if (item.getItemId() == R.id.action_achievements) {
            AnalyticsTracker.getInstance().logEvent("menu_play_services_achievements");

            // isSignedIn guarantees achievementsClient is non-null here; the intent request is
            // asynchronous, with success and failure handled by separate listeners.
            if (isSignedIn()) {
                LOG.debug("doShowAchievements");
                Task<Intent> task = achievementsClient.getAchievementsIntent();
                AchievementsOpener opener = new AchievementsOpener(this);
                task.addOnSuccessListener(opener);
                task.addOnFailureListener(new AchievementsErrorListener(this));
            }
            else {
                // Reachable when signed out only because offerGamesWhenSignedOut kept the item
                // visible; the user is offered sign-in instead.
                showSignInOffer();
            }
            return true;
        }
        if (item.getItemId() == R.id.action_leaderboards) {
            AnalyticsTracker.getInstance().logEvent("menu_play_services_leaderboards");

            if (isSignedIn()) {
                // Same pattern as achievements: the request for the all-leaderboards intent is
                // asynchronous and isSignedIn guarantees the client exists.
                Task<Intent> task = leaderboardsClient.getAllLeaderboardsIntent();
                LeaderboardsOpener opener = new LeaderboardsOpener(this);
                task.addOnSuccessListener(opener);
                task.addOnFailureListener(new LeaderboardsErrorListener(this));
            }
            else {
                showSignInOffer();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause()
    {
        super.onPause();
        ErrorSettings.log(getLogTag(), "onPause");
    }

    @Override
    public void onResume() {
        // Order on each resume: record settings for diagnostics, start silent sign-in, reapply
        // immersive mode, set the background and orientation, then apply any ad change.
        super.onResume();

        ErrorSettings.log(getLogTag(), "onResume");

        // record the current settings for diagnostics
        SoldanorSettings preferences = (SoldanorSettings) CardsApplication.cardsCore;
        ErrorSettings.setValue((GameSettings.EndCondition) preferences.getEnumPreference("gameOverChoice",
                ((GameSettings) preferences.game).seatState, GameSettings.EndCondition::valueOf), "gameOverChoice");
        String defaultHandsToGameOver = Integer.toString(((GameSettings) preferences.game).handsToGameOver);
        // Parsing then reprinting normalises the stored string, so "010" is recorded as "10"; a
        // non-numeric stored value throws NumberFormatException.
        ErrorSettings.setValue(Integer.toString(Integer.parseInt(preferences.prefs.getString("handsToGameOver", defaultHandsToGameOver))), "handsToGameOver");
        String defaultPointsToGameOver = Integer.toString(((GameSettings) preferences.game).pointsToGameOver);
        ErrorSettings.setValue(Integer.toString(Integer.parseInt(preferences.prefs.getString("pointsToGameOver", defaultPointsToGameOver))), "pointsToGameOver");
        ErrorSettings.setValue(preferences.prefs.getString("playerComputerLevels", "3,3,3,3"), "playerComputerLevels");
        ErrorSettings.setValue(preferences.getAdChoice(), "adChoice");
        ErrorSettings.setValue((AppPreferences.ViewHandsType) preferences.getEnumPreference("viewHandsType",
                AppPreferences.defaultViewHandsType, AppPreferences.ViewHandsType::valueOf), "viewHandsType");
        ErrorSettings.setValue(preferences.getAdConsentType(), "adConsentType");
        ErrorSettings.setValue(preferences.getFraction(0.4, "animationSpeedValue"), "animationSpeedValue");
        ErrorSettings.setValue(preferences.getBiddingHintsType(), "biddingHintsType");
        ErrorSettings.setFlag("clickToDismissTrick", preferences.prefs.getBoolean("clickToDismissTrick", false));
        ErrorSettings.setFlag("computerAlwaysAcceptsClaims", preferences.prefs.getBoolean("computerAlwaysAcceptsClaims", false));
        ErrorSettings.setFlag("computerCanClaim", preferences.prefs.getBoolean("computerCanClaim", true));
        ErrorSettings.setFlag("computerClaimsOnFirstTrick", preferences.prefs.getBoolean("computerClaimsOnFirstTrick", false));
        ErrorSettings.setValue(Integer.toString(preferences.getDeckChoice()), "deckChoice");
        ErrorSettings.setValue(preferences.getHandDisplay(), "handDisplay");
        ErrorSettings.setFlag("immersiveMode", preferences.prefs.getBoolean("immersiveMode", true));
        ErrorSettings.setFlag("alwaysAcceptClaims", preferences.prefs.getBoolean("alwaysAcceptClaims", false));
        ErrorSettings.setValue(preferences.getPlayHintsType(), "playHintsType");
        ErrorSettings.setValue(preferences.getScreenOrientation(), "screenOrientation");
        ErrorSettings.setValue(preferences.getSelectCardMethod(), "selectCardMethod");
        ErrorSettings.setValue((AppPreferences.WindowBackgroundType) preferences.getEnumPreference("windowBackground",
                AppPreferences.defaultWindowBackground, AppPreferences.WindowBackgroundType::valueOf), "windowBackground");
        ErrorSettings.setValue(preferences.getPlayReviewMovementType(), "playReviewMovementType");
        ErrorSettings.setFlag("playReviewShowAllHands", preferences.prefs.getBoolean("playReviewShowAllHands", true));
        ErrorSettings.setFlag("showHintMenuItem", preferences.prefs.getBoolean("showHintMenuItem", true));
        ErrorSettings.setFlag("showHandOver", preferences.prefs.getBoolean("showHandOver", true));
        ErrorSettings.setFlag("showUndoMenuItem", preferences.prefs.getBoolean("showUndoMenuItem", true));
        // Recorded as a flag that is true only for YES, so every other highlight type is recorded
        // as false.
        ErrorSettings.setFlag("highlightPlayableCards",
                (AppPreferences.HighlightPlayableType) preferences.getEnumPreference("highlightPlayableCards",
                AppPreferences.defaultHighlightPlayableCards, AppPreferences.HighlightPlayableType::valueOf) == AppPreferences.HighlightPlayableType.YES);
        ErrorSettings.setValue(preferences.getRankSortType(), "rankSortType");
        ErrorSettings.setValue(preferences.getSuitSortType(), "suitSortType");
        ErrorSettings.setValue(preferences.getTrumpLocationType(), "trumpLocationType");
        ErrorSettings.setFlag("handSortingAlternateRedAndBlackSuits", preferences.prefs.getBoolean("handSortingAlternateRedAndBlackSuits", false));
        ErrorSettings.setFlag("soundEffects", preferences.prefs.getBoolean("soundEffects", true));
        ErrorSettings.setFlag("customDealSequence", preferences.prefs.getBoolean("customDealSequence", false));
        ErrorSettings.setValue(preferences.getAutoPlayChoice(), "autoPlayChoice");
        ErrorSettings.setValue((PlayAsDirectionType) preferences.getEnumPreference("playAsDirectionType",
                AppPreferences.defaultPlayAsDirectionType, PlayAsDirectionType::valueOf), "playAsDirectionType");
        ErrorSettings.setValue(preferences.getGameSettings(), "customComputerAi");
        ErrorSettings.setFlag("showMeldPointsDuringBidding", preferences.prefs.getBoolean("showMeldPointsDuringBidding", false));
        ErrorSettings.setValue(preferences.getGameType(), "gameType");
        ErrorSettings.setValue(preferences.getScoringStyle(), "scoringStyleType");
        // Each rule preference below falls back to the matching field of these default rules when
        // the key is unset.
        SoldanorRules rules = SoldanorSettings.defaultSettings;
        ErrorSettings.setValue((SoldanorRules.DeckType) preferences.getEnumPreference("deckType", rules.deckType, SoldanorRules.DeckType::valueOf), "deckType");
        ErrorSettings.setValue((SoldanorRules.DiscardCount) preferences.getEnumPreference("passingType", rules.discardCount, SoldanorRules.DiscardCount::valueOf), "passingType");
        ErrorSettings.setValue((SoldanorRules.LeadSuitRule) preferences.getEnumPreference("initialLeadType", rules.leadSuitRule, SoldanorRules.LeadSuitRule::valueOf), "initialLeadType");
        ErrorSettings.setValue((SoldanorRules.MustBeatRule) preferences.getEnumPreference("followType", rules.mustBeatRule, SoldanorRules.MustBeatRule::valueOf), "followType");
        ErrorSettings.setValue((SoldanorRules.MeldScoreSet) preferences.getEnumPreference("scoringType", rules.meldScoreSet, SoldanorRules.MeldScoreSet::valueOf), "scoringType");
        ErrorSettings.setValue((SoldanorRules.BidLevel) preferences.getEnumPreference("minimumOpeningBidType",
                rules.bidLevel, SoldanorRules.BidLevel::valueOf), "minimumOpeningBidType");
        ErrorSettings.setValue((SoldanorRules.ScoreMultiplier) preferences.getEnumPreference("bidIncrementAfterSixtyType",
                rules.scoreMultiplier, SoldanorRules.ScoreMultiplier::valueOf), "bidIncrementAfterSixtyType");
        ErrorSettings.setValue((SoldanorRules.AskPolicy) preferences.getEnumPreference("surrenderType", rules.askPolicy, SoldanorRules.AskPolicy::valueOf), "surrenderType");
        ErrorSettings.setValue((SoldanorRules.MeldBonus) preferences.getEnumPreference("surrenderOpponentsScoreType",
                rules.meldBonus, SoldanorRules.MeldBonus::valueOf), "surrenderOpponentsScoreType");
        ErrorSettings.setValue((SoldanorRules.ThresholdPoints) preferences.getEnumPreference("shootTheMoonType", rules.thresholdPoints, SoldanorRules.ThresholdPoints::valueOf), "shootTheMoonType");
        ErrorSettings.setValue((SoldanorRules.KittyMode) preferences.getEnumPreference("kittyType", rules.kittyMode, SoldanorRules.KittyMode::valueOf), "kittyType");
        ErrorSettings.setValue((SoldanorRules.WinCondition) preferences.getEnumPreference("goingOverGameScoreType",
                rules.winCondition, SoldanorRules.WinCondition::valueOf), "goingOverGameScoreType");
        // This rule is stored as a boolean and mapped back to the enum; for example, with a YES
        // default and no stored value the default true gives YES.
        boolean marriageRequiredByDefault = rules.requireMarriageInTrump == SoldanorRules.RequireMarriageInTrump.YES;
        ErrorSettings.setValue(!preferences.prefs.getBoolean("requireMarriageInTrumpType", marriageRequiredByDefault)
                ? SoldanorRules.RequireMarriageInTrump.NO : SoldanorRules.RequireMarriageInTrump.YES, "requireMarriageInTrumpType");
        ErrorSettings.setValue((SoldanorRules.BonusPoints) preferences.getEnumPreference("extraKingOrQueenWithRunType",
                rules.bonusPoints, SoldanorRules.BonusPoints::valueOf), "extraKingOrQueenWithRunType");
        // Same boolean-to-enum mapping as the marriage rule: a stored false gives OFF, and a
        // missing value follows the default rule.
        boolean meldBiddingByDefault = rules.meldBidding == SoldanorRules.MeldBidding.ON;
        ErrorSettings.setValue(!preferences.prefs.getBoolean("meldBiddingType", meldBiddingByDefault)
                ? SoldanorRules.MeldBidding.OFF : SoldanorRules.MeldBidding.ON, "meldBiddingType");
        ErrorSettings.setValue((SoldanorRules.ExtraPointsOption) preferences.getEnumPreference("minimumMeldPointsType",
                rules.extraPointsOption, SoldanorRules.ExtraPointsOption::valueOf), "minimumMeldPointsType");
        ErrorSettings.setValue((SoldanorRules.PenaltyAmount) preferences.getEnumPreference("minimumTrickPointsType",
                rules.penaltyAmount, SoldanorRules.PenaltyAmount::valueOf), "minimumTrickPointsType");
        ErrorSettings.setValue((SoldanorRules.ScoringMode) preferences.getEnumPreference("minimumTrickPointsFailedScoreType",
                rules.scoringMode, SoldanorRules.ScoringMode::valueOf), "minimumTrickPointsFailedScoreType");

        LOG.debug("signInSilently");

        // A silent sign-in is attempted on every resume; the activity-scoped listener is dropped
        // by the tasks library if the activity stops before it completes.
        BillingSignInCallback signInListener = new BillingSignInCallback(this);
        googleSignInClient.silentSignIn().addOnCompleteListener(this, signInListener);

        applyImmersiveMode();

        // Update background
        BackgroundHelper backgroundHelper = new BackgroundHelper(this);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        CharSequence[] backgroundValues = backgroundHelper.backgroundValues;
        // The stored background value is matched against backgroundValues, defaulting to the first
        // entry; a value not in the list gives index -1, which is passed through unchanged.
        String value = prefs.getString("windowBackground", backgroundValues[0].toString());
        Drawable drawable = backgroundHelper.getBackground(Arrays.asList(backgroundValues).indexOf(value));
        ImageView imageView = (ImageView) findViewById(R.id.background_image_view);
        // Layouts without a background image view skip this step.
        if (imageView != null) {
            imageView.setImageDrawable(drawable);
        }

        // screen orientation
        AppPreferences appPreferences = CardsApplication.cardsCore;
        // The chosen orientation must have an entry in orientationCodes, since intValue is called
        // on the lookup result without a null check.
        setRequestedOrientation(AppPreferences.orientationCodes.get(appPreferences.getScreenOrientation()).intValue());

        // Runs on every resume, so an ad choice changed while the activity was hidden takes effect
        // when it returns.
        updateAds();
    }

    @Override
    public void onStart() {
        super.onStart();
        ErrorSettings.log(getLogTag(), "onStart");
        SoundPlayer player = soundPlayer;
        (player.mediaPlayer = new MediaPlayer()).setAudioStreamType(AudioManager.STREAM_MUSIC);
    }

    @Override
    public final void onStop() {
        super.onStop();
        ErrorSettings.log(getLogTag(), "onStop");
        SoundPlayer player = soundPlayer;
        // reset, release and then null, so a released player is never reused; the next onStart
        // makes a new one.
        player.mediaPlayer.reset();
        player.mediaPlayer.release();
        player.mediaPlayer = null;
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        LOG.debug(hasFocus, "onWindowFocusChanged {}");

        // Regaining focus, for example after a dialog closes, reapplies the immersive preference.
        if (hasFocus) {
            // hide system menu if we need to.
            applyImmersiveMode();
        }
    }

    @Override
    public final void setSupportProgressBarIndeterminateVisibility(boolean show) {
        // The layout must contain progress_spinner, since there is no null check; GONE also frees
        // the space it took.
        View progress = findViewById(R.id.progress_spinner);
        progress.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public final void adjustToolbarHeight(Toolbar appBar) {

        // in landscape, use a shorter toolbar
        int orientation = CardsApplication.appContext().getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            final TypedArray styledAttributes = getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
            // The default of -1 is returned only if the theme lacks the attribute.
            int actionBarHeight = styledAttributes.getDimensionPixelSize(0, -1);
            styledAttributes.recycle();

            // The toolbar becomes 85% of the action bar height, truncated; for example 168 px
            // gives 142 px, from 142.8.
            final int smallerHeight = (int) (actionBarHeight * 0.85);

            ViewGroup.LayoutParams params = appBar.getLayoutParams();
            params.height = smallerHeight;
            appBar.setLayoutParams(params);

            // re-centre the progress spinner in the shorter toolbar
            final View progressSpinner = findViewById(R.id.progress_spinner);
            if (progressSpinner != null) {
                // Worked example: action bar 168 px and spinner top padding 24 give 120 px of
                // content, so totalPadding is 142 - 120 = 22 and each of top and bottom padding
                // becomes 22 / 4 = 5. A negative total gives 0.
                int actionBarPadding = actionBarHeight - (progressSpinner.getPaddingTop() * 2);
                int totalPadding = smallerHeight - actionBarPadding;
                int paddingTop = (totalPadding > 0) ? (totalPadding / 4) : 0;
                progressSpinner.setPadding(progressSpinner.getPaddingLeft(), paddingTop, progressSpinner.getPaddingRight(), paddingTop);
            }
        }
    }

    public void updateAds() {
        // Acts only when the stored choice differs from the last applied one and adsReady is true;
        // otherwise nothing changes, so a later call retries.
        if ((CardsApplication.cardsCore.getAdChoice() != currentAdChoice) && adsReady) {
            // Without obtained or not-required consent, currentAdChoice is left as is, so the
            // change is applied once consent allows it.
            if ((CardsApplication.cardsCore.getAdConsentType() == AppPreferences.AdConsentType.OBTAINED) || (CardsApplication.cardsCore.getAdConsentType() == AppPreferences.AdConsentType.NOT_REQUIRED)) {
                switch (CardsApplication.cardsCore.getAdChoice()) {
                case REMOVE_ADS:
                    adManager = null;
                    break;

                case BANNER:
                case REWARDED_VIDEO:
                case REWARDED_VIDEO_ALWAYS_SHOW:
                case INTERSTITIAL_WITH_AUDIO:
                // Every ad type other than REMOVE_ADS gets a new InterstitialAdManager; for
                // example switching from BANNER to INTERSTITIAL builds a fresh one, and repeating
                // the same choice builds none.
                case INTERSTITIAL: {
                    InterstitialAdManager newAdManager = new InterstitialAdManager(this);
                    // The new manager is marked initialized and asked for an interstitial before
                    // it replaces adManager.
                    newAdManager.initialized = true;
                    newAdManager.requestInterstitial();
                    adManager = newAdManager;
                    break;
                }

                // Any other choice leaves adManager unchanged, but currentAdChoice is still
                // updated below, so it is not retried.
                default:
                    break;
                }

                currentAdChoice = CardsApplication.cardsCore.getAdChoice();
            }
        }
    }

    public final void showSignInOffer() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.offer_sign_in_title);
        // Yes runs DialogActionListener with code 1 on this activity; No only dismisses the
        // dialog.
        builder.setPositiveButton(R.string.generic_yes, new DialogActionListener(1, this));
        builder.setNegativeButton(R.string.generic_no, new DismissClickListener(1));
        builder.setMessage(R.string.offer_sign_in_prompt);
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
