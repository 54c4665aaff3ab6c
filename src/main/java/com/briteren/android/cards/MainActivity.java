/*
 * Abstract main menu screen of the card game, configured by a GameScreenConfig that subclasses
 * pass in. onCreate wires buttons, the toolbar and spinners. onStart and connection changes drive
 * the delayed LoadingScreen through setPlayServicesState, and refreshUi re-syncs the menu,
 * spinners, images and button visibility with stored preferences on resume and after sign-in or
 * ads changes. A launch intent whose data carries an "s" query parameter becomes dealSequenceId
 * and is forwarded to the game activity. The options menu routes to statistics, the remove-ads
 * purchase, the settings handler and a reset dialog.
 */
package com.briteren.android.cards;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.ui.ActionClickListener;
import app.ui.CancelClickListener;
import app.ui.CancelListener;
import app.ui.CardsApplication;
import app.ui.ErrorDialog;
import app.ui.GameScreenConfig;
import app.ui.MultiClickListener;
import app.ui.NewGameClickListener;
import app.ui.OnGameActionListener;
import app.ui.OpenDevSettingsListener;
import app.ui.ResetGameListener;

import com.briteren.android.cards.layout.AnalyticsTracker;
import com.briteren.android.soldanor.R;

import app.game.state.GameSettings;

import bridge.SoldanorRules;

import com.google.android.gms.common.GoogleApiAvailability;

import logging.Logger;

import menus.SettingsMenuHandler;

import app.soldanor.play.SoldanorSettings;

import app.tasks.UiTask;

public abstract class MainActivity extends BaseSignInActivity {

    public static final Logger LOG3 = Logger.getLogger(MainActivity.class);

    /**
     * Supplies the game activity class, the spinner binders, the two drawables, the animated flag
     * and the settings activity used throughout.
     */
    public final GameScreenConfig activityConfig;

    /**
     * Created as a field initializer because the inner class needs the enclosing activity for
     * findViewById.
     */
    public final LoadingScreen loadingScreen = new LoadingScreen();

    /**
     * Holds the parsed "s" value of the last handled intent, or null when there is no link or
     * parsing fails.
     */
    public Long dealSequenceId;

    public MainActivity(GameScreenConfig activityConfig) {
        this.activityConfig = activityConfig;
    }

    @Override
    public final String getLogTag() {
        return "MainActivity: ";
    }

    @Override
    public final void onSignInReady() {
        handleLaunchIntent();
    }

    /**
     * Any change maps to logged in or logged out, both of which hide the loading screen before the
     * UI is refreshed.
     */
    @Override
    public final void onConnectionStateChanged() {
        super.onConnectionStateChanged();

        if (isSignedIn()) {
            setPlayServicesState(PlayServicesState.PLAY_SERVICES_LOGGED_IN);
        } else {
            setPlayServicesState(PlayServicesState.PLAY_SERVICES_LOGGED_OUT);
        }
        refreshUi();
    }

    @Override
    public final void setRemoveAdsChoice(boolean removeAdsChoice) {
        super.setRemoveAdsChoice(removeAdsChoice);
        refreshUi();
    }

    public enum PlayServicesState {
        INIT,
        PLAY_SERVICES_CONNECTING,
        PLAY_SERVICES_LOGGED_IN,
        PLAY_SERVICES_LOGGED_OUT,
        PLAY_SERVICES_NOT_AVAILABLE,
    }

    /**
     * Called from refreshUi only when activityConfig.animated is true, so subclasses with an
     * animated config must override it or refreshUi throws.
     */
    public int getInfoTextResId() {
        throw new UnsupportedOperationException();
    }

