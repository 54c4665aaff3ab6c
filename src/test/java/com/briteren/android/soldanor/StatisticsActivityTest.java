/*
 * Robolectric tests of the statistics screen. They check that the main and play menus open it and
 * that a two-hand game, played by tapping through the play screen, is recorded. They also check
 * that each figure matches deals and game results written straight into the database, that the
 * deck-type spinner refilters the figures, and that rows of the old results table are moved over.
 * Figures load in the background while progressView shows, so every check goes through open or
 * waitForFigures before text reads a view.
 */
package com.briteren.android.soldanor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import app.game.state.GamePhase;
import app.stats.GameResultsDbHelper;
import app.ui.CardsApplication;
import bridge.BidRecord;
import bridge.bid.BidChoiceAction;
import bridge.cards.Team;
import com.briteren.android.cards.PlayActivity;
import com.briteren.android.cards.layout.CardGameFragment;
import com.briteren.android.cards.layout.CardView;
import com.briteren.android.soldanor.db.DealSummary;
import com.briteren.android.soldanor.db.StatisticsDatabase.DeckType;
import com.briteren.android.soldanor.db.StatisticsDatabase;
import com.briteren.android.soldanor.db.TeamResult;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StatisticsActivityTest {

    @Before
    public void freshDatabase() {
        // The shared instance is static and would outlive the previous test's app.
        StatisticsDatabase.instance = null;
    }

    @Test
    public void mainMenuOpensStatisticsScreen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The shadow calls onOptionsItemSelected with this item; getNextStartedActivity then
        // returns the intent the handler started, or null if it started none.
        shadowOf(main).clickMenuItem(R.id.action_statistics);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(StatisticsActivity.class.getName(), intent.getComponent().getClassName());
        StatisticsActivity stats = open(intent);
        assertEquals("0", text(stats, R.id.statistics_prompt_deals_played_north_south));
        assertEquals("0", text(stats, R.id.statistics_prompt_games_played_north_south));
    }

    /** A two-hand game played on the play screen; its statistics menu then shows the hands and the game. */
    @Test
    public void handsAndGameRecordedByPlayShow() throws Exception {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // commit() writes synchronously, so the activities built afterwards already read this
        // value.
        prefs.edit().putInt("animationSpeedValue", 100).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Ends the game after two hands, which is why two deals and one game are expected at the
        // end.
        prefs.edit().putString("gameOverChoice", "NUMBER_OF_HANDS").putString("handsToGameOver", "2").commit();
        main.findViewById(R.id.main_new_game_button).performClick();
        ShadowLooper.idleMainLooper();
        PlayActivity play = Robolectric.buildActivity(PlayActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        CardGameFragment f = play.playFragment;
        String last = "";
        // Polls for up to 5000 rounds; each round advances the main looper 200 ms and sleeps 5 ms
        // of real time for background work. A round's signature joins the phase, the current
        // player and the child fragments, and same counts the rounds in which it has not changed.
        // The loop acts only when same % 4 == 2: after two unchanged rounds, then again at 6, 10
        // and so on if a tap changed nothing. A prompt that is not yet ready is therefore retried
        // every four rounds.
        for (int i = 0, same = 0; i < 5000; i++) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
            if (f.gameState == null) continue;
            String now = f.gameState.phase + " " + f.gameState.currentPlayer + " " + f.getChildFragmentManager().getFragments();
            same = now.equals(last) ? same + 1 : 0;
            last = now;
            if (same % 4 != 2) continue;
            // Reached only on a stable signature, so the loop ends once endGame has held for two
            // rounds.
            if (f.gameState.phase == GamePhase.endGame) break;
            boolean acted = false;
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                View v = c.getView();
                // In each child fragment the listed buttons are tried in this order, and only the
                // first one that is enabled and shown is tapped. acted then blocks every other tap
                // in this round, so pass wins over bid whenever both show.
                for (int id : new int[] {R.id.bid_prompt_pass_button, R.id.bid_prompt_bid_button, R.id.bid_choice_spades, R.id.yes_no_prompt_no,
                        R.id.claim_prompt_accept, R.id.select_cards_prompt_continue, R.id.hand_over_continue_button}) {
                    View b = v == null ? null : v.findViewById(id);
                    if (!acted && b != null && b.isEnabled() && b.isShown()) acted = b.performClick();
                }
                // When no listed button was tapped, a clickable fragment root view is tapped
                // instead.
                if (!acted && v != null && v.isClickable()) acted = v.performClick();
            }
            // During trick play on the human's turn, the first selectable card of the south hand
            // is played.
            if (!acted && f.gameState.phase == GamePhase.playPlayTrick && f.isHumanTurn()) {
                ViewGroup south = f.getView().findViewById(R.id.south_hand);
                for (int j = 0; j < south.getChildCount() && !acted; j++) {
                    if (south.getChildAt(j) instanceof CardView && ((CardView) south.getChildAt(j)).cardSelectable) acted = south.getChildAt(j).performClick();
                }
            }
        }
        // Fails here when 5000 rounds pass without the game reaching endGame.
        assertEquals(GamePhase.endGame, f.gameState.phase);

        // The unchecked cast reads getSeats() as one BidRecord per hand. northSouth counts the
        // hands North-South declared, and total adds each hand's first score.
        List<BidRecord> hands = (List<BidRecord>) f.gameState.getSeats();
        int northSouth = 0;
        float total = 0;
        for (BidRecord hand : hands) {
            if (hand.contract.declarer.isNorthSouth()) northSouth++;
            total += hand.scores.get(0);
        }
        shadowOf(play).clickMenuItem(R.id.action_statistics);
        StatisticsActivity stats = open(shadowOf(play).getNextStartedActivity());
        assertEquals("2", text(stats, R.id.statistics_prompt_deals_played_north_south));
        assertEquals(StatisticsActivity.formatScore(stats, northSouth, 2).toString(),
                text(stats, R.id.statistics_prompt_contracts_north_south_declared_entry));
        // The overall points entry is a per-deal average in the default locale: a total of 330
        // over the two hands shows as 165.0.
        assertEquals(String.format(Locale.getDefault(), "%.1f", total / 2),
                text(stats, R.id.statistics_prompt_contracts_north_south_overall_total_points_entry));
        assertEquals("1", text(stats, R.id.statistics_prompt_games_played_north_south));
        // With a single game, the won entry can only read 1 (100%) or 0 (0%).
        assertEquals(f.gameState.gameResult.isWinner(0) ? "1 (100%)" : "0 (0%)", text(stats, R.id.statistics_prompt_games_won_north_south));
    }

    /** One query per figure group: team counts, bids, declaring/defending points, seats, games, deck type. */
    @Test
    public void figuresFollowTheirQueries() throws Exception {
        StatisticsDatabase db = CardsApplication.instance.getStatisticsDatabase();
        // Only the three SINGLE_DECK deals count until the spinner changes, so deals played is 3.
        // From the integer arguments, the overall North-South points are (320 + 50 + 110) / 3 =
        // 160.0. North-South declared one of the three deals, the first, so its declaring total is
        // that deal's 320.0 and East-West's defending total is that deal's 90.0. North-South's
        // defending trick points are (0 + 100) / 2 = 50.0 over the other two deals.
        deal(db, DeckType.SINGLE_DECK, "0,250,H,n,,120 40,y", 200, 50, 320, 90);
        deal(db, DeckType.SINGLE_DECK, "3,300,S,n,s,20 60,n", 0, 0, 50, -300);
        deal(db, DeckType.SINGLE_DECK, "1,200,C,n,,10 80,n", 100, 150, 110, -200);
        deal(db, DeckType.DOUBLE_DECK, "2,500,D,n,,0 0,y", 300, 0, 300, 0);
        // Two single-deck results, one of them naming Team.NORTH_SOUTH, give 2 games and 1 (50%)
        // won; the double-deck result counts only after the spinner switch.
        db.getStatisticsDao().insertResult(new TeamResult(DeckType.SINGLE_DECK, "3", Arrays.asList(1500, 900), Team.NORTH_SOUTH));
        db.getStatisticsDao().insertResult(new TeamResult(DeckType.SINGLE_DECK, "3", Arrays.asList(900, 1500), Team.EAST_WEST));
        db.getStatisticsDao().insertResult(new TeamResult(DeckType.DOUBLE_DECK, "3", Arrays.asList(1500, 900), Team.NORTH_SOUTH));

        StatisticsActivity stats = open(new Intent(RuntimeEnvironment.getApplication(), StatisticsActivity.class));
        // Percentages round to the nearest whole number: 1 of 3 shows as 33%.
        String[][] expected = {
                {"deals_played_north_south", "3"},
                {"contracts_north_south_declared_entry", "1 (33%)"},
                {"contracts_north_south_made_entry", "1 (100%)"},
                {"contracts_east_west_failed_entry", "2 (100%)"},
                {"contracts_east_west_surrendered_entry", "1 (50%)"},
                {"contracts_north_south_max_bid_entry", "250.0"},
                {"contracts_east_west_average_bid_entry", "250.0"},
                {"contracts_north_south_overall_total_points_entry", "160.0"},
                {"contracts_north_south_declaring_total_points_entry", "320.0"},
                {"contracts_east_west_defending_total_points_entry", "90.0"},
                {"east_west_declaring_meld_points_entry", "70.0"},
                {"north_south_defending_trick_points_entry", "50.0"},
                {"contracts_north_declared_entry", "1 (33%)"},
                {"contracts_south_declared_entry", "0 (0%)"},
                {"contracts_east_failed_entry", "1 (100%)"},
                {"contracts_west_surrendered_entry", "1 (100%)"},
                {"contracts_east_max_bid_entry", "200.0"},
                {"games_played_north_south", "2"},
                {"games_won_north_south", "1 (50%)"},
        };
        for (String[] e : expected) {
            int id = stats.getResources().getIdentifier("statistics_prompt_" + e[0], "id", stats.getPackageName());
            assertEquals(e[0], e[1], text(stats, id));
        }

        ((Spinner) stats.findViewById(R.id.statistics_deck_type_spinner)).setSelection(DeckType.DOUBLE_DECK.ordinal());
        // The spinner position was set to the DeckType ordinal; changing it reloads the figures,
        // so they must be waited for before they are read.
        waitForFigures(stats);
        // Only the double-deck deal and the double-deck result count now.
        assertEquals("1", text(stats, R.id.statistics_prompt_deals_played_north_south));
        assertEquals("1", text(stats, R.id.statistics_prompt_games_played_north_south));
    }

    /** Old results of type "Standard" become games (wins for North-South), and leave the old table. */
    @Test
    public void legacyResultsAreMigrated() throws Exception {
        // Fills the old gameResults table before the statistics screen opens: three Standard rows,
        // two of them wins, and one Other row that must stay behind.
        SQLiteDatabase legacy = new GameResultsDbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        for (String[] row : new String[][] {{"Standard", "3", "win"}, {"Standard", "3", "win"}, {"Standard", "3", "loss"}, {"Other", "3", "win"}}) {
            ContentValues values = new ContentValues();
            values.put("type", row[0]);
            values.put("level", row[1]);
            values.put("result", row[2]);
            legacy.insert("gameResults", null, values);
        }
        legacy.close();

        StatisticsActivity stats = open(new Intent(RuntimeEnvironment.getApplication(), StatisticsActivity.class));
        assertEquals("3", text(stats, R.id.statistics_prompt_games_played_north_south));
        // Three Standard games with two won: 2 of 3 rounds to 67%.
        assertEquals("2 (67%)", text(stats, R.id.statistics_prompt_games_won_north_south));
        legacy = new GameResultsDbHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        assertEquals(1, android.database.DatabaseUtils.queryNumEntries(legacy, "gameResults"));
        legacy.close();
    }

    /**
     * Both integer lists are ordered North-South first, then East-West, as the parameter names
     * read.
     */
    static void deal(StatisticsDatabase db, DeckType deck, String contract, int tricksNS, int tricksEW, int totalNS, int totalEW) {
        db.getStatisticsReader().insertDeal(new DealSummary(deck, "3", new BidChoiceAction(contract),
                Arrays.asList(tricksNS, tricksEW), Arrays.asList(totalNS, totalEW)));
    }

    static StatisticsActivity open(Intent intent) throws InterruptedException {
        StatisticsActivity stats = Robolectric.buildActivity(StatisticsActivity.class, intent).setup().get();
        waitForFigures(stats);
        return stats;
    }

    /**
     * Idles the looper, then polls up to 500 times at 10 ms, about five seconds of real time,
     * idling again each time so that results posted to the main thread get applied. The figures
     * count as ready only once progressView is GONE; INVISIBLE fails the assertion as well.
     */
    static void waitForFigures(StatisticsActivity stats) throws InterruptedException {
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < 500 && stats.progressView.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.GONE, stats.progressView.getVisibility());
    }

    static String text(StatisticsActivity stats, int id) {
        // Throws ClassCastException if the id names a view that is not a TextView, and
        // NullPointerException if no such view is found.
        return ((TextView) stats.findViewById(id)).getText().toString();
    }
}
