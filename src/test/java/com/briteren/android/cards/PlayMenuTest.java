/*
 * Plays real hands on the play screen to check its menu and prompts: bids shown per seat, the deal
 * number prompt and its shared link, the table views, undo and replays, claims and votes, and the
 * win animations with the rate prompt. Each test starts at the main screen with a deal link or the
 * launcher intent, then follows the started intent into a PlayActivity kept in the fields. It
 * drives the game by polling: idle runs the looper briefly, waitFor polls a condition, and
 * playUntil taps buttons and cards as a user would until a condition holds. Key and value pairs
 * passed to main set rules before play starts.
 */
package com.briteren.android.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import app.game.state.GamePhase;
import app.soldanor.play.BidPromptFragment;
import app.soldanor.play.HandScoreFragment;
import app.soldanor.play.MeldPromptFragment;
import app.soldanor.play.PlayFragment;
import app.soldanor.play.SoldanorSettings;
import app.ui.CardDealAnimator;
import app.ui.CardsApplication;
import app.ui.ClaimPromptFragment;
import app.ui.ClaimSelectFragment;
import app.ui.FireworksFragment;
import app.ui.GameOverFragment;
import app.ui.LastTrickPromptFragment;
import app.ui.ScoresPromptFragment;
import app.ui.WinAnimationFragment;
import bridge.cards.Card;
import com.briteren.android.cards.layout.CardGameFragment;
import com.briteren.android.cards.layout.CardView;
import com.briteren.android.cards.layout.HandLayout;
import com.briteren.android.soldanor.MainActivity;
import com.briteren.android.soldanor.R;
import com.briteren.android.soldanor.db.StatisticsDatabase;
import ui.PlayLogFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The play screen's menu and prompts (P4, P5, P6, P8, P10), driven as a user drives them. */
@RunWith(RobolectricTestRunner.class)
public class PlayMenuTest {
    /**
     * These three are set by open: the play screen's controller, its activity and that activity's
     * game fragment. The helpers below read them, so open must run first.
     */
    ActivityController<PlayActivity> screen;
    PlayActivity play;
    CardGameFragment f;

    /** Settings and the statistics database are static and would outlive an earlier test's app. */
    @Before
    public void freshApp() {
        // The database is closed before its static reference is dropped, so the earlier test's
        // connection is not left open.
        if (StatisticsDatabase.instance != null) StatisticsDatabase.instance.close();
        SoldanorSettings.instance = null;
        CardsApplication.cardsCore = SoldanorSettings.getInstance();
        StatisticsDatabase.instance = null;
        // Written before any screen starts, so every test here begins with this animation speed.
        prefs().edit().putInt("animationSpeedValue", 100).commit();
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static MainActivity main(Intent intent, String... settings) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        SharedPreferences.Editor editor = prefs().edit();
        // Settings come as key and value pairs, such as gameOverChoice then NUMBER_OF_HANDS, and
        // an odd count fails on the missing value. They are written after the main screen is up
        // but before any play screen is built.
        for (int i = 0; i < settings.length; i += 2) editor.putString(settings[i], settings[i + 1]);
        editor.commit();
        return main;
    }

    /** Opens the deal link for the seed, then the play screen the main screen starts for it. */
    void start(long seed, String... settings) {
        MainActivity main = main(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.cardgames.example/soldanor/deal/sequence?s=" + seed)), settings);
        // The main screen passes the link on by starting play, and open builds that intent.
        open(next(main));
    }

    void open(Intent intent) {
        assertEquals(PlayActivity.class.getName(), intent.getComponent().getClassName());
        // setup takes the play screen through create, start and resume.
        screen = Robolectric.buildActivity(PlayActivity.class, intent).setup();
        play = screen.get();
        f = play.playFragment;
    }

    /** The next screen started, past the release-notes and help tips. */
    static Intent next(android.app.Activity activity) {
        Intent intent;
        do {
            // Intents with no component, such as the share chooser or the mail and store views,
            // are returned as they are instead of being read for a class.
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && intent.getComponent() != null
                && intent.getComponent().getClassName().equals(TipPromptActivity.class.getName()));
        return intent;
    }

    static void idle() throws InterruptedException {
        // Runs looper tasks due within 50 ms, then sleeps briefly so work on other threads can
        // progress.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        Thread.sleep(5);
    }

    void waitFor(BooleanSupplier done) throws InterruptedException {
        // Tries up to 2000 rounds of idle, and the final assert fails the test if the condition
        // never held.
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) idle();
        assertTrue(done.getAsBoolean());
    }

