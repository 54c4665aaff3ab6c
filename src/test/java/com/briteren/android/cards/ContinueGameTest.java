/*
 * Checks that a game survives leaving the play screen. The test starts a game from the main
 * screen, waits for the player's first bid prompt, and records the phase and South's hand. It then
 * tears the play screen down, reopens it through Continue and compares both. Waiting is done by
 * stepping with the PlayScreenTest helpers until the bid prompt shows, within PATIENCE_MS.
 */
package com.briteren.android.cards;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.briteren.android.cards.layout.CardGameFragment;
import com.briteren.android.cards.layout.HandLayout;
import com.briteren.android.soldanor.MainActivity;
import com.briteren.android.soldanor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.soldanor.play.BidPromptFragment;
import bridge.cards.Card;

import static com.briteren.android.cards.PlayScreenTest.PATIENCE_MS;
import static com.briteren.android.cards.PlayScreenTest.open;
import static com.briteren.android.cards.PlayScreenTest.playersTurn;
import static com.briteren.android.cards.PlayScreenTest.prefs;
import static com.briteren.android.cards.PlayScreenTest.prompt;
import static com.briteren.android.cards.PlayScreenTest.step;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * P7: leaving the play screen saves the game, and the main screen's Continue button brings it back
 * where it stopped.
 */
@RunWith(RobolectricTestRunner.class)
public class ContinueGameTest {

    /**
     * Steps the game until it is the player's turn and a bid prompt is shown, and fails once
     * PATIENCE_MS has passed. It returns the fragment the activity holds at that moment, so a
     * rebuilt fragment is picked up.
     */
    static CardGameFragment awaitBidPrompt(PlayActivity play) throws InterruptedException {
        long deadline = System.currentTimeMillis() + PATIENCE_MS;
        while (!(playersTurn(play.playFragment) && prompt(play.playFragment, BidPromptFragment.class) != null)) {
            assertTrue(System.currentTimeMillis() < deadline);
            step();
        }
        return play.playFragment;
    }

    static List<Card> southHand(CardGameFragment game) {
        // Copies the cards, so the list kept for comparison does not follow later changes to the
        // hand view.
        return new ArrayList<>(((HandLayout) game.getView().findViewById(R.id.south_hand)).getCards());
    }

    @Test
    public void continueRestoresTheSavedGame() throws Exception {
        prefs().edit().putInt("animationSpeedValue", 100).commit();
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        Activity main = mainController.get();
        // A fresh test has no saved game, so Continue starts hidden.
        assertEquals(View.GONE, main.findViewById(R.id.main_continue_game_button).getVisibility());

        main.findViewById(R.id.main_new_game_button).performClick();
        ShadowLooper.idleMainLooper();
        Intent newGame = shadowOf(main).getNextStartedActivity();
        // The main screen is paused and stopped as it would be behind the play screen; the restart
        // below needs it in that state.
        mainController.pause().stop();
        // Builds whichever activity the New game intent names, passing that intent, instead of
        // assuming the class.
        ActivityController<? extends Activity> playController = Robolectric.buildActivity(
                Class.forName(newGame.getComponent().getClassName()).asSubclass(Activity.class), newGame).setup();
        CardGameFragment game = awaitBidPrompt((PlayActivity) playController.get());
        String phase = game.gameState.phase.toString();
        List<Card> hand = southHand(game);

        // The player leaves the table: the game is saved as the screen stops.
        playController.pause().stop().destroy();
        // Destroying the play screen must have written the game to the gameJson preference.
        assertNotNull(prefs().getString("gameJson", null));

        // After restart and resume, Continue must show, because a saved game now exists.
        mainController.restart().resume();
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_continue_game_button).getVisibility());
        PlayActivity resumed = open(main, R.id.main_continue_game_button);
        CardGameFragment restored = awaitBidPrompt(resumed);
        // The same phase and the same South hand show the game came back where it stopped rather
        // than being dealt anew.
        assertEquals(phase, restored.gameState.phase.toString());
        assertEquals(hand, southHand(restored));
    }
}
