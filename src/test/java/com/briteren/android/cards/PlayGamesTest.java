/*
 * Exercises the Play Games account flow from the main screen's options menu. It covers signing in
 * by answering the sign-in activity with a result, opening achievements and leaderboards, and
 * signing out. It also covers a cancelled sign-in offered from a games item, and reporting a won
 * game from the play screen. The sign-in made on the main screen carries into the play screen it
 * starts. Reports are read from static maps on AchievementsClient and LeaderboardsClient.
 */
package com.briteren.android.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import app.game.state.GamePhase;
import app.game.state.SeatingInfo;
import app.soldanor.play.SoldanorSettings;
import app.ui.CardsApplication;

import com.briteren.android.soldanor.MainActivity;
import com.briteren.android.soldanor.R;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.LeaderboardsClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** O3: Play Games sign-in, sign-out, the games screens and the win reported after a game. */
@RunWith(RobolectricTestRunner.class)
public class PlayGamesTest {

    /** The settings singleton outlives the app of an earlier test in this JVM. */
    @Before
    public void freshSettings() {
        SoldanorSettings.instance = null;
        CardsApplication.cardsCore = SoldanorSettings.getInstance();
    }

    static MainActivity launch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets start-up tasks posted within one second run before the menu is used.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return main;
    }

    /** Taps a menu item of the activity's own options menu; it must be shown. */
    static void tap(BaseSignInActivity activity, int id) {
        // Visibility is checked first, so a tap on an item the menu hides fails the test instead
        // of running its action.
        assertTrue(activity.optionsMenu.findItem(id).isVisible());
        assertTrue(activity.optionsMenu.performIdentifierAction(id, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Sign in from the menu; the sign-in screen answers with the account. */
    static void signIn(BaseSignInActivity activity) {
        tap(activity, R.id.action_sign_in);
        Intent signIn = shadowOf(activity).getNextStartedActivity();
        // Answers the started sign-in intent with RESULT_OK and an account extra, as the sign-in
        // screen would, without running that screen.
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", "player@example.com"));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void signInOpensTheGamesScreensAndSignOutEnds() {
        MainActivity main = launch();
        // The player is signed out at start, so Sign out is hidden.
        assertFalse(main.optionsMenu.findItem(R.id.action_sign_out).isVisible());

        signIn(main);
        assertTrue(main.isSignedIn());
        assertFalse(main.optionsMenu.findItem(R.id.action_sign_in).isVisible());

        tap(main, R.id.action_achievements);
        // Each games item starts an intent whose action names the Play Games screen to open.
        assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", shadowOf(main).getNextStartedActivity().getAction());
        tap(main, R.id.action_leaderboards);
        assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS", shadowOf(main).getNextStartedActivity().getAction());

        tap(main, R.id.action_sign_out);
        assertFalse(main.isSignedIn());
        assertTrue(main.optionsMenu.findItem(R.id.action_sign_in).isVisible());
    }

    @Test
    public void signedOutGamesItemOffersSignInAndAFailedSignInSaysSo() {
        MainActivity main = launch();
        tap(main, R.id.action_achievements);
        // While signed out, a games item offers sign-in in a dialog instead of opening its screen.
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.offer_sign_in_prompt), shadowOf(offer).getMessage().toString());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        Intent signIn = shadowOf(main).getNextStartedActivity();
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", signIn.getAction());
        // A cancelled result with no data leaves the player signed out and shows the error dialog.
        shadowOf(main).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
        assertFalse(main.isSignedIn());
        assertEquals(main.getString(R.string.play_services_sign_in_error),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void aWonGameIsReportedToAchievementsAndLeaderboard() {
        MainActivity main = launch();
        signIn(main);
        main.findViewById(R.id.main_new_game_button).performClick();
        ShadowLooper.idleMainLooper();
        Intent game = shadowOf(main).getNextStartedActivity();
        // The play screen is built from the main screen's intent, and it must see the account
        // signed in above.
        PlayActivity play = Robolectric.buildActivity(PlayActivity.class, game).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(play.isSignedIn());

        // the game ends with the player's side (South, with North: team 0) ahead
        play.playFragment.gameState.phase = GamePhase.endGame;
        play.playFragment.gameState.gameResult = new SeatingInfo(new ArrayList<>(), Arrays.asList(1500, 900), Arrays.asList(0));
        // The phase and the result are set directly before the round is recorded, so no hand has
        // to be played to reach the report.
        play.playFragment.recordRoundResult();
        ShadowLooper.idleMainLooper();
        // One won game adds one achievement step and submits a leaderboard score of one, keyed by
        // ids from string resources.
        assertEquals(Integer.valueOf(1), AchievementsClient.STEPS.get(play.getString(R.string.achievement_games_won)));
        assertEquals(Long.valueOf(1), LeaderboardsClient.SCORES.get(play.getString(R.string.leaderboard_games_won)));
    }
}
