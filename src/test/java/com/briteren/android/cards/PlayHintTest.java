/*
 * Plays one hand through the play screen's menu. It waits for the player's bid prompt and compares
 * the bid hint toast with the bid auto-finish makes. After waiting for a card to play, it takes
 * the card hint selected in South's hand, then lets auto-finish play until the hand score shows.
 * Every wait steps the game with PlayScreenTest helpers.
 */
package com.briteren.android.cards;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.briteren.android.cards.layout.CardGameFragment;
import com.briteren.android.cards.layout.HandLayout;
import com.briteren.android.soldanor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.soldanor.play.BidPromptFragment;
import app.soldanor.play.HandScoreFragment;
import bridge.cards.Card;
import bridge.cards.CardList;

import static com.briteren.android.cards.PlayScreenTest.PATIENCE_MS;
import static com.briteren.android.cards.PlayScreenTest.answerOtherPrompts;
import static com.briteren.android.cards.PlayScreenTest.cardToPlay;
import static com.briteren.android.cards.PlayScreenTest.open;
import static com.briteren.android.cards.PlayScreenTest.playersTurn;
import static com.briteren.android.cards.PlayScreenTest.prompt;
import static com.briteren.android.cards.PlayScreenTest.step;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * P3: the menu's hint for a bid and for a card, then auto-finish of the bidding and of the play
 * from the menu, which take the hand to its score screen with no further tap.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayHintTest {

    @Test
    public void hintsThenAutoFinishPlayTheHand() throws Exception {
        Activity main = PlayScreenTest.mainScreen();
        // No declarer surrenders (a rule setting), so every hand is played.
        PlayScreenTest.prefs().edit().putString("surrenderType", "NEVER_ASK").commit();
        PlayActivity play = open(main, R.id.main_new_game_button);
        CardGameFragment game = play.playFragment;
        // One deadline covers every wait in the test, so the time left shrinks from phase to
        // phase.
        long deadline = System.currentTimeMillis() + PATIENCE_MS;
        while (!(playersTurn(game) && prompt(game, BidPromptFragment.class) != null)) {
            assertTrue("no bid prompt", System.currentTimeMillis() < deadline);
            step();
        }

        // The bid hint is a toast; auto-finish then bids what the hint said.
        assertTrue(shadowOf(play).clickMenuItem(R.id.action_hint));
        // The hint is read from the toast's own text view.
        String hint = ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
        assertTrue(shadowOf(play).clickMenuItem(R.id.action_auto_finish_bidding));
        TextView southBid = (TextView) game.getView().findViewById(R.id.south_bid_view);
        // The hint must read as the format string filled with the bid now shown beside South.
        assertEquals(hint, game.getString(R.string.bid_dialog_bid_hint_format_string, southBid.getText()));

        while (!cardToPlay(game)) {
            assertTrue("auto-finish bidding stopped", System.currentTimeMillis() < deadline);
            step();
            if (playersTurn(game)) {
                // Prompts that come on the player's turn between bidding and play are answered, so
                // the loop can reach the first card.
                answerOtherPrompts(game);
            }
        }

        // The card hint is worked out on a thread of its own and then selected in the hand.
        HandLayout hand = (HandLayout) game.getView().findViewById(R.id.south_hand);
        assertTrue(shadowOf(play).clickMenuItem(R.id.action_hint));
        // The hint comes later, so the loop steps until a card is selected.
        while (hand.getSelectedCards().count == 0) {
            assertTrue("no hint", System.currentTimeMillis() < deadline);
            step();
        }
        CardList selected = hand.getSelectedCards();
        assertEquals(1, selected.count);
        Card hinted = selected.first();
        // The hinted card must be one of the legal cards at this point.
        assertTrue(game.gameState.legalCards.toList().contains(hinted));

        // Auto-finish plays every card from here on, the hinted card first.
        assertTrue(shadowOf(play).clickMenuItem(R.id.action_auto_finish_play));
        List<Card> held = new ArrayList<>(hand.getCards());
        Card firstPlayed = null;
        while (prompt(game, HandScoreFragment.class) == null) {
            assertTrue("auto-finish play stopped", System.currentTimeMillis() < deadline);
            step();
            // Removing the cards still in hand from held leaves the ones played. For example, 12
            // held and 11 in hand leave one card. The check runs only until the first drop is
            // seen.
            if (firstPlayed == null && hand.getCards().size() < held.size()) {
                held.removeAll(hand.getCards());
                firstPlayed = held.get(0);
            }
        }
        assertEquals(hinted, firstPlayed);
        // Auto-finish play is off again once the hand is scored.
        assertFalse(game.autoFinishPlay);
    }
}