    boolean myTurnToPlay(int tricks) {
        // True only when South may play, the fragment accepts a move, and tricks has exactly this
        // many entries.
        return f.gameState != null && f.gameState.phase == GamePhase.playPlayTrick && f.canAcceptMove
                && f.isHumanTurn() && f.gameState.tricks.size() == tricks;
    }

    <T extends Fragment> T shown(Class<T> type) {
        // Only fragments that are both of the type and added count; the first found is returned,
        // or null if there is none.
        for (Fragment c : f.getChildFragmentManager().getFragments()) if (type.isInstance(c) && c.isAdded()) return type.cast(c);
        return null;
    }

    /**
     * Plays as a user until stop holds: passes (or bids when passing is not allowed), takes the first
     * suit, answers no, accepts claims, continues, and taps the first playable card. A step is taken
     * only once the screen has stayed the same for a while, so the computer players have moved.
     */
    void playUntil(BooleanSupplier stop) throws InterruptedException {
        String last = "";
        // Stops after 4000 rounds with an error that names the last screen state.
        for (int i = 0, same = 0; i < 4000; i++) {
            idle();
            if (f.gameState == null) continue;
            // The state key joins the phase, the current player, whether a move is accepted and
            // the child fragment list. same counts the rounds in a row with no change.
            String now = f.gameState.phase + " " + f.gameState.currentPlayer + " " + f.canAcceptMove + " "
                    + f.getChildFragmentManager().getFragments();
            same = now.equals(last) ? same + 1 : 0;
            last = now;
            if (stop.getAsBoolean()) return;
            // Acts on the second unchanged round and then every fourth one, at 2, 6, 10 and so on.
            // A tap that changed nothing is tried again, and the computer players get time to
            // move.
            if (same % 4 != 2) continue;
            boolean acted = false;
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                View v = c.getView();
                // Buttons are tried in this order, and only the first enabled, shown one across
                // all prompts is tapped, so passing wins over bidding when both are offered.
                for (int id : new int[] {R.id.bid_prompt_pass_button, R.id.bid_prompt_bid_button, R.id.bid_choice_spades,
                        R.id.yes_no_prompt_no, R.id.claim_prompt_accept, R.id.select_cards_prompt_continue,
                        R.id.hand_over_continue_button}) {
                    View b = v == null ? null : v.findViewById(id);
                    if (!acted && b != null && b.isEnabled() && b.isShown()) acted = b.performClick();
                }
                // When no button was tapped, a prompt whose whole view is clickable is tapped
                // instead.
                if (!acted && v != null && v.isClickable()) acted = v.performClick();
            }
            if (!acted && f.gameState.phase == GamePhase.playPlayTrick && f.isHumanTurn() && f.canAcceptMove) {
                ViewGroup south = f.getView().findViewById(R.id.south_hand);
                // Only when no prompt was answered and South is to play is the first selectable
                // card in the hand tapped.
                for (int j = 0; j < south.getChildCount() && !acted; j++) {
                    View card = south.getChildAt(j);
                    if (card instanceof CardView && ((CardView) card).cardSelectable) acted = card.performClick();
                }
            }
        }
        throw new AssertionError("not reached; the screen shows " + last);
    }

    /** Taps an item of the play screen's menu, which must be shown. */
    void menu(int id) throws InterruptedException {
        // Rebuilding the menu first makes item visibility follow the current game before it is
        // checked.
        play.invalidateOptionsMenu();
        ShadowLooper.idleMainLooper();
        assertTrue(play.optionsMenu.findItem(id).isVisible());
        assertTrue(play.optionsMenu.performIdentifierAction(id, 0));
        idle();
    }

    List<Card> hand(int id) {
        return ((HandLayout) f.getView().findViewById(id)).getCards();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static AlertDialog dialog() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** M7: played as North (a developer setting), each bid shows beside the hand of the seat that made it. */
    @Test
    public void playedAsNorthEachBidShowsBesideItsSeat() throws Exception {
        start(42, "playAsDirectionType", "NORTH");
        waitFor(() -> f.gameState != null && f.canAcceptMove && f.isHumanTurn() && shown(BidPromptFragment.class) != null);
        List<bridge.cards.Bid> bids = f.gameState.bids;
        assertFalse(bids.isEmpty());
        // players 0 to 3 from North round: North's hand at the bottom, East's on the left
        int[] views = {R.id.south_bid_view, R.id.west_bid_view, R.id.north_bid_view, R.id.east_bid_view};
        for (int player = 0; player < 4; player++) {
            // Players are numbered from North round, and the seat after the dealer bids first. For
            // example, with dealer 1, player 2 gets turn (2 - 1 + 3) % 4 = 0. Adding 3 keeps the
            // sum at 0 or more for any dealer from 0 to 3.
            int turn = (player - f.gameState.dealer + 3) % 4;
            View view = f.getView().findViewById(views[player]);
            // A seat's bid view is visible exactly when that seat has already bid.
            assertEquals(turn < bids.size(), view.getVisibility() == View.VISIBLE);
            if (turn < bids.size()) {
                assertEquals(PlayFragment.bidLabel((bridge.bid.BidAction) bids.get(turn)), text(f.getView(), views[player]));
            }
        }
    }

    /** P8: with the custom deal number setting, New game asks for the number, shares it as a link, and deals it. */
    @Test
    public void dealNumberIsAskedSharedAndDealt() throws Exception {
        prefs().edit().putBoolean("customDealSequence", true).commit();
        // Registers an activity with an ACTION_SEND filter for plain text, so sharing has a target
        // to resolve.
        ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Compose");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(mail);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("text/plain");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(mail, send);

        MainActivity main = main(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        main.findViewById(R.id.main_new_game_button).performClick();
        open(next(main));
        AlertDialog dialog = dialog();
        EditText number = dialog.findViewById(R.id.deal_sequence_prompt_edit_text);
        assertTrue(number.getText().toString().matches("\\d+"));
        // Nothing is dealt while the number dialog is open.
        assertNull(f.gameState);

        number.setText("4242");
        // The negative button shares the number as a link through a chooser and leaves the dialog
        // open.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Intent chooser = next(play);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.contains("https://www.cardgames.example/soldanor/deal/sequence?s=4242"));
        assertTrue(dialog.isShowing());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> f.gameState != null && f.gameState.dealtCards != null);
        // The deal number is read back from the game log, as the third '|' field of its second
        // line.
        assertEquals("4242", f.gameSession.snapshot.game.log.toString().split("\n")[1].split("\\|")[2]);

        // The shared link, opened, starts that same deal.
        MainActivity linked = main(new Intent(Intent.ACTION_VIEW,
                Uri.parse(shared.substring(shared.indexOf("https://")).split("\\s")[0])));
        assertEquals(4242L, next(linked).getLongExtra("ARG_DEAL_SEQUENCE_ID", -1));
    }

    /** P6: last trick (back, forward, close), scores, play log, show meld, view hands and exit, from the menu. */
    @Test
    public void tableViewsFromTheMenu() throws Exception {
        start(42);
        // Plays until South is to play with three entries in tricks, then checks the menu views
        // without moving the game on.
        playUntil(() -> myTurnToPlay(3));
        // with the default window background the table is green, on which its white texts show
        assertEquals(play.getColor(R.color.table_green),
                ((ColorDrawable) ((ImageView) play.findViewById(R.id.background_image_view)).getDrawable()).getColor());
        // No show-bidding item is in the menu at this point of play.
        assertNull(play.optionsMenu.findItem(R.id.action_show_bidding));

        menu(R.id.action_last_trick);
        View last = shown(LastTrickPromptFragment.class).getView();
        // The last trick prompt opens on the newest trick with forward hidden, and backward then
        // shows the first trick's cards.
        assertEquals("Trick 2 of 2", text(last, R.id.last_trick_prompt_trick_number));
        assertFalse(last.findViewById(R.id.last_trick_prompt_forward_button).isShown());
        last.findViewById(R.id.last_trick_prompt_backward_button).performClick();
        assertEquals("Trick 1 of 2", text(last, R.id.last_trick_prompt_trick_number));
        assertEquals(((bridge.cards.TrickResult) f.gameState.tricks.get(0)).copyCards(),
                ((com.briteren.android.cards.layout.TrickLayout) last.findViewById(R.id.last_trick_prompt_trick)).cards);
        last.findViewById(R.id.last_trick_prompt_forward_button).performClick();
        assertEquals("Trick 2 of 2", text(last, R.id.last_trick_prompt_trick_number));
        // A tap on the prompt view closes it.
        last.performClick();
        idle();
        assertNull(shown(LastTrickPromptFragment.class));

        menu(R.id.action_scores);
        View scores = shown(ScoresPromptFragment.class).getView();
        scores.findViewById(R.id.scores_partnership_ok).performClick();
        idle();
        assertNull(shown(ScoresPromptFragment.class));

        menu(R.id.action_play_log);
        View log = shown(PlayLogFragment.class).getView();
        String tricks = text(log, R.id.play_log_tricks);
        // Each trick is a numbered line in the log.
        assertTrue(tricks, tricks.startsWith("1. ") && tricks.contains("\n2. ") && tricks.contains("\n3. "));
        // Cards read as their faces (9 to A), not as the engine's codes for the copies of a face.
        assertFalse(tricks, tricks.matches("(?s).*\\b[2-8T][CDHS]\\b.*"));
        log.findViewById(R.id.play_log_ok).performClick();
        idle();
        assertNull(shown(PlayLogFragment.class));

        menu(R.id.action_show_meld);
        View meld = shown(MeldPromptFragment.class).getView();
        meld.performClick();
        idle();
        assertNull(shown(MeldPromptFragment.class));
        // Showing the meld leaves South's turn in place.
        assertTrue(myTurnToPlay(3));

        // North's cards show their backs until View hands turns them face up, and a second tap
        // turns them down again.
        assertTrue(hand(R.id.north_hand).stream().allMatch(c -> c == Card.cardBack));
        menu(R.id.action_view_hands);
        // Waits for South's turn to come back before the faces are checked.
        waitFor(() -> myTurnToPlay(3));
        assertTrue(hand(R.id.north_hand).stream().noneMatch(c -> c == Card.cardBack));
        menu(R.id.action_view_hands);
        assertTrue(hand(R.id.north_hand).stream().allMatch(c -> c == Card.cardBack));

        menu(R.id.action_play_exit);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Confirming exit sets the request and finishes the activity, and the pause that follows
        // saves the game.
        assertTrue(f.exitRequested && play.isFinishing());
        screen.pause();
        assertNotNull(prefs().getString("gameJson", null));
    }

    /** P5: undo, replay the play, watch the computer play it, replay the deal, and skip the hand. */
    @Test
    public void undoReplaysAndSkip() throws Exception {
        start(42);
        // South holds 12 cards once the deal is shown.
        waitFor(() -> f.gameState != null && f.gameState.dealtCards != null && hand(R.id.south_hand).size() == 12);
        List<Card> dealt = new ArrayList<>(hand(R.id.south_hand));
        playUntil(() -> myTurnToPlay(3));
        String contract = f.gameState.bid.toString();
        // The card at seat 2 of the second trick is kept, to check that undo returns it to South's
        // hand.
        Card played = ((bridge.cards.TrickResult) f.gameState.tricks.get(1)).getCardAtSeat(2);

        menu(R.id.action_undo);
        // Undo goes back one trick: South is to play with two entries, holds 11 cards and has the
        // card back.
        waitFor(() -> myTurnToPlay(2));
        assertEquals(11, hand(R.id.south_hand).size());
        assertTrue(hand(R.id.south_hand).contains(played));

        menu(R.id.action_replay_deal_play_only);
        // Replaying only the play keeps the bidding: the same contract, a full hand of 12, and one
        // entry in tricks.
        waitFor(() -> myTurnToPlay(1));
        assertEquals(12, hand(R.id.south_hand).size());
        assertEquals(contract, f.gameState.bid.toString());

        menu(R.id.action_replay_deal_watch_ai);
        waitFor(() -> shown(HandScoreFragment.class) != null);
        assertEquals(1, f.gameState.getSeats().size());

        menu(R.id.action_replay_deal);
        waitFor(() -> f.gameState.phase == GamePhase.bidBid && f.isHumanTurn() && f.canAcceptMove);
        // Replaying the deal returns to bidding with the same South hand, and skipping the hand
        // deals a different hand of the same size.
        assertEquals(dealt, hand(R.id.south_hand));

        menu(R.id.action_skip_hand);
        waitFor(() -> f.gameState.phase == GamePhase.bidBid && f.isHumanTurn() && f.canAcceptMove
                && !hand(R.id.south_hand).equals(dealt));
        assertEquals(12, hand(R.id.south_hand).size());
    }

    /** P4: my claim is put to the vote and rejected; East's later claim is put to me, and accepting it ends the hand. */
    @Test
    public void claimAndVote() throws Exception {
        start(20);
        playUntil(() -> myTurnToPlay(2));
        int cards = hand(R.id.south_hand).size();

        menu(R.id.action_claim);
        waitFor(() -> shown(ClaimSelectFragment.class) != null && shown(ClaimSelectFragment.class).getView() != null);
        View result = shown(ClaimSelectFragment.class).getView();
        // The player's claim is voted on and rejected, and the hand goes on with no card taken
        // from South.
        assertEquals("The claim is rejected.", text(result, R.id.select_cards_prompt_line_two));
        result.findViewById(R.id.select_cards_prompt_continue).performClick();
        waitFor(() -> myTurnToPlay(2));
        assertEquals(cards, hand(R.id.south_hand).size());

        playUntil(() -> shown(ClaimPromptFragment.class) != null);
        View vote = shown(ClaimPromptFragment.class).getView();
        assertEquals("East claims the remaining tricks.", text(vote, R.id.claim_prompt_title));
        // Accepting East's claim ends the hand with no further tricks added.
        int tricks = f.gameState.tricks.size();
        vote.findViewById(R.id.claim_prompt_accept).performClick();
        waitFor(() -> shown(ClaimSelectFragment.class) != null && shown(ClaimSelectFragment.class).getView() != null);
        result = shown(ClaimSelectFragment.class).getView();
        assertEquals("The claim is accepted.", text(result, R.id.select_cards_prompt_line_two));
        result.findViewById(R.id.select_cards_prompt_continue).performClick();
        waitFor(() -> shown(HandScoreFragment.class) != null);
        assertEquals(tricks, f.gameState.tricks.size());
    }

    SharedPreferences rate() {
        // The rate prompt keeps its state in a preferences file of its own, opened with mode 0
        // (private).
        return RuntimeEnvironment.getApplication().getSharedPreferences("RateUsManager", 0);
    }

    /** Plays one won one-hand game, two days after the last rate prompt, and returns the prompt shown. */
    AlertDialog winAndRatePrompt(long seed) throws Exception {
        // Moves the last prompt date back three days, 3 × 86,400,000 ms. It also resets the dialog
        // record, so dialog() returns this game's prompt.
        rate().edit().putLong("PREF_RATE_US_LAST_PROMPT_DATE", System.currentTimeMillis() - 3 * 86400000L).commit();
        ShadowAlertDialog.reset();
        // The game is set to end after one hand, so each call plays a single hand.
        start(seed, "gameOverChoice", "NUMBER_OF_HANDS", "handsToGameOver", "1");
        playUntil(() -> shown(GameOverFragment.class) != null);
        // The deal must be won by the player, since the prompt is checked after a won game.
        assertTrue(f.gameState.gameResult.isWinner(f.getPlayerIndex()));
        return dialog();
    }

    /** P10: a won game brings fireworks for the made bid, the win animation and the rate prompt with its four answers. */
    @Test
    public void winAnimationsAndRatePrompt() throws Exception {
        // Sets the prompt's counters before the game: one launch, and a last prompt three days
        // ago.
        rate().edit().putLong("PREF_RATE_US_LAUNCH_COUNT", 1).commit();
        rate().edit().putLong("PREF_RATE_US_LAST_PROMPT_DATE", System.currentTimeMillis() - 3 * 86400000L).commit();
        start(34, "gameOverChoice", "NUMBER_OF_HANDS", "handsToGameOver", "1");
        playUntil(() -> shown(FireworksFragment.class) != null);
        // 23 suit icons fly off and are cleaned up when their animations end.
        CardDealAnimator fireworks = shown(FireworksFragment.class).animator;
        // Waits until all of them have been counted and none remain in the container.
        waitFor(() -> fireworks.flyingViews.size() == 23 && fireworks.container.getChildCount() == 0);
        playUntil(() -> shown(GameOverFragment.class) != null);
        // The game-over cards spin off the table; the last one to land ends the animation.
        WinAnimationFragment win = shown(WinAnimationFragment.class);
        waitFor(() -> win.state == WinAnimationFragment.AnimationState.FINISHED);
        // Five spare views remain once the animation is finished.
        assertEquals(5, win.spareViews.size());

        AlertDialog prompt = dialog();
        assertEquals("Rate Soldanor", text(prompt.getWindow().getDecorView(), R.id.rate_us_prompt_rate_us_title));
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The positive answer stamps a prompt date within the last minute and does not turn the
        // prompt off.
        assertTrue(rate().getLong("PREF_RATE_US_LAST_PROMPT_DATE", 0) > System.currentTimeMillis() - 60000);
        assertFalse(rate().getBoolean("PREF_RATE_US_DONT_SHOW_AGAIN", false));

        prompt = winAndRatePrompt(31);
        TextView email = prompt.findViewById(R.id.rate_us_prompt_email_us_text);
        Spanned text = (Spanned) email.getText();
        // Tapping the link span in the email text starts a mailto view and closes the prompt.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(email);
        assertEquals("mailto", next(play).getData().getScheme());
        assertFalse(prompt.isShowing());

        prompt = winAndRatePrompt(30);
        // The rate button opens a market view and turns the prompt off for good.
        prompt.findViewById(R.id.rate_us_prompt_rate_us_button).performClick();
        assertEquals("market", next(play).getData().getScheme());
        assertTrue(rate().getBoolean("PREF_RATE_US_DONT_SHOW_AGAIN", false));
        assertFalse(prompt.isShowing());

        // The flag is cleared so the next game shows the prompt, and the negative answer then sets
        // it again.
        rate().edit().putBoolean("PREF_RATE_US_DONT_SHOW_AGAIN", false).commit();
        prompt = winAndRatePrompt(25);
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(rate().getBoolean("PREF_RATE_US_DONT_SHOW_AGAIN", false));
    }
}
