/*
 * Exercises the hand review screen by two routes into it and by its error path. playedHand runs
 * whole hands in the engine alone, trying seeds until one has tricks, and reviewFromPlayScreen
 * gives such a state to a play screen that builds the review Intent. reviewFromHandScoreScreen
 * instead plays a linked deal through the real screens, polling the looper and clicking whatever
 * prompt is up. Both routes end in openReview, which passes the started Intent through a parcel
 * and starts the review activity. The tests then step the review with tap and read the table's
 * views.
 */
package com.briteren.android.cards.playreview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.CompatUtils;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import app.game.state.GameLog;
import app.game.state.GamePhase;
import app.soldanor.PlayReviewFragment;
import app.soldanor.PlayReviewFlow;
import app.soldanor.play.HandScoreFragment;
import app.soldanor.play.PlayFragment;
import app.soldanor.play.SoldanorSettings;
import app.ui.CardsApplication;
import bridge.BidRecord;
import bridge.GameEngine;
import bridge.SoldanorRules;
import bridge.StateRecord;
import bridge.cards.TrickResult;
import com.briteren.android.cards.PlayActivity;
import com.briteren.android.cards.layout.CardGameFragment;
import com.briteren.android.cards.layout.CardView;
import com.briteren.android.cards.layout.HandLayout;
import com.briteren.android.cards.layout.TrickLayout;
import com.briteren.android.soldanor.MainActivity;
import com.briteren.android.soldanor.R;
import soldanor.GameSnapshot;
import soldanor.MoveBuilder;

