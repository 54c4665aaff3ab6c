package com.briteren.android.cards;

import achievements.AchievementsErrorListener;

import api.Api;
import api.ApiException;
import api.GoogleApi;

import apiinternal.OptionalPendingResultImpl;
import apiinternal.TaskApiCall;

import app.ui.CardsApplication;
import app.ui.DialogActionListener;
import app.ui.DismissClickListener;
import app.GameOverParser;
import app.OpeningBidParser;
import app.ui.PendingIdTracker;
import app.SilentSignInListener;
import app.ui.SoundPlayer;

import background.BackgroundHelper;

import callbacks.AchievementsOpener;
import callbacks.FollowParser;
import callbacks.IndexParser;
import callbacks.LeadParser;
import callbacks.OptionParser;
import callbacks.ScoringParser;
import callbacks.SignOutListener;
import callbacks.TrickPointsParser;
import callbacks.ValueParser;

import common.Objects;
import common.Preconditions;

import diagnostics.ErrorSettings;

import app.game.state.GameSettings;

import games.AchievementsClient;
import games.GamesClient;
import games.LeaderboardsClient;

import gamesapi.Games;

import leaderboards.LeaderboardsOpener;

import listeners.LeaderboardsErrorListener;
import listeners.SurrenderParser;

import logging.Logger;
import logging.LoggerFactory;

import observers.StateObserver;

import parsers.BidIncrementParser;
import parsers.ChoiceParser;
import parsers.MeldPointsParser;
import parsers.PassingParser;

import soldanor.SoldanorPreferences;

import pointparsers.MinTrickParser;

import ruleparsers.ExtraKingParser;
import ruleparsers.SurrenderScoreParser;

import bridge.SoldanorRules;

import seating.PlayAsDirectionType;

import signin.GoogleSignInClient;
import signin.GoogleSignInResult;

import tasks.DelayedTask;

import android.accounts.Account;
import android.app.AlertDialog;
import android.content.Context;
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

import androidx.appcompat.app.AlertController;
import androidx.appcompat.widget.Toolbar;

import b5.k_2;
import b5.x;
import b5.y_2;
import b5.z;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.internal.ads.z9_2;

import com.briteren.android.cards.layout.AnalyticsTracker;
import com.briteren.android.soldanor.R;

import f3.l0_2;

import t3.p_2;
import t3.q_2;

import w3.c0_2;

