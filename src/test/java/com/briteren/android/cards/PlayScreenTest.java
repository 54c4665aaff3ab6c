/*
 * Drives a whole game on the play screen under Robolectric and checks the bid prompt on its own.
 * mainScreen writes the test preferences, and open taps a main-screen button and builds whichever
 * activity its Intent names. The main test then loops over step, which advances the main looper
 * and then sleeps so the game's own threads can move, and reacts to whichever prompt or card the
 * table is waiting on. prompt finds a child fragment of the game by type, tap presses the first
 * usable button, and touchPlayableCard sends a raw touch to the south hand. freshSettings must run
 * before each test because the settings singleton is held in static fields.
 */
package com.briteren.android.cards;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;

import com.briteren.android.cards.layout.CardGameFragment;
import com.briteren.android.cards.layout.CardView;
import com.briteren.android.cards.layout.HandLayout;
import com.briteren.android.soldanor.MainActivity;
import com.briteren.android.soldanor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.game.state.GamePhase;
import app.soldanor.play.BidPromptFragment;
import app.soldanor.play.HandScoreFragment;
import app.soldanor.play.MeldPromptFragment;
import app.soldanor.play.ShootTheMoonPromptFragment;
import app.soldanor.play.SoldanorSettings;
import app.soldanor.play.SurrenderPromptFragment;
import app.ui.GameOverFragment;
import app.ui.SuitChoicePromptFragment;
import app.ui.CardsApplication;
import bridge.bid.BidAction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * P1: a game on the play screen, opened from the main screen's New game button, the player in the
 * south seat bidding and playing cards by tapping while the computer seats play the others.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayScreenTest {

    /** The game runs on threads of its own; a test waits for it at most this long. */
    static final long PATIENCE_MS = 180_000;

    /** The settings singleton outlives the app of an earlier test in this JVM; one process has one app. */
    @Before
    public void freshSettings() {
        // Both static fields are reset in this order, so cardsCore refers to whatever getInstance
        // returns once the old instance has been dropped.
        SoldanorSettings.instance = null;
        CardsApplication.cardsCore = SoldanorSettings.getInstance();
    }

    /**
     * Every preference key these tests write (animation speed, claims, game end, saved game) goes
     * through this default store of the Robolectric application.
     */
    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** The main screen, as the launcher opens it, with the animations at their fastest setting. */
    static Activity mainScreen() {
        // commit writes synchronously, so the speed is stored before the activity is built and set
        // up on the next line.
        prefs().edit().putInt("animationSpeedValue", 100).commit();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The computer seats do not claim, which keeps claim votes (another job) out of these games.
        prefs().edit().putBoolean("computerCanClaim", false).commit();
        return main;
    }

    /** Taps a button of the main screen and opens the play screen with the Intent it starts. */
    static PlayActivity open(Activity main, int buttonId) throws Exception {
        // Idling the looper runs work the click posted; getNextStartedActivity then pops the
        // queued Intent, which is null, and fails on the next line, if the button started nothing.
        main.findViewById(buttonId).performClick();
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The class comes from the Intent's component rather than being named here, so the cast to
        // PlayActivity fails loudly if the button opened some other screen.
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return (PlayActivity) Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets the table run for a moment, then gives the game's threads time to answer. */
    static void step() throws InterruptedException {
        // Robolectric's main looper only moves when told to: this runs callbacks and animation
        // frames due in the next 50 ms of its clock, and the short real sleep yields to background
        // threads the looper does not drive.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        Thread.sleep(5);
    }

    /** The view of the prompt of that type on the table, or null. */
    static View prompt(CardGameFragment game, Class<? extends Fragment> type) {
        // Only fragments that have a view count, so a prompt that is added but not yet created, or
        // one already torn down, reads as absent; the first match wins.
        for (Fragment f : game.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return f.getView();
            }
        }
        return null;
    }

    /** Taps the first of these buttons that can be tapped. */
    static boolean tap(View root, int... ids) {
        // Ids are tried in the order given, so a caller lists its preferred button first; a
        // missing, disabled or hidden button is skipped, and false means none could be tapped.
        for (int id : ids) {
            View button = root.findViewById(id);
            if (button != null && button.isEnabled() && button.getVisibility() == View.VISIBLE) {
                return button.performClick();
            }
        }
        return false;
    }

    /** True when the game waits for the player (a prompt or a card to play). */
    static boolean playersTurn(CardGameFragment game) {
        // gameState is checked first so the loop can call this before any game is dealt; the
        // fragment must also be accepting moves with the human seat to act.
        return game.gameState != null && game.canAcceptMove && game.isHumanTurn();
    }

    static boolean cardToPlay(CardGameFragment game) {
        // Narrows playersTurn to the trick phase with this fragment's own seat to play, which
        // tells playing a card apart from answering a prompt.
        return playersTurn(game) && game.gameState.phase == GamePhase.playPlayTrick
                && game.gameState.currentPlayer == game.getPlayerIndex();
    }

    /** Touches the south hand on the corner of its last playable card, as a finger does. */
    static void touchPlayableCard(CardGameFragment game) {
        HandLayout hand = (HandLayout) game.getView().findViewById(R.id.south_hand);
        // Scans from the last child so the rightmost selectable card is touched; getLeft and
        // getTop are relative to the hand, so 2 px inside the corner lands on that card in the
        // hand's own coordinates. If no card is selectable nothing is sent.
        for (int i = hand.getChildCount() - 1; i >= 0; i--) {
            CardView card = (CardView) hand.getChildAt(i);
            if (card.cardSelectable) {
                float x = card.getLeft() + 2, y = card.getTop() + 2;
                long t = SystemClock.uptimeMillis();
                // Down and up share one timestamp and position, with no movement between them, so
                // the hand sees a tap rather than a drag.
                hand.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                hand.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
                return;
            }
        }
    }

    /** Answers the prompts that are not the point of a test: trump, meld, surrender, shoot the moon. */
    static boolean answerOtherPrompts(CardGameFragment game) {
        // Only the first prompt found is answered: the first suit button that can be tapped, the
        // meld prompt by a click on its root view, and No to surrender or shoot the moon. It
        // returns false when none of these is showing.
        View trump = prompt(game, SuitChoicePromptFragment.class);
        if (trump != null) {
            return tap(trump, R.id.bid_choice_clubs, R.id.bid_choice_diamonds, R.id.bid_choice_hearts, R.id.bid_choice_spades);
        }
        View meld = prompt(game, MeldPromptFragment.class);
        if (meld != null) {
            return meld.performClick();
        }
        View question = prompt(game, SurrenderPromptFragment.class);
        if (question == null) {
            question = prompt(game, ShootTheMoonPromptFragment.class);
        }
        return question != null && tap(question, R.id.yes_no_prompt_no);
    }

    @Test
    public void handsArePlayedByTappingUntilTheGameIsOver() throws Exception {
        Activity main = mainScreen();
        // A game of two hands (the game-end settings).
        prefs().edit().putString("gameOverChoice", "NUMBER_OF_HANDS").putString("handsToGameOver", "2").commit();
        PlayActivity play = open(main, R.id.main_new_game_button);

        // These counters feed the final checks: at least one bid, at least one tapped card, and
        // exactly two hand-score screens, one for each hand of the game.
        int bids = 0, cards = 0, handScores = 0;
        long deadline = System.currentTimeMillis() + PATIENCE_MS;
        View gameOver = null;
        while (gameOver == null) {
            // The deadline is wall-clock time, so a game that stops advancing fails here instead
            // of spinning for ever.
            assertTrue("the game stopped", System.currentTimeMillis() < deadline);
            step();
            CardGameFragment game = play.playFragment;
            // Nothing is inspected until the player is to act, so the game-over prompt is also
            // only looked for at such a moment.
            if (!playersTurn(game)) {
                continue;
            }
            gameOver = prompt(game, GameOverFragment.class);
            View bid = prompt(game, BidPromptFragment.class);
            View handScore = prompt(game, HandScoreFragment.class);
            // Runs on the first bid prompt only. If the button first reads 20, plus must show a
            // larger number and minus must bring back exactly "20".
            if (bid != null && bids == 0) {
                // + and - step the bid shown on the bid button.
                TextView amount = (TextView) bid.findViewById(R.id.bid_prompt_bid_button);
                String lowest = amount.getText().toString();
                tap(bid, R.id.bid_prompt_plus_button);
                assertTrue(Integer.parseInt(amount.getText().toString()) > Integer.parseInt(lowest));
                tap(bid, R.id.bid_prompt_minus_button);
                assertEquals(lowest, amount.getText().toString());
            }
            // When the bid button cannot be tapped, the chain goes on to the hand score, a card,
            // and the other prompts in turn.
            if (bid != null && tap(bid, R.id.bid_prompt_bid_button)) {
                bids++;
            } else if (handScore != null) {
                handScores++;
                // A non-empty north-south score field shows the score screen was filled before
                // Continue is tapped.
                assertTrue(((TextView) handScore.findViewById(R.id.hand_score_prompt_score_north_south)).length() > 0);
                tap(handScore, R.id.hand_over_continue_button);
            } else if (cardToPlay(game)) {
                // The last card of a hand plays itself (the auto-play setting's default).
                HandLayout hand = (HandLayout) game.getView().findViewById(R.id.south_hand);
                // More than one card must remain when a tap is awaited; a lone card should already
                // have played itself.
                assertTrue("the last card waits for a tap", hand.getCards().size() > 1);
                touchPlayableCard(game);
                cards++;
            } else {
                answerOtherPrompts(game);
            }
        }
        assertTrue(bids > 0);
        assertTrue(cards > 0);
        assertEquals(2, handScores);

        // Play again must finish this activity, start a new one of the same class, and leave no
        // saved game under gameJson.
        assertTrue(tap(gameOver, R.id.game_over_play_again));
        ShadowLooper.idleMainLooper();
        assertTrue(play.isFinishing());
        Intent again = shadowOf(play).getNextStartedActivity();
        assertNotNull(again);
        assertEquals(play.getClass().getName(), again.getComponent().getClassName());
        assertFalse("a finished game is not kept", prefs().contains("gameJson"));
    }

    @Test
    public void bidPromptWithOnlyPassLegalOffersPassAlone() {
        // A plain host: no game runs beside the prompt.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The prompt gets the game options as text and a legal-bids list holding only PASS.
        BidPromptFragment prompt = new BidPromptFragment();
        Bundle args = new Bundle();
        args.putString(BidPromptFragment.optionsArgKey, ((SoldanorSettings) CardsApplication.cardsCore).getGameConfig().toString());
        args.putString(BidPromptFragment.legalBidsArgKey, BidAction.PASS.toString());
        prompt.setArguments(args);
        // commitNow creates the fragment's view synchronously, so getView below is already set
        // without idling the looper.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, prompt, "b").commitNow();
        View view = prompt.getView();
        assertFalse(view.findViewById(R.id.bid_prompt_bid_button).isEnabled());
        assertFalse(view.findViewById(R.id.bid_prompt_plus_button).isEnabled());
        assertFalse(view.findViewById(R.id.bid_prompt_minus_button).isEnabled());
        assertTrue(view.findViewById(R.id.bid_prompt_pass_button).isEnabled());
    }
}