    /**
     * Runs from onSignInReady and from onNewIntent. For example, data ending "?s=42" gives 42. A
     * missing "s" makes parseLong(null) throw, and so does "s=abc"; both show ErrorDialog and
     * leave dealSequenceId null.
     */
    public final void handleLaunchIntent() {
        Intent intent = getIntent();
        boolean link = null != intent && null != intent.getData() ? true : false;
        if (link) {
            try {
                Uri data = intent.getData();
                dealSequenceId = Long.parseLong(data.getQueryParameter("s"));
            } catch (Exception ex) {
                dealSequenceId = null;
                new ErrorDialog(this).show();
            }
        } else {
            dealSequenceId = null;
        }
        if (null != dealSequenceId) {
            AnalyticsTracker.getInstance().logEvent("load_deal_sequence");
            CardsApplication.cardsCore.clearSavedGame();
            Intent i = new Intent(this, activityConfig.gameActivityClass);
            Long dealSequenceId2 = this.dealSequenceId;
            if (null != dealSequenceId2) {
                i.putExtra("ARG_DEAL_SEQUENCE_ID", dealSequenceId2);
            }
            // NEW_TASK with CLEAR_TOP means that if the game activity is already in the task, the
            // activities above it are cleared and it receives this intent.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        } else {
            // Without a deal link, the release-notes tip is offered instead, keyed by the version
            // string resource.
            TipPromptActivity.showIfNeeded(this,
                    getString(R.string.tip_prompt_release_notes_version),
                    R.string.tip_prompt_release_notes_title,
                    R.string.tip_prompt_release_notes);
        }
    }

    /**
     * CONNECTING starts the delayed show, and every other named state hides. INIT matches no case,
     * so passing it changes nothing.
     */
    public final void setPlayServicesState(PlayServicesState newState) {
        LOG3.logValue(newState, "new state is {}");
        switch (newState) {
            case PLAY_SERVICES_CONNECTING:
                loadingScreen.showLoadingScreen();
                break;
            case PLAY_SERVICES_LOGGED_IN:
                loadingScreen.hideLoadingScreen();
                break;
            case PLAY_SERVICES_LOGGED_OUT:
                loadingScreen.hideLoadingScreen();
                break;
            case PLAY_SERVICES_NOT_AVAILABLE:
                loadingScreen.hideLoadingScreen();
                break;
        }
    }

    /**
     * Shows the loading overlay only when connecting lasts longer than 200 ms, so that quick
     * sign-ins cause no flicker.
     */
    public final class LoadingScreen {

        public final MainActivity outer = MainActivity.this;
        public final Handler handler = new Handler();
        /**
         * Non-null only while a delayed show is posted; it lets hideLoadingScreen cancel that
         * show.
         */
        public UiTask showRunnable = null;
        /**
         * While true, showLoadingScreen does nothing and the next hideLoadingScreen only resets it
         * to false, without cancelling anything.
         */
        public boolean suppressHide = false;

        /**
         * A second call while a show is pending does nothing. Both the main content and the
         * overlay are hidden at once, and the posted UiTask receives this LoadingScreen.
         */
        void showLoadingScreen() {
            if (!suppressHide && showRunnable == null) {
                LOG3.log("waiting to show loading screen");
                // Shows the loading screen only if the wait takes longer than the delay
                UiTask runnable = new UiTask(1, LoadingScreen.this);
                showRunnable = runnable;
                handler.postDelayed(runnable, 200);
                findViewById(R.id.main).setVisibility(View.GONE);
                findViewById(R.id.loading_overlay).setVisibility(View.GONE);
            }
        }

        /**
         * Trace: connecting at t, then logged in at t+150 ms removes the posted task, so the
         * overlay never appears. In every case main ends visible and the overlay gone.
         */
        public final void hideLoadingScreen() {
            LOG3.log("hiding loading screen");
            if (suppressHide) {
                suppressHide = false;
            } else if (showRunnable != null) {
                LOG3.log("waiting to display loading screen, cancel show");
                handler.removeCallbacks(showRunnable);
                showRunnable = null;
            }
            findViewById(R.id.main).setVisibility(View.VISIBLE);
            findViewById(R.id.loading_overlay).setVisibility(View.GONE);
        }
    }