import y3.d0_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public abstract class BaseSignInActivity extends e.d {
    public static final Logger LOG = LoggerFactory.getLogger(BaseSignInActivity.class);

    public Menu optionsMenu;

    public InterstitialAdManager adManager;

    public SoundPlayer soundPlayer;

    // Pending ID tracker
    public PendingIdTracker pendingIdTracker;
    public GoogleSignInClient googleSignInClient;
    public AchievementsClient achievementsClient;
    public LeaderboardsClient leaderboardsClient;

    // show the achievements and leaderboards items even when not signed in
    public boolean offerGamesWhenSignedOut = true;

    public AppPreferences.AdChoiceType currentAdChoice = null;

    public boolean destroyed = false;

    public boolean adsReady = false;

    /**
     * This is the prefix on every ErrorSettings log line from this class.
     */
    public String getLogTag() {
        return "AppPreferencesActivity: ";
    }

    public final void showSignInError(Exception e, String taskName)
    {
        // The status code is 0 for anything that is not an ApiException.
        int statusCode = e instanceof ApiException ? ((ApiException) e).p.q : 0;

        // log the exception
        ErrorSettings.log(getLogTag(), getString(R.string.play_services_debug_status_exception_error, taskName, Integer.valueOf(statusCode), e));

        // present user-friendly error message
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        AlertController.AlertParams ap = builder.a;
        // The user always sees the same generic message. The task name and status go only to the
        // log.
        ap.f = ap.a.getText(R.string.play_services_leaderboard_achievement_error);
        AlertController.AlertParams buttonParams = builder.a;
        buttonParams.k = buttonParams.a.getText(android.R.string.ok);
        buttonParams.l = null;
        builder.a().show();
    }

    public final void removeSelectedHand(long id)
    {
        // An id is looked for first among pending ids and then among scheduled ids. Only a removal
        // from the scheduled set triggers update(), and an id present in both sets loses only its
        // pending entry.
        PendingIdTracker tracker = pendingIdTracker;
        HashSet pendingIds = tracker.pendingIds;
        if (pendingIds.contains(id)) {
            pendingIds.remove(id);
        } else {
            HashSet scheduledIds = tracker.scheduledIds;
            if (scheduledIds.contains(id)) {
                scheduledIds.remove(id);
                tracker.update();
            }
        }
    }

    public final boolean isPlayServicesAvailable() {
        return u3.e_2.d.d(this) == 0;
    }

    public final boolean isSignedIn() {
        // Both clients must exist as well as a stored account. After onPlayServicesDisconnected
        // this returns false even if an account is still stored.
        if (achievementsClient != null && leaderboardsClient != null) {
            q_2 storage = q_2.a(this);
            GoogleSignInAccount account;
            synchronized (storage) {
                account = storage.b;
            }
            if (account != null) {
                return true;
            }
        }
        return false;
    }

    public void onSignInReady() {
    }

    public final void onPlayServicesConnected(GoogleSignInAccount a) {
        LOG.debug("onPlayServicesConnected -- google play apis");
        ErrorSettings.log(getLogTag(), "onPlayServicesConnected");

        // Checked before the clients are built, so a null account leaves the old clients
        // untouched.
        if (a == null) {
            throw new NullPointerException("GoogleSignInAccount must not be null");
        }
        achievementsClient = new AchievementsClient(this, Games.a(a));
        leaderboardsClient = new LeaderboardsClient(this, Games.a(a));

        q_2 storage = q_2.a(this);
        GoogleSignInAccount account;
        synchronized (storage) {
            account = storage.b;
        }
        // The account is read again from storage. If storage holds none, this throws even though a
        // non-null account was passed in.
        Preconditions.i(account, "GoogleSignInAccount must not be null");

        GoogleApi gamesClient = new GamesClient(this, Games.a(account));
        final View view = findViewById(android.R.id.content);
        // show the games popups over the content view
        TaskApiCall.Builder builder = new TaskApiCall.Builder<>();
        builder.a = new k3.g_2(view);
        builder.d = 6617;
        gamesClient.d(1, builder.a());

        // This rebuilds the menu, so the sign-in, sign-out and games items are re-evaluated
        // against the new clients.
        onConnectionStateChanged();
    }

    public void onConnectionStateChanged() {
        ErrorSettings.log(getLogTag(), "onPlayServicesConnectionStateChange");
        invalidateOptionsMenu();
    }

    public final void onPlayServicesDisconnected() {
        LOG.debug("onPlayServicesDisconnected");
        ErrorSettings.log(getLogTag(), "onPlayServicesDisconnected");

        achievementsClient = null;
        leaderboardsClient = null;

        onConnectionStateChanged();
    }

    public void setRemoveAdsChoice(boolean state) {
        if (state) {
            // Passing false changes the choice only when it is REMOVE_ADS, which becomes
            // INTERSTITIAL_WITH_AUDIO. Any other choice is kept.
            CardsApplication.cardsCore.prefs.edit().putString("adChoice", AppPreferences.AdChoiceType.REMOVE_ADS.toString()).apply();
        }
        else if (CardsApplication.cardsCore.getAdChoice() == AppPreferences.AdChoiceType.REMOVE_ADS) {
            CardsApplication.cardsCore.prefs.edit().putString("adChoice", AppPreferences.AdChoiceType.INTERSTITIAL_WITH_AUDIO.toString()).apply();
        }
    }

    public final void startSignInIntent() {
        GoogleSignInOptions options = GoogleSignInOptions.B;
        Preconditions.h(options);
        GoogleSignInClient googleSignInClient = new GoogleSignInClient(/* activity= */ this, options);

        int optionsType = googleSignInClient.f();
        // The intent depends on f(): 3 (modeIndex 2) gives the APPAUTH action, 4 (modeIndex 3)
        // gives the plain intent, and any other nonzero value gives the NO_IMPL action.
        int modeIndex = optionsType - 1;
        // throw null raises a NullPointerException, so an f() of 0 never reaches
        // startActivityForResult.
        if (optionsType == 0) {
            throw null;
        }
        Api.ApiOptions apiOptions = googleSignInClient.d_3;
        Context applicationContext = googleSignInClient.a;
        Intent intent;
        if (modeIndex != 2) {
            if (modeIndex != 3) {
                GoogleSignInOptions googleSignInOptions = (GoogleSignInOptions) apiOptions;
                Object[] objects = new Object[0];
                p_2.a.a("getNoImplementationSignInIntent()", objects);
                intent = p_2.a(applicationContext, googleSignInOptions);
                intent.setAction("com.google.android.gms.auth.NO_IMPL");
            } else {
                intent = p_2.a(applicationContext, (GoogleSignInOptions) apiOptions);
            }
        } else {
            GoogleSignInOptions googleSignInOptions1 = (GoogleSignInOptions) apiOptions;
            Object[] objects1 = new Object[0];
            p_2.a.a("getFallbackSignInIntent()", objects1);
            intent = p_2.a(applicationContext, googleSignInOptions1);
            intent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
        }

        // The request code must stay equal to the one checked in onActivityResult, or the result
        // is never handled.
        startActivityForResult(intent, 9001);
    }

    public final void applyImmersiveMode() {
        final boolean immersive = CardsApplication.cardsCore.prefs.getBoolean("immersiveMode", true);

        final int immersiveFlags = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        // Only the immersive bits are set or cleared. Other visibility flags already on the decor
        // view are preserved.
        int uiOptions = getWindow().getDecorView().getSystemUiVisibility();
        if (immersive) {
            uiOptions |= immersiveFlags;
        }
        else {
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
        if (requestCode == 9001) {
            GoogleSignInResult result;
            // With no result intent the sign-in counts as failed. With an account extra it counts
            // as success whatever the status extra holds. Without one, the status extra is used,
            // or the default if that extra is missing too.
            if (intent == null) {
                result = new GoogleSignInResult(null, Status.w);
            } else {
                Status status = (Status) intent.getParcelableExtra("googleSignInStatus");
                GoogleSignInAccount account = (GoogleSignInAccount) intent.getParcelableExtra("googleSignInAccount");
                if (account == null) {
                    result = new GoogleSignInResult(null, status == null ? Status.w : status);
                } else {
                    result = new GoogleSignInResult(account, Status.u);
                }
            }
            Status resultStatus = result.p;
            // A q of zero or less is treated as success. Anything positive clears both clients
            // before the dialog is shown.
            if (resultStatus.q <= 0) {
                onPlayServicesConnected(result.q);
            }
            else {
                onPlayServicesDisconnected();
                // The message is only written to the log. The dialog always shows the generic
                // sign-in error string.
                String message = resultStatus.r;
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
        super.onCreate(savedInstanceState);
        ErrorSettings.log(getLogTag(), "onCreate");

        // to play sounds
        soundPlayer = new SoundPlayer(this);

        // so we can change the volume on the volume keys.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // build the sign-in options from the default games sign-in options
        GoogleSignInOptions defaultOptions = GoogleSignInOptions.B;
        new HashSet<>();
        new HashMap<>();
        Preconditions.h(defaultOptions);
        HashSet scopes = new HashSet<>(defaultOptions.q);
        boolean serverAuthRequested = defaultOptions.t;
        boolean forceRefresh = defaultOptions.u;
        boolean idTokenRequested = defaultOptions.s;
        String serverClientId = defaultOptions.v;
        Account account = defaultOptions.r;
        String hostedDomain = defaultOptions.w;
        HashMap extensions = GoogleSignInOptions.R0(defaultOptions.x);
        String sessionId = defaultOptions.y;
        // If scope E is present, scope D is dropped, so the two never appear together.
        if (scopes.contains(GoogleSignInOptions.E)) {
            Scope scope = GoogleSignInOptions.D;
            if (scopes.contains(scope)) {
                scopes.remove(scope);
            }
        }
        // Scope C is added whenever s is set and either no account is fixed or any scopes remain.
        if (idTokenRequested && (account == null || !scopes.isEmpty())) {
            scopes.add(GoogleSignInOptions.C);
        }
        GoogleSignInOptions signInOptions = new GoogleSignInOptions(3, new ArrayList<Scope>(scopes), account, idTokenRequested,
                serverAuthRequested, forceRefresh, serverClientId, hostedDomain, extensions, sessionId);
        googleSignInClient = new GoogleSignInClient(this, signInOptions);

        // setup the pending id handler
        pendingIdTracker = new PendingIdTracker(this);

        // Observing with this activity as owner ties the observer to its lifecycle.
        CardsApplication.instance.services.stateChanges.observe(this, new StateObserver(this));

        Handler handler = new Handler(Looper.getMainLooper());
        // This runs on the main thread 300 ms after onCreate.
        handler.postDelayed(new DelayedTask(1, this), 300L);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        optionsMenu = menu;

        // Show as many icon items in the action bar as the screen width allows
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = getResources().getDisplayMetrics().density;
        // Width in dp decides how many icon items are pinned to the action bar. For example, 1080
        // px at density 2.625 is about 411 dp, which allows 3.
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

        int itemCount = 0;
        for (int i = 0; i < menu.size(); i++) {
            if (itemCount < maxMenuItems) {               //primary menu items
                MenuItem item = menu.getItem(i);
                // Items without an icon are skipped and do not count toward the limit. The loop
                // stops once the limit is reached and leaves the rest as they are.
                if (item.getIcon() != null) {
                    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    itemCount++;
                }
            } else {
                break;
            }
        }

        boolean signedIn = isSignedIn();
        // When Play Services is unavailable all four items are hidden. Achievements and
        // leaderboards also stay visible while signed out if offerGamesWhenSignedOut is set.
        if (optionsMenu != null) {
            boolean useFeatures = isPlayServicesAvailable();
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
        // Set after super.onDestroy() and never cleared.
        destroyed = true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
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

            // Sign-out is started only while isSignedIn() is true. Otherwise the item is consumed
            // with only a log line.
            if (!isSignedIn()) {
                LOG.debug("signOut called, but not signed in");
            }
            else {
                z task = googleSignInClient.e();
                SignOutListener signOutListener = new SignOutListener(this);
                b5.q_2 completeListener = new b5.q_2<>(k_2.a, signOutListener);
                task.b.a(completeListener);
                y_2.i(this).j(completeListener);
                task.s();
            }
            return true;
        }
        if (item.getItemId() == R.id.action_achievements) {
            AnalyticsTracker.getInstance().logEvent("menu_play_services_achievements");

            // While signed out, the item offers sign-in instead of opening the games screen.
            if (isSignedIn()) {
                LOG.debug("doShowAchievements");
                GoogleApi client = achievementsClient;
                TaskApiCall.Builder builder = new TaskApiCall.Builder<>();
                builder.a = a0.k_2.p;
                builder.d = 6601;
                z task = client.d(0, builder.a());
                AchievementsOpener opener = new AchievementsOpener(this);
                x executor = k_2.a;
                task.d(executor, opener);
                task.c(executor, new AchievementsErrorListener(this));
            }
            else {
                showSignInOffer();
            }
            return true;
        }
        if (item.getItemId() == R.id.action_leaderboards) {
            AnalyticsTracker.getInstance().logEvent("menu_play_services_leaderboards");

            // This follows the same rule as achievements: signed out leads to the sign-in offer.
            if (isSignedIn()) {
                GoogleApi client = leaderboardsClient;
                TaskApiCall.Builder builder = new TaskApiCall.Builder<>();
                builder.a = z9_2.G;
                builder.d = 6630;
                z task = client.d(0, builder.a());
                LeaderboardsOpener opener = new LeaderboardsOpener(this);
                x executor = k_2.a;
                task.d(executor, opener);
                task.c(executor, new LeaderboardsErrorListener(this));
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
        super.onResume();

        ErrorSettings.log(getLogTag(), "onResume");

        // record the current settings for diagnostics
        SoldanorPreferences preferences = (SoldanorPreferences) CardsApplication.cardsCore;
        ErrorSettings.setValue((GameSettings.GameOverChoice) preferences.getEnumValue("gameOverChoice",
                ((GameSettings) preferences.gameSettings).gameOverChoice, new GameOverParser(0)), "gameOverChoice");
        String defaultHandsToGameOver = Integer.toString(((GameSettings) preferences.gameSettings).handsToGameOver);
        // The stored string is parsed and printed again, so "07" is recorded as "7". A non-numeric
        // stored value throws NumberFormatException.
        ErrorSettings.setValue(Integer.toString(Integer.parseInt(preferences.prefs.getString("handsToGameOver", defaultHandsToGameOver))), "handsToGameOver");
        String defaultPointsToGameOver = Integer.toString(((GameSettings) preferences.gameSettings).pointsToGameOver);
        ErrorSettings.setValue(Integer.toString(Integer.parseInt(preferences.prefs.getString("pointsToGameOver", defaultPointsToGameOver))), "pointsToGameOver");
        ErrorSettings.setValue(preferences.prefs.getString("playerComputerLevels", "3,3,3,3"), "playerComputerLevels");
        ErrorSettings.setValue(preferences.getAdChoice(), "adChoice");
        ErrorSettings.setValue((AppPreferences.ViewHandsType) preferences.getEnumValue("viewHandsType",
                AppPreferences.defaultViewHandsType, new ValueParser(2)), "viewHandsType");
        ErrorSettings.setValue(preferences.getAdConsentType(), "adConsentType");
        ErrorSettings.setValue(preferences.getDoubleValue(0.4, "animationSpeedValue"), "animationSpeedValue");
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
        ErrorSettings.setValue((AppPreferences.WindowBackgroundType) preferences.getEnumValue("windowBackground",
                AppPreferences.defaultWindowBackground, new ChoiceParser(2)), "windowBackground");
        ErrorSettings.setValue(preferences.getPlayReviewMovementType(), "playReviewMovementType");
        ErrorSettings.setFlag("playReviewShowAllHands", preferences.prefs.getBoolean("playReviewShowAllHands", true));
        ErrorSettings.setFlag("showHintMenuItem", preferences.prefs.getBoolean("showHintMenuItem", true));
        ErrorSettings.setFlag("showHandOver", preferences.prefs.getBoolean("showHandOver", true));
        ErrorSettings.setFlag("showUndoMenuItem", preferences.prefs.getBoolean("showUndoMenuItem", true));
        ErrorSettings.setFlag("highlightPlayableCards",
                (AppPreferences.HighlightPlayableCardsType) preferences.getEnumValue("highlightPlayableCards",
                AppPreferences.defaultHighlightPlayableCards, new IndexParser(2)) == AppPreferences.HighlightPlayableCardsType.YES);
        ErrorSettings.setValue(preferences.getRankSortType(), "rankSortType");
        ErrorSettings.setValue(preferences.getSuitSortType(), "suitSortType");
        ErrorSettings.setValue(preferences.getTrumpLocationType(), "trumpLocationType");
        ErrorSettings.setFlag("handSortingAlternateRedAndBlackSuits", preferences.prefs.getBoolean("handSortingAlternateRedAndBlackSuits", false));
        ErrorSettings.setFlag("soundEffects", preferences.prefs.getBoolean("soundEffects", true));
        ErrorSettings.setFlag("customDealSequence", preferences.prefs.getBoolean("customDealSequence", false));
        ErrorSettings.setValue(preferences.getAutoPlayChoice(), "autoPlayChoice");
        ErrorSettings.setValue((PlayAsDirectionType) preferences.getEnumValue("playAsDirectionType",
                AppPreferences.defaultPlayAsDirectionType, new OptionParser(2)), "playAsDirectionType");
        ErrorSettings.setValue(preferences.getCustomComputerAi(), "customComputerAi");
        ErrorSettings.setFlag("showMeldPointsDuringBidding", preferences.prefs.getBoolean("showMeldPointsDuringBidding", false));
        ErrorSettings.setValue(preferences.getGameType(), "gameType");
        ErrorSettings.setValue(preferences.getScoringStyleType(), "scoringStyleType");
        SoldanorRules rules = SoldanorPreferences.defaultRules;
        ErrorSettings.setValue((SoldanorRules.DeckType) preferences.getEnumValue("deckType", rules.deckType, new OptionParser(3)), "deckType");
        ErrorSettings.setValue((SoldanorRules.PassingType) preferences.getEnumValue("passingType", rules.passingType, new PassingParser(2)), "passingType");
        ErrorSettings.setValue((SoldanorRules.InitialLeadType) preferences.getEnumValue("initialLeadType", rules.initialLeadType, new LeadParser(3)), "initialLeadType");
        ErrorSettings.setValue((SoldanorRules.FollowType) preferences.getEnumValue("followType", rules.followType, new FollowParser(2)), "followType");
        ErrorSettings.setValue((SoldanorRules.ScoringType) preferences.getEnumValue("scoringType", rules.scoringType, new ScoringParser(3)), "scoringType");
        ErrorSettings.setValue((SoldanorRules.MinimumOpeningBidType) preferences.getEnumValue("minimumOpeningBidType",
                rules.minimumOpeningBidType, new OpeningBidParser(1)), "minimumOpeningBidType");
        ErrorSettings.setValue((SoldanorRules.BidIncrementAfterSixtyType) preferences.getEnumValue("bidIncrementAfterSixtyType",
                rules.bidIncrementAfterSixtyType, new BidIncrementParser(2)), "bidIncrementAfterSixtyType");
        ErrorSettings.setValue((SoldanorRules.SurrenderType) preferences.getEnumValue("surrenderType", rules.surrenderType, new SurrenderParser(2)), "surrenderType");
        ErrorSettings.setValue((SoldanorRules.SurrenderOpponentsScoreType) preferences.getEnumValue("surrenderOpponentsScoreType",
                rules.surrenderOpponentsScoreType, new SurrenderScoreParser(2)), "surrenderOpponentsScoreType");
        ErrorSettings.setValue((SoldanorRules.ShootTheMoonType) preferences.getEnumValue("shootTheMoonType", rules.shootTheMoonType, new ChoiceParser(3)), "shootTheMoonType");
        ErrorSettings.setValue((SoldanorRules.KittyType) preferences.getEnumValue("kittyType", rules.kittyType, new IndexParser(3)), "kittyType");
        ErrorSettings.setValue((SoldanorRules.GoingOverGameScoreType) preferences.getEnumValue("goingOverGameScoreType",
                rules.goingOverGameScoreType, new ValueParser(3)), "goingOverGameScoreType");
        boolean marriageRequiredByDefault = rules.requireMarriageInTrumpType == SoldanorRules.RequireMarriageInTrumpType.YES;
        // This rule is stored as a boolean and mapped to the enum here. The default is true only
        // when the default rule is YES.
        ErrorSettings.setValue(!preferences.prefs.getBoolean("requireMarriageInTrumpType", marriageRequiredByDefault)
                ? SoldanorRules.RequireMarriageInTrumpType.NO : SoldanorRules.RequireMarriageInTrumpType.YES, "requireMarriageInTrumpType");
        ErrorSettings.setValue((SoldanorRules.ExtraKingOrQueenWithRunType) preferences.getEnumValue("extraKingOrQueenWithRunType",
                rules.extraKingOrQueenWithRunType, new ExtraKingParser(2)), "extraKingOrQueenWithRunType");
        boolean meldBiddingByDefault = rules.meldBiddingType == SoldanorRules.MeldBiddingType.ON;
        // This is stored as a boolean like the marriage rule, and mapped to ON or OFF.
        ErrorSettings.setValue(!preferences.prefs.getBoolean("meldBiddingType", meldBiddingByDefault)
                ? SoldanorRules.MeldBiddingType.OFF : SoldanorRules.MeldBiddingType.ON, "meldBiddingType");
        ErrorSettings.setValue((SoldanorRules.MinimumMeldPointsType) preferences.getEnumValue("minimumMeldPointsType",
                rules.minimumMeldPointsType, new MeldPointsParser(2)), "minimumMeldPointsType");
        ErrorSettings.setValue((SoldanorRules.MinimumTrickPointsType) preferences.getEnumValue("minimumTrickPointsType",
                rules.minimumTrickPointsType, new MinTrickParser(3)), "minimumTrickPointsType");
        ErrorSettings.setValue((SoldanorRules.MinimumTrickPointsFailedScoreType) preferences.getEnumValue("minimumTrickPointsFailedScoreType",
                rules.minimumTrickPointsFailedScoreType, new TrickPointsParser(4)), "minimumTrickPointsFailedScoreType");

        LOG.debug("signInSilently");

        GoogleSignInClient client = googleSignInClient;
        c0_2 apiClient = client.h;
        Context context = client.a;
        GoogleSignInOptions options = client.d_3;
        // f() == 3 means no silent attempt is made: the task completes with a Status(4, null)
        // result and no account.
        boolean noImplementation = client.f() == 3;
        l0_2 signInLog = p_2.a;
        signInLog.a("silentSignIn()");
        signInLog.a("getEligibleSavedSignInResult()");
        Preconditions.h(options);
        q_2 storage = q_2.a(context);
        GoogleSignInOptions savedOptions;
        synchronized (storage) {
            savedOptions = storage.c;
        }
        // reuse the saved sign-in when it covers the requested options and has not expired
        GoogleSignInResult savedResult;
        if (savedOptions != null) {
            Account savedAccount = savedOptions.r;
            Account requestedAccount = options.r;
            // A saved sign-in qualifies only if all of these hold: both accounts are null or
            // equal, options.t is false, and either options.s is off or saved s is on with an
            // equal v. The saved scopes must also contain every requested scope, so a request for
            // one more scope skips the saved result.
            if ((savedAccount == null ? requestedAccount == null : savedAccount.equals(requestedAccount)) && !options.t
                    && ((!options.s || savedOptions.s && Objects.a(options.v, savedOptions.v))
                    && new HashSet<>(new ArrayList(savedOptions.q)).containsAll(new HashSet<>(new ArrayList(options.q))))) {
                q_2 accountStorage = q_2.a(context);
                GoogleSignInAccount signedInAccount;
                synchronized (accountStorage) {
                    signedInAccount = accountStorage.b;
                }
                // The saved account is reused only while its w, read in seconds, is more than 300
                // s ahead of the clock. For example, with w = 1,000,000 it is reused only while
                // now < 999,700; after that a fresh silent sign-in runs.
                if (signedInAccount != null && System.currentTimeMillis() / 1000L < signedInAccount.w - 300L) {
                    savedResult = new GoogleSignInResult(signedInAccount, Status.u);
                } else {
                    savedResult = null;
                }
            } else {
                savedResult = null;
            }
        } else {
            savedResult = null;
        }
        OptionalPendingResultImpl pendingResult;
        if (savedResult != null) {
            signInLog.a("Eligible saved sign in result found");
            BasePendingResult result = new v3.n_2<>(apiClient);
            result.g(savedResult);
            pendingResult = new OptionalPendingResultImpl<>(result);
        } else if (noImplementation) {
            GoogleSignInResult failedResult = new GoogleSignInResult(null, new Status(4, null));
            BasePendingResult result = new v3.n_2<>(apiClient);
            result.g(failedResult);
            pendingResult = new OptionalPendingResultImpl<>(result);
        } else {
            signInLog.a("trySilentSignIn()");
            t3.j_2 silentSignIn = new t3.j_2(apiClient, context, options);
            apiClient.a(silentSignIn);
            pendingResult = new OptionalPendingResultImpl<>(silentSignIn);
        }
        com.google.android.gms.internal.ads.w_2 resultConverter = GoogleSignInClient.k;
        b5.j_2 completionSource = new b5.j_2<>();
        pendingResult.c(new d0_2(pendingResult, completionSource, resultConverter));
        z signInTask = completionSource.a;
        SilentSignInListener signInListener = new SilentSignInListener(this);
        b5.q_2 completeListener = new b5.q_2<>(k_2.a, signInListener);
        // The listener is added to the task and also registered with y_2 for this activity.
        signInTask.b.a(completeListener);
        y_2.i(this).j(completeListener);
        signInTask.s();

        // This is applied on every resume, so a changed immersiveMode preference takes effect on
        // return.
        applyImmersiveMode();

        // Update background
        BackgroundHelper backgroundHelper = new BackgroundHelper(this);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        CharSequence[] backgroundValues = backgroundHelper.backgroundValues;
        String value = prefs.getString("windowBackground", backgroundValues[0].toString());
        // indexOf gives -1 when the stored value is not among backgroundValues, and that -1 is
        // passed on as is.
        Drawable drawable = backgroundHelper.getBackground(Arrays.asList(backgroundValues).indexOf(value));
        ImageView imageView = (ImageView) findViewById(R.id.background_image_view);
        // The background is set only in layouts that contain background_image_view.
        if (imageView != null) {
            imageView.setImageDrawable(drawable);
        }

        // screen orientation
        AppPreferences appPreferences = CardsApplication.cardsCore;
        // get returns null for an orientation with no code, and intValue() then throws
        // NullPointerException.
        setRequestedOrientation(AppPreferences.orientationCodes.get(appPreferences.getScreenOrientation()).intValue());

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
        // This assumes onStart ran first. Otherwise mediaPlayer is null here.
        player.mediaPlayer.reset();
        player.mediaPlayer.release();
        player.mediaPlayer = null;
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        LOG.debug(hasFocus, "onWindowFocusChanged {}");

        // This is applied only when focus is gained. Losing focus leaves the flags as they are.
        if (hasFocus) {
            // hide system menu if we need to.
            applyImmersiveMode();
        }
    }

    @Override
    public final void v(boolean show) {
        View progress = findViewById(R.id.progress_spinner);
        // The layout must contain progress_spinner, because a missing view makes this throw.
        progress.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public final void adjustToolbarHeight(Toolbar appBar) {

        // in landscape, use a shorter toolbar
        int orientation = CardsApplication.getGlobalContext().getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            final TypedArray styledAttributes = getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
            // If the theme lacks actionBarSize, -1 is returned, and the height becomes 0 after
            // scaling and truncation.
            int actionBarHeight = styledAttributes.getDimensionPixelSize(0, -1);
            styledAttributes.recycle();

            // The landscape toolbar is 85% of the action bar size, truncated. For example, 168 px
            // becomes 142 px.
            final int smallerHeight = (int) (actionBarHeight * 0.85);

            ViewGroup.LayoutParams params = appBar.getLayoutParams();
            params.height = smallerHeight;
            appBar.setLayoutParams(params);

            // re-centre the progress spinner in the shorter toolbar
            final View progressSpinner = findViewById(R.id.progress_spinner);
            if (progressSpinner != null) {
                // For example, with a 168 px bar, 142 px toolbar and 24 px top padding: 168 - 48 =
                // 120, 142 - 120 = 22, and 22 / 4 = 5 px padding top and bottom. A non-positive
                // remainder gives 0.
                int actionBarPadding = actionBarHeight - (progressSpinner.getPaddingTop() * 2);
                int totalPadding = smallerHeight - actionBarPadding;
                int paddingTop = (totalPadding > 0) ? (totalPadding / 4) : 0;
                progressSpinner.setPadding(progressSpinner.getPaddingLeft(), paddingTop, progressSpinner.getPaddingRight(), paddingTop);
            }
        }
    }

    public void updateAds() {
        // Nothing happens until adsReady is set. currentAdChoice starts null, so the first call
        // after that always proceeds.
        if ((CardsApplication.cardsCore.getAdChoice() != currentAdChoice) && adsReady) {
            // Without obtained or not-required consent, currentAdChoice is left unchanged, so the
            // change is tried again on a later call.
            if ((CardsApplication.cardsCore.getAdConsentType() == AppPreferences.AdConsentType.OBTAINED) || (CardsApplication.cardsCore.getAdConsentType() == AppPreferences.AdConsentType.NOT_REQUIRED)) {
                switch (CardsApplication.cardsCore.getAdChoice()) {
                case REMOVE_ADS:
                    adManager = null;
                    break;

                case BANNER:
                case REWARDED_VIDEO:
                case REWARDED_VIDEO_ALWAYS_SHOW:
                case INTERSTITIAL_WITH_AUDIO:
                // Every choice except REMOVE_ADS gets a newly loaded interstitial manager that
                // replaces the previous one.
                case INTERSTITIAL: {
                    InterstitialAdManager newAdManager = new InterstitialAdManager(this);
                    newAdManager.enabled = true;
                    newAdManager.load();
                    adManager = newAdManager;
                    break;
                }

                default:
                    break;
                }

                // This is recorded even on the default branch, so an unlisted choice leaves
                // adManager as it was and is not retried.
                currentAdChoice = CardsApplication.cardsCore.getAdChoice();
            }
        }
    }

    public final void showSignInOffer() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.offer_sign_in_title);
        builder.setPositiveButton(R.string.generic_yes, new DialogActionListener(1, this));
        builder.setNegativeButton(R.string.generic_no, new DismissClickListener(1));
        builder.setMessage(R.string.offer_sign_in_prompt);
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