/**
 * The hand review (job P9): opened with the Intent the hand score screen's review button builds,
 * stepped by taps on the table, and its error path.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayReviewActivityTest {

    /**
     * Plays hands through the engine, every seat a computer player as in the app's game loop, by
     * the rules the settings give with a kitty and passing on, and returns the end of the first
     * hand that was played out.
     */
    private static StateRecord playedHand() {
        // Seeds are tried as 1, 2, 3 and so on with no upper bound, so the loop ends only through
        // the return below.
        for (long seed = 1; ; seed++) {
            SoldanorRules rules = ((SoldanorSettings) CardsApplication.cardsCore).getGameConfig();
            // Both fields are set again for every seed on the object getGameConfig returns, so
            // each run uses a four-card kitty and a three-card discard whatever the settings hold.
            rules.kittyMode = SoldanorRules.KittyMode.FOUR_CARDS;
            rules.discardCount = SoldanorRules.DiscardCount.THREE_CARDS;
            GameSnapshot game = new GameSnapshot(new GameEngine(), rules, seed,
                    CardsApplication.cardsCore.getPlayAsDirection());
            GameLog log = game.game.log;
            // The split must give at least four entries, one per seat, or the seat loop below
            // throws ArrayIndexOutOfBoundsException.
            String[] levels = game.game.rules.playerLevels.split(",");
            List<MoveBuilder> seats = new ArrayList<>();
            for (int i = 0; i < 4; i++) {
                // Seat i gets the i-th level, so seat 0 plays at levels[0], seat 3 at levels[3].
                seats.add(new MoveBuilder(new GameEngine(), game.game.rules, i, levels[i]));
            }
            StateRecord state;
            // Each round reads the state at the current index and stops once the hand reaches
            // endHandStart; that state is the one tested below.
            while ((state = (StateRecord) log.getState(game.index)).phase != GamePhase.endHandStart) {
                List<String> moves = new ArrayList<>();
                for (MoveBuilder seat : seats) {
                    moves.add(seat.getMove(state).toString());
                }
                // The four moves go to the log's aiWrapper in seat order, joined by semicolons,
                // before the index moves on; the next getState then reads the following position.
                log.aiWrapper.setMoveMap(String.join(";", moves));
                game.index++;
            }
            // A hand whose play log is empty had no tricks to review, so it is skipped and the
            // next seed is tried.
            if (!state.lastRoundScore.playLog.isEmpty()) {
                return state;
            }
        }
    }

    /**
     * Plays the first hand of the deal sequence on the play screen as a user would (pass or bid,
     * first suit, no, accept, continue, the first playable card), then presses the review button
     * of its hand score screen.
     */
    private static PlayReviewFragment reviewFromHandScoreScreen(long seed) throws InterruptedException {
        // Committed synchronously before any activity is built, so every screen started below
        // finds the value when it starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("animationSpeedValue", 100).commit();
        Uri link = Uri.parse("https://www.cardgames.example/soldanor/deal/sequence?s=" + seed);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup().get();
        // The main screen reads the link once consent is asked, in a task posted on create.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The next started activity must be the play screen, and its extra must carry the seed
        // from the link; the default of -1 makes a missing extra fail the assert.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(seed, started.getLongExtra("ARG_DEAL_SEQUENCE_ID", -1));
        PlayActivity play = Robolectric.buildActivity(PlayActivity.class, started).setup().get();
        CardGameFragment table = play.playFragment;
        String last = "";
        // At most 3000 rounds, each moving looper time on by 50 ms, giving up to 150 seconds of
        // looper time, and sleeping 5 ms so work on other threads can progress.
        for (int i = 0, same = 0; i < 3000; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
            // The snapshot of the screen is the phase, or "null" before a state exists, followed
            // by each child fragment's text form; it is compared with the previous round's.
            StringBuilder now = new StringBuilder(String.valueOf(table.gameState == null ? null : table.gameState.phase));
            List<Fragment> prompts = table.getChildFragmentManager().getFragments();
            for (Fragment prompt : prompts) {
                now.append(' ').append(prompt);
            }
            // same counts the rounds in a row with an unchanged snapshot and drops back to 0 on
            // any change.
            same = now.toString().equals(last) ? same + 1 : 0;
            last = now.toString();
            // Acts once the screen has settled, and again now and then while it stays the same.
            if (same % 4 != 2) {
                // For example, the counts 0, 1, 3, 4 and 5 are skipped and the counts 2, 6 and 10
                // act: two quiet rounds after a change, then every fourth round while nothing
                // moves.
                continue;
            }
            boolean acted = false;
            for (Fragment prompt : prompts) {
                View view = prompt.getView();
                // The hand score screen ends the search: its review button is pressed and the
                // review opened, before any other button of the same round is tried.
                if (prompt instanceof HandScoreFragment) {
                    view.findViewById(R.id.hand_over_play_review_button).performClick();
                    return openReview(play);
                }
                for (int id : new int[] {R.id.bid_prompt_pass_button, R.id.bid_prompt_bid_button, R.id.bid_choice_spades,
                        R.id.yes_no_prompt_no, R.id.claim_prompt_accept, R.id.select_cards_prompt_continue}) {
                    View button = view == null ? null : view.findViewById(id);
                    // Because acted is ORed first, once one button is clicked no later button or
                    // prompt is clicked in this round; only a button that is enabled and shown is
                    // clicked.
                    acted = acted || button != null && button.isEnabled() && button.isShown() && button.performClick();
                }
                // A prompt with none of these buttons, but whose own view is clickable, is clicked
                // as a whole.
                acted = acted || view != null && view.isClickable() && view.performClick();
            }
            // Cards are played only when no prompt was acted on and it is the human's turn in
            // trick play, with moves accepted.
            if (!acted && table.gameState != null && table.gameState.phase == GamePhase.playPlayTrick && table.isHumanTurn() && table.canAcceptMove) {
                ViewGroup south = table.getView().findViewById(R.id.south_hand);
                for (int j = 0; j < south.getChildCount() && !acted; j++) {
                    // Every child of the south hand is cast to CardView; the first selectable card
                    // is clicked and the loop stops there.
                    acted = ((CardView) south.getChildAt(j)).cardSelectable && south.getChildAt(j).performClick();
                }
            }
        }
        // The message carries the last snapshot, which shows the phase and prompts the play was
        // stuck on.
        throw new AssertionError("no hand score screen: " + last);
    }

    /** Opens the review of the hand with the Intent the play screen builds for the review button. */
    private static PlayReviewFragment reviewFromPlayScreen(StateRecord hand) {
        PlayActivity play = Robolectric.buildActivity(PlayActivity.class).setup().get();
        PlayFragment fragment = (PlayFragment) play.playFragment;
        // The played hand replaces the play screen's own state before the request, so the Intent
        // it builds describes that hand.
        fragment.gameState = hand;
        fragment.onPlayReviewRequested();
        return openReview(play);
    }

    /** Starts the review activity the play screen asked for. */
    private static PlayReviewFragment openReview(PlayActivity play) {
        // The system hands the Intent over to the new activity as a parcel.
        Parcel parcel = Parcel.obtain();
        // After writing, the position is set back to 0 so the read starts at the beginning;
        // anything in the Intent that cannot go through a parcel fails here rather than going
        // unnoticed.
        shadowOf(play).getNextStartedActivity().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent intent = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        PlayReviewActivity activity = Robolectric.buildActivity(PlayReviewActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        // Gives null when the activity did not add the review fragment, which the error test below
        // relies on.
        return (PlayReviewFragment) activity.getSupportFragmentManager().findFragmentByTag("PLAY_REVIEW_FRAGMENT_TAG");
    }

    /** A tap on the right half of the table steps forward, on the left half back. */
    private static void tap(View table, boolean forward) {
        // For an 800-pixel-wide table the tap lands at x 600 going forward and at 200 going back;
        // with a width of 0 both land at x 0.
        float x = table.getWidth() * (forward ? 0.75f : 0.25f);
        float y = table.getHeight() * 0.5f;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Down and up share one time and one position, so the table sees a tap without
            // movement.
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            table.dispatchTouchEvent(event);
            event.recycle();
        }
        // Runs the work the step posted before the caller reads the views.
        ShadowLooper.idleMainLooper();
    }

    private static String text(View table, int id) {
        return ((TextView) table.findViewById(id)).getText().toString();
    }

    @Test
    public void playedHandIsReviewedStepByStepToItsLastTrick() throws InterruptedException {
        // Seed 2 comes in through the deal link, so this hand is dealt from that sequence and
        // played by the clicks above.
        PlayReviewFragment review = reviewFromHandScoreScreen(2);
        PlayReviewActivity activity = (PlayReviewActivity) review.requireActivity();
        BidRecord record = review.state.lastRoundScore;
        View table = review.getView();
        assertEquals(activity.getString(R.string.play_review_deal), text(table, R.id.line_one));

        List<Object> seen = new ArrayList<>();
        // At most 30 forward taps; each records the phase before the tap, and the loop stops once
        // HAND_OVER is reached.
        for (int i = 0; i < 30 && review.flow.phase != PlayReviewFlow.GamePhase.HAND_OVER; i++) {
            seen.add(review.flow.phase);
            tap(table, true);
        }
        assertEquals(PlayReviewFlow.GamePhase.HAND_OVER, review.flow.phase);
        // The LinkedHashSet keeps the first time each phase was seen and drops repeats, so DEAL,
        // MELD, MELD, PLAY, PLAY becomes DEAL, MELD, PLAY; no other phase may occur.
        assertEquals(Arrays.asList(PlayReviewFlow.GamePhase.DEAL, PlayReviewFlow.GamePhase.MELD,
                PlayReviewFlow.GamePhase.PLAY), new ArrayList<>(new LinkedHashSet<>(seen)));
        assertEquals(activity.getString(R.string.play_review_hand_over), text(table, R.id.line_one));
        // trickPoints holds north-south at index 0 and east-west at index 1, shown rounded by
        // roundToTensString.
        assertEquals(CompatUtils.roundToTensString(record.trickPoints.get(0)), text(table, R.id.table_score_north_south_tricks));
        assertEquals(CompatUtils.roundToTensString(record.trickPoints.get(1)), text(table, R.id.table_score_east_west_tricks));

        // One step back: the last trick on the table, every hand played out, and the points of the
        // tricks before it from the engine.
        tap(table, false);
        // The last trick is the final entry of the play log, compared card for card with what the
        // trick layout holds.
        TrickResult last = record.playLog.get(record.playLog.size() - 1);
        assertEquals(last.copyCards(), ((TrickLayout) table.findViewById(R.id.trick)).cards);
        for (int id : new int[] {R.id.north_hand, R.id.east_hand, R.id.south_hand, R.id.west_hand}) {
            assertTrue(((HandLayout) table.findViewById(id)).getCards().isEmpty());
        }
        // parseInt throws if either score is not a plain integer, and the sum must be above 0.
        assertTrue(Integer.parseInt(text(table, R.id.table_score_north_south_tricks))
                + Integer.parseInt(text(table, R.id.table_score_east_west_tricks)) > 0);

        // The exit item must finish the review activity.
        shadowOf(activity).clickMenuItem(R.id.action_exit);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void kittyAndPassesAreShownInTurnForwardAndBack() {
        StateRecord hand = playedHand();
        PlayReviewFragment review = reviewFromPlayScreen(hand);
        View table = review.getView();
        // The declarer's ordinal is used as the seat index, and the partner is two seats on: a
        // bidder at 3 gives (3 + 2) % 4 = 1.
        int bidder = hand.lastRoundScore.contract.declarer.ordinal();
        List<?> passedBack = hand.passedBackCards.toList();

        tap(table, true);
        assertEquals(PlayReviewFlow.GamePhase.KITTY_DISCARD, review.flow.phase);
        // Compared as sets, so the order in which the kitty cards are laid out does not matter.
        assertEquals(new HashSet<>(hand.lastRoundScore.afterKitty.kitty.toList()),
                new HashSet<>(review.getTableLayout().getKittyHandLayout().getCards()));
        // The first pass: the bidder has the partner's cards and still holds those passed back.
        tap(table, true);
        assertEquals(PlayReviewFlow.GamePhase.PASS_RECEIVED, review.flow.phase);
        assertTrue(review.getTableLayout().handLayoutForSeat(bidder).getCards().containsAll(passedBack));
        tap(table, true);
        assertEquals(PlayReviewFlow.GamePhase.PASS_RECEIVED2, review.flow.phase);
        // On the second pass the partner's hand must hold the cards passed back.
        assertTrue(review.getTableLayout().handLayoutForSeat((bidder + 2) % 4).getCards().containsAll(passedBack));
        tap(table, true);
        assertEquals(PlayReviewFlow.GamePhase.MELD, review.flow.phase);

        // Four back taps from MELD must visit the same phases in reverse, ending at DEAL.
        for (PlayReviewFlow.GamePhase back : new PlayReviewFlow.GamePhase[] {PlayReviewFlow.GamePhase.PASS_RECEIVED2,
                PlayReviewFlow.GamePhase.PASS_RECEIVED, PlayReviewFlow.GamePhase.KITTY_DISCARD, PlayReviewFlow.GamePhase.DEAL}) {
            tap(table, false);
            assertEquals(back, review.flow.phase);
        }
    }

    @Test
    public void reviewWithoutDataShowsErrorAndFinishes() {
        // The Intent names the review activity but carries no hand, which takes the error path.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayReviewActivity.class);
        PlayReviewActivity activity = Robolectric.buildActivity(PlayReviewActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        // The fragment is never added when the hand cannot be read.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("PLAY_REVIEW_FRAGMENT_TAG"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.generic_file_parse_error), shadowOf(dialog).getMessage().toString());
        // Confirming the error dialog must finish the activity.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}
