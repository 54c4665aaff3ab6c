/*
 * Drives the main screen as a user does, through the launcher intent and deal links. It checks
 * which controls show, and what New game and Continue start. It also checks how a saved game in
 * the gameJson preference changes that, how a deal link passes its number to play, and how the
 * title opens development settings. Helpers resolve intents as the system does, skip tip screens
 * among started activities, and wait for the dealt game. Each test resets the static settings
 * first.
 */
package com.briteren.android.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.preference.PreferenceFragmentCompat;

import com.briteren.android.soldanor.R;

import app.game.state.GameState;
import app.game.state.HandSnapshot;
import app.soldanor.play.SoldanorSettings;
import app.ui.CardsApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The main screen's jobs, started as a user starts them: M1, M2, M3, M6 and M7. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /** The settings singleton outlives the app of an earlier test in this JVM; one process has one app. */
    @Before
    public void freshSettings() {
        // The order matters: the instance is cleared before getInstance is called, so cardsCore is
        // taken after the reset and not from an earlier test's instance.
        SoldanorSettings.instance = null;
        CardsApplication.cardsCore = SoldanorSettings.getInstance();
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context());
    }

    /** Starts the activity the intent resolves to, as the system does, and lets the start-up finish. */
    static ActivityController<? extends Activity> launch(Intent intent) throws Exception {
        // Resolving through the package manager picks the activity the intent maps to, whether a
        // launcher intent or a deal link. A null result fails with the intent in the message.
        ResolveInfo info = context().getPackageManager().resolveActivity(intent, 0);
        assertNotNull("no activity for " + intent, info);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent).setup();
        // Runs main-looper tasks due within the next second, so start-up work posted with a delay
        // has finished before the test reads the screen.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return controller;
    }

    static ActivityController<? extends Activity> launchMain() throws Exception {
        return launch(context().getPackageManager().getLaunchIntentForPackage(context().getPackageName()));
    }

    /** The next activity started, past the release-notes tip that every plain start may show. */
    static Intent nextStarted(Activity activity) {
        Intent intent;
        // Pops started intents until one is not the tip screen. It returns null once none are
        // left, which callers use to assert that nothing was started.
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && intent.getComponent().getClassName().equals(TipPromptActivity.class.getName()));
        return intent;
    }

    static Intent nextStarted(Activity activity, Class<?> expected) {
        Intent intent = nextStarted(activity);
        assertNotNull(intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static AlertDialog latestDialog() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    static boolean visible(Activity activity, int id) {
        // isShown also needs every ancestor to be visible, so a control inside a hidden layout
        // counts as not visible.
        return activity.findViewById(id).isShown();
    }

    @Test
    public void launcherShowsMainScreenAndContinueOnlyWithSavedGame() throws Exception {
        ActivityController<? extends Activity> controller = launchMain();
        Activity main = controller.get();
        assertTrue(((TextView) main.findViewById(R.id.main_title1)).getText().toString()
                .contains(main.getString(R.string.app_name)));
        assertTrue(((Spinner) main.findViewById(R.id.main_computer_level_spinner)).getAdapter().getCount() > 0);
        assertTrue(((Spinner) main.findViewById(R.id.main_game_variation_spinner)).getAdapter().getCount() > 0);
        assertTrue(visible(main, R.id.main_title1) && visible(main, R.id.main_computer_level_spinner)
                && visible(main, R.id.main_game_variation_spinner) && visible(main, R.id.main_new_game_button)
                && visible(main, R.id.main_info));
        assertEquals(main.getString(R.string.rules_explanation_single_deck),
                ((TextView) main.findViewById(R.id.main_info)).getText().toString());
        // No gameJson preference exists yet, so Continue stays hidden.
        assertFalse(visible(main, R.id.main_continue_game_button));

        // Any stored gameJson, even an empty object, is enough; the pause and resume make the
        // screen look again.
        prefs().edit().putString("gameJson", "{}").commit();
        controller.pause().resume();
        assertTrue(visible(main, R.id.main_continue_game_button));
    }

    @Test
    public void newGameWithoutSavedGameStartsPlay() throws Exception {
        Activity main = launchMain().get();
        main.findViewById(R.id.main_new_game_button).performClick();
        Intent intent = nextStarted(main, PlayActivity.class);
        // A plain New game carries no deal number, unlike a deal link.
        assertFalse(intent.hasExtra("ARG_DEAL_SEQUENCE_ID"));
    }

    @Test
    public void newGameWithSavedGameAsksFirst() throws Exception {
        prefs().edit().putString("gameJson", "{}").commit();
        Activity main = launchMain().get();

        main.findViewById(R.id.main_new_game_button).performClick();
        // Declining the warning must keep the saved game and start nothing.
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(nextStarted(main));
        assertEquals("{}", prefs().getString("gameJson", null));

        main.findViewById(R.id.main_new_game_button).performClick();
        // Confirming starts play and removes the saved game.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        nextStarted(main, PlayActivity.class);
        assertNull(prefs().getString("gameJson", null));
    }

    /** The game the play screen shows, once the engine has dealt it. */
    static GameState shownGame(PlayActivity play) throws InterruptedException {
        // Polls up to 200 rounds of 50 ms of looper time plus a 10 ms sleep, so work on other
        // threads can deliver the deal. The assert below fails if it never arrives.
        for (int i = 0; i < 200 && (play.playFragment.gameState == null || play.playFragment.gameState.dealtCards == null); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertNotNull(play.playFragment.gameState.dealtCards);
        return play.playFragment.gameState;
    }

    @Test
    public void continueResumesSavedGame() throws Exception {
        Activity main = launchMain().get();
        main.findViewById(R.id.main_new_game_button).performClick();
        ActivityController<? extends Activity> play = launch(nextStarted(main, PlayActivity.class));
        HandSnapshot dealt = shownGame((PlayActivity) play.get()).dealtCards;
        // Tearing down the play screen saves the game.
        play.pause().stop().destroy();
        assertNotNull(prefs().getString("gameJson", null));

        ActivityController<? extends Activity> again = launchMain();
        again.get().findViewById(R.id.main_continue_game_button).performClick();
        Intent intent = nextStarted(again.get(), PlayActivity.class);
        // Continue also starts play with no deal number, and the restored deal must match the one
        // shown before.
        assertFalse(intent.hasExtra("ARG_DEAL_SEQUENCE_ID"));
        assertEquals(dealt, shownGame((PlayActivity) launch(intent).get()).dealtCards);
    }

    static Intent dealLink(String query) {
        return new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.cardgames.example/soldanor/deal/sequence" + query));
    }

    @Test
    public void dealLinkStartsThatDeal() throws Exception {
        prefs().edit().putString("gameJson", "{}").commit();
        // A deal link opens the main screen, which forwards the number to play and drops the saved
        // game.
        Activity main = launch(dealLink("?s=4242")).get();
        Intent intent = nextStarted(main, PlayActivity.class);
        assertEquals(4242L, intent.getLongExtra("ARG_DEAL_SEQUENCE_ID", -1));
        assertNull(prefs().getString("gameJson", null));
    }

    @Test
    public void badDealLinkShowsError() throws Exception {
        ActivityController<? extends Activity> controller = launchMain();
        // The link reaches a main screen that is already running, through newIntent; a number that
        // does not parse brings the failure dialog.
        controller.newIntent(dealLink("?s=x"));
        ShadowLooper.idleMainLooper();
        assertEquals(context().getString(R.string.deal_sequence_share_failed),
                shadowOf(latestDialog()).getMessage().toString());
    }

    @Test
    public void titleLongPressedTwiceOpensDevelopmentSettings() throws Exception {
        ActivityController<? extends Activity> controller = launchMain();
        Activity main = controller.get();
        // The presses count from the last resume by the wall clock (2.5 s): they follow it at once.
        controller.pause().resume();
        View title = main.findViewById(R.id.main_title1);
        // Two long presses in a row bring a confirmation dialog, and accepting it starts
        // development settings.
        title.performLongClick();
        title.performLongClick();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent intent = nextStarted(main, DevelopmentSettingsActivity.class);
        DevelopmentSettingsActivity dev = (DevelopmentSettingsActivity) launch(intent).get();
        // The preference fragment is hosted in the content view, and finding these keys shows it
        // holds the developer options that other tests set.
        PreferenceFragmentCompat screen = (PreferenceFragmentCompat)
                dev.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertNotNull(screen.findPreference("playAsDirectionType"));
        assertNotNull(screen.findPreference("autoFinishPlayType"));
    }
}