    public final void refreshUi() {
        // recreate the options menu
        invalidateOptionsMenu();

        OnGameActionListener listener;
        if (null != (listener = activityConfig.computerLevelBinder)) {
            // "3,3,3,3" is the default when the preference is unset.
            String levels = CardsApplication.cardsCore.prefs.getString("playerComputerLevels", "3,3,3,3");
            listener.selectValue(this, levels);
        }

        // The cast assumes cardsCore is a SoldanorSettings. Any other implementation throws
        // ClassCastException here.
        SoldanorRules.GameType gameType = ((SoldanorSettings) CardsApplication.cardsCore).getGameType();
        // The game type binder is selected by the enum's name string.
        activityConfig.gameTypeBinder.selectValue(this, gameType.toString());

        ((ImageView) findViewById(R.id.main_left_drawable)).setImageResource(activityConfig.backgroundRes);
        ((ImageView) findViewById(R.id.main_right_drawable)).setImageResource(activityConfig.cardBackRes);

        findViewById(R.id.main_more_games_section).setVisibility(View.VISIBLE);

        // A saved game exists when its JSON is stored in the default preferences
        boolean isInProgress = PreferenceManager.getDefaultSharedPreferences(CardsApplication.appContext())
                .getString("gameJson", null) != null;

        // The continue button and its spacer always share visibility.
        int visibility = isInProgress ? View.VISIBLE : View.GONE;
        findViewById(R.id.main_continue_game_button).setVisibility(visibility);
        findViewById(R.id.main_continue_game_button_space).setVisibility(visibility);

        // The save-rules button appears only when the game type has custom types and the custom
        // type at index 0 is that same game type.
        boolean canSave = false;
        SoldanorRules.GameType gameType2 = ((SoldanorSettings) CardsApplication.cardsCore).getGameType();
        if (gameType2.getCustomGameTypes() != null) {
            if (GameSettings.CustomGameTypes.getCustomGameType(gameType2, 0) == gameType2) {
                canSave = true;
            }
        }
        if (canSave) {
            findViewById(R.id.main_save_rules).setVisibility(View.VISIBLE);
            findViewById(R.id.main_save_rules).setOnClickListener(new MultiClickListener(0, this));
        } else {
            findViewById(R.id.main_save_rules).setVisibility(View.GONE);
        }
        // The info text is only set for animated configs, matching the visibility chosen in
        // onCreate.
        if (activityConfig.animated) {
            int resId = getInfoTextResId();
            ((TextView) findViewById(R.id.main_info)).setText(resId);
        }
    }

    /**
     * setContentView must come first because every findViewById below depends on it. The toolbar
     * height is adjusted before it becomes the action bar.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);

        Toolbar toolbar = findViewById(R.id.my_toolbar);
        adjustToolbarHeight(toolbar);
        setSupportActionBar(toolbar);

        findViewById(R.id.main_new_game_button).setOnClickListener(new NewGameClickListener(0, this));
        findViewById(R.id.main_continue_game_button).setOnClickListener(new ActionClickListener(0, this));

        ((TextView) findViewById(R.id.main_title1)).setText(getString(R.string.main_title_by_briteren, getString(R.string.app_name)));

        OnGameActionListener listener;
        GameScreenConfig gameConfig = this.activityConfig;
        if (null != (listener = gameConfig.computerLevelBinder)) {
            listener.setUpSpinner(this);
        }

        gameConfig.gameTypeBinder.setUpSpinner(this);

        // The info text and its spacer are shown only for animated configs.
        findViewById(R.id.main_info).setVisibility(gameConfig.animated? View.VISIBLE : View.GONE);
        findViewById(R.id.main_info_space).setVisibility(gameConfig.animated? View.VISIBLE : View.GONE);
    }

    /**
     * The remove-ads item is hidden when billing reports ads removed (a null value counts as not
     * removed), when the stored flag says so, or when the Play services check does not return 0
     * (success).
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu2) {
        getMenuInflater().inflate(R.menu.main_activity, menu2);
        super.onCreateOptionsMenu(menu2);

        MenuItem item24 = menu2.findItem(R.id.action_remove_ads);
        if (null != item24) {
            boolean removeAds;
            Boolean removeAdsData = (Boolean) CardsApplication.instance.services.billing.adsRemoved.getValue();

            boolean adsRemoved = (removeAdsData != null && removeAdsData.booleanValue()) || CardsApplication.cardsCore.isAdsRemoved();

            if (adsRemoved) {
                removeAds = adsRemoved;
            } else {
                // Hidden when the services availability check does not succeed
                if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(CardsApplication.appContext()) != 0) {
                    removeAds = true;
                } else {
                    removeAds = false;
                }
            }
            item24.setVisible(!removeAds);
        }
        return true;
    }

    /**
     * setIntent is needed because handleLaunchIntent reads getIntent, which would otherwise still
     * return the intent that first launched the activity.
     */
    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleLaunchIntent();
    }

    /**
     * Checks run in order: statistics, remove ads, the settings handler, reset, then the
     * superclass.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();

        if (id == R.id.action_statistics) {
            AnalyticsTracker.getInstance().logMenuSelection("menu_statistics");
            CardsApplication.instance.services.showStatistics(this);
            return true;
        }
        if (id == R.id.action_remove_ads) {
            CardsApplication.instance.services.billing.purchaseRemoveAds(this);
            return true;
        }
        // The settings menu handler gets the item before the reset check. Anything neither branch handles
        // goes to the superclass.
        SettingsMenuHandler chooser3 = new SettingsMenuHandler(this, activityConfig.settingsActivity, 5);
        if (chooser3.handleMenuItem(this, menuItem)) {
            return true;
        }
        // The dialog cannot be cancelled, so the user must choose one of the two buttons.
        if (id == R.id.action_reset) {
            AnalyticsTracker.getInstance().logMenuSelection("menu_reset");
            AlertDialog.Builder builder11 = new AlertDialog.Builder(this);
            builder11.setTitle(R.string.main_dialog_reset_title);
            builder11.setMessage(R.string.main_dialog_reset_message).setCancelable(false).setPositiveButton(R.string.main_dialog_reset_yes, new ResetGameListener(this)).setNegativeButton(R.string.main_dialog_reset_no, new CancelListener());
            builder11.create().show();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }


    /**
     * A new listener is set on each resume, so startTime and pressCount restart then. Trace: after
     * a resume at t, a long press at t+800 ms gives count 1, and one at t+1900 ms gives count 2
     * with diff under 2500 ms, so the dialog opens. Presses after 2500 ms never open it.
     */
    @Override
    public final void onResume() {
        super.onResume();
        refreshUi();
        ((TextView) findViewById(R.id.main_title1)).setOnLongClickListener(new View.OnLongClickListener() {
            public final long startTime = System.currentTimeMillis();
            public int pressCount = 0;

            @Override
            public boolean onLongClick(View view) {
                pressCount++;
                long diff = System.currentTimeMillis() - this.startTime;
                LOG3.logFormat("display diff {} press timeout {} count {}", diff, ViewConfiguration.getLongPressTimeout(), Integer.valueOf(pressCount));
                if (diff < 2500 && this.pressCount >= 2) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setTitle("Experimental features").setMessage("Continue?").setCancelable(true).setPositiveButton("Yes", new OpenDevSettingsListener(MainActivity.this)).setNegativeButton("No", new CancelClickListener());
                    builder.create().show();
                }
                return true;
            }
        });
    }

    /**
     * When signed out, the state is CONNECTING, which shows the overlay after the delay until
     * onConnectionStateChanged reports the outcome.
     */
    @Override
    public final void onStart() {
        super.onStart();
        if (isPlayServicesAvailable()) {
            setPlayServicesState(isSignedIn() ? PlayServicesState.PLAY_SERVICES_LOGGED_IN : PlayServicesState.PLAY_SERVICES_CONNECTING);
        } else {
            setPlayServicesState(PlayServicesState.PLAY_SERVICES_NOT_AVAILABLE);
        }
    }

}
