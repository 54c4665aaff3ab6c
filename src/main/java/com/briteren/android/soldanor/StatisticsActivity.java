/*
 * Shows the recorded statistics of one deck type at a time. Opening the screen, picking a deck in
 * the spinner or finishing a reset runs loadStatistics. That method shows the progress view, runs
 * query on the one background executor and posts a StatisticsPromptUpdater with the result back to
 * the UI thread. Because the executor has a single thread, its tasks run one after another in the
 * order given, so a reset and the reload it queues never overlap with another query. The reset,
 * behind a yes/no dialog, clears the deck's counts and games. formatScore and formatFraction turn
 * the numbers into text.
 */
package com.briteren.android.soldanor;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.briteren.android.soldanor.db.StatisticsDao;
import com.briteren.android.soldanor.db.StatisticsDatabase;
import com.briteren.android.soldanor.db.StatisticsReader;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.cards.images.StatisticsPromptUpdater;
import app.ui.CardsApplication;
import bridge.cards.Seat;
import bridge.cards.Team;

/**
 * The statistics of the recorded deals and games of one deck type. The queries run off the UI
 * thread; StatisticsPromptUpdater then fills the views.
 */
public class StatisticsActivity extends AppCompatActivity
{
    /**
     * One thread keeps database work in submission order. After shutdown in onDestroy, queued
     * tasks still run but new tasks are refused.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public View progressView;
    public View contentView;
    /**
     * The deck shown until the spinner picks another; a spinner position is used as a DeckType
     * ordinal.
     */
    public StatisticsDatabase.DeckType deckType = StatisticsDatabase.DeckType.SINGLE_DECK;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.statistics_activity);
        setTitle(R.string.statistics_title);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        progressView = findViewById(R.id.statistics_progress);
        contentView = findViewById(R.id.statistics_content);
        Spinner spinner = findViewById(R.id.statistics_deck_type_spinner);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Spinner positions map to DeckType.values(), so the spinner's entries must be
                // listed in the enum's order. The same order indexes statistics_deck_types in the
                // reset dialog.
                deckType = StatisticsDatabase.DeckType.values()[position];
                loadStatistics();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });
        // Loads the default deck so the screen has figures before any spinner choice.
        loadStatistics();
    }

    @Override
    protected void onDestroy()
    {
        executor.shutdown();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.statistics_activity, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.action_reset_statistics)
        {
            // The deck is captured when the menu item is tapped. The dialog text and the reset
            // then act on that deck even if the spinner changes while the dialog is open.
            final StatisticsDatabase.DeckType deck = deckType;
            String deckName = getResources().getStringArray(R.array.statistics_deck_types)[deck.ordinal()];
            new AlertDialog.Builder(this)
                    .setTitle(R.string.statistics_reset)
                    .setMessage(getString(R.string.statistics_reset_message, deckName))
                    .setPositiveButton(R.string.generic_yes, (dialog, which) -> executor.execute(() -> {
                        StatisticsDatabase database = CardsApplication.instance.getStatisticsDatabase();
                        database.getStatisticsReader().resetCounts(deck);
                        database.getStatisticsDao().deleteGamesByDeck(deck);
                        runOnUiThread(this::loadStatistics);
                    }))
                    .setNegativeButton(R.string.generic_no, null)
                    .show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp()
    {
        // Finishes this activity, which returns to whatever screen opened it.
        finish();
        return true;
    }

    /** Shows the progress view, then queries the chosen deck type and shows the result. */
    public void loadStatistics()
    {
        // The view changes happen here on the UI thread, before the query starts, so stale figures
        // are hidden while a new deck loads.
        progressView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
        // The deck is read now, so the task queries the deck chosen at call time. Each spinner
        // change queues its own load, and results reach the UI in the same order, so the last
        // choice is shown last.
        final StatisticsDatabase.DeckType deck = deckType;
        executor.execute(() -> {
            StatisticsResult result = query(CardsApplication.instance.getStatisticsDatabase(), deck);
            runOnUiThread(new StatisticsPromptUpdater(this, 1, result));
        });
    }

    /**
     * Runs on the executor thread and only fills a fresh StatisticsResult, touching no views.
     */
    public StatisticsResult query(StatisticsDatabase database, StatisticsDatabase.DeckType deck)
    {
        StatisticsReader reader = database.getStatisticsReader();
        StatisticsDao dao = database.getStatisticsDao();
        StatisticsResult r = new StatisticsResult(this);
        r.dealsPlayed = reader.countAllDeals(deck);
        r.gamesPlayed = dao.countGamesByDeck(deck);
        // Counts only the games won by NORTH_SOUTH, passed to the DAO as its string form.
        r.gamesWon = dao.countGamesWonByTeam(deck, Team.NORTH_SOUTH.toString());

        // Team figures pass the Team value itself, while the seat figures further down pass
        // Seat.toString(), as each reader method expects.
        r.northSouthDeclared = reader.countWinsForTeam(deck, Team.NORTH_SOUTH);
        r.eastWestDeclared = reader.countWinsForTeam(deck, Team.EAST_WEST);
        r.northSouthMade = reader.countTricksForTeam(deck, Team.NORTH_SOUTH);
        r.eastWestMade = reader.countTricksForTeam(deck, Team.EAST_WEST);
        r.northSouthFailed = reader.countGamesForTeam(deck, Team.NORTH_SOUTH);
        r.eastWestFailed = reader.countGamesForTeam(deck, Team.EAST_WEST);
        r.northSouthSurrendered = reader.countMeldsForTeam(deck, Team.NORTH_SOUTH);
        r.eastWestSurrendered = reader.countMeldsForTeam(deck, Team.EAST_WEST);
        r.northSouthMaxBid = reader.countBidsForTeam(deck, Team.NORTH_SOUTH);
        r.eastWestMaxBid = reader.countBidsForTeam(deck, Team.EAST_WEST);
        r.northSouthAverageBid = reader.getAverageForTeam(deck, Team.NORTH_SOUTH);
        r.eastWestAverageBid = reader.getAverageForTeam(deck, Team.EAST_WEST);

        // Deck-wide readings, taking no team or seat. Which reading lands in which field is
        // decided only here: for example, eastWestOverallTotalPoints holds
        // getBidSuccessRate(deck). To know what a figure means, follow the assignment, not the
        // field name.
        r.northSouthOverallTotalPoints = reader.getWinRate(deck);
        r.eastWestOverallTotalPoints = reader.getBidSuccessRate(deck);
        r.northSouthDeclaringTotalPoints = reader.getAverageDeclarerPoints(deck);
        r.eastWestDeclaringTotalPoints = reader.getLossRate(deck);
        r.northSouthDefendingTotalPoints = reader.getAverageBidMade(deck);
        r.eastWestDefendingTotalPoints = reader.getAverageDefenderPoints(deck);
        r.northSouthOverallTrickPoints = reader.getAverageNorthSouthTrickPoints(deck);
        r.eastWestOverallTrickPoints = reader.getAverageBidSet(deck);
        r.northSouthDeclaringTrickPoints = reader.getAverageMadePoints(deck);
        r.eastWestDeclaringTrickPoints = reader.getAverageSurrenderPoints(deck);
        r.northSouthDefendingTrickPoints = reader.getAverageNetPoints(deck);
        r.eastWestDefendingTrickPoints = reader.getAverageSetPoints(deck);
        r.northSouthOverallMeldPoints = reader.getAverageMeldPoints(deck);
        r.eastWestOverallMeldPoints = reader.getAverageBidPoints(deck);
        r.northSouthDeclaringMeldPoints = reader.getAverageTotalPoints(deck);
        r.eastWestDeclaringMeldPoints = reader.getAverageTrickPoints(deck);
        r.northSouthDefendingMeldPoints = reader.getAverageNorthSouthMeldWhenEastWestDeclares(deck);
        r.eastWestDefendingMeldPoints = reader.getSurrenderRate(deck);

        // The chained assignment gives each seat's Declared field and ContractCount field the same
        // count.
        r.northDeclared = r.northContractCount = reader.countWinsForDirection(deck, Seat.NORTH);
        r.eastDeclared = r.eastContractCount = reader.countWinsForDirection(deck, Seat.EAST);
        r.southDeclared = r.southContractCount = reader.countWinsForDirection(deck, Seat.SOUTH);
        r.westDeclared = r.westContractCount = reader.countWinsForDirection(deck, Seat.WEST);
        r.northMade = reader.countTricksForLevel(deck, Seat.NORTH.toString());
        r.eastMade = reader.countTricksForLevel(deck, Seat.EAST.toString());
        r.southMade = reader.countTricksForLevel(deck, Seat.SOUTH.toString());
        r.westMade = reader.countTricksForLevel(deck, Seat.WEST.toString());
        r.northFailed = reader.countGamesForLevel(deck, Seat.NORTH.toString());
        r.eastFailed = reader.countGamesForLevel(deck, Seat.EAST.toString());
        r.southFailed = reader.countGamesForLevel(deck, Seat.SOUTH.toString());
        r.westFailed = reader.countGamesForLevel(deck, Seat.WEST.toString());
        r.northSurrendered = reader.countMeldsForLevel(deck, Seat.NORTH.toString());
        r.eastSurrendered = reader.countMeldsForLevel(deck, Seat.EAST.toString());
        r.southSurrendered = reader.countMeldsForLevel(deck, Seat.SOUTH.toString());
        r.westSurrendered = reader.countMeldsForLevel(deck, Seat.WEST.toString());
        r.northMaxBid = reader.countWinsForLevel(deck, Seat.NORTH.toString());
        r.eastMaxBid = reader.countWinsForLevel(deck, Seat.EAST.toString());
        r.southMaxBid = reader.countWinsForLevel(deck, Seat.SOUTH.toString());
        r.westMaxBid = reader.countWinsForLevel(deck, Seat.WEST.toString());
        r.northAverageBid = reader.getAverageForLevel(deck, Seat.NORTH.toString());
        r.eastAverageBid = reader.getAverageForLevel(deck, Seat.EAST.toString());
        r.southAverageBid = reader.getAverageForLevel(deck, Seat.SOUTH.toString());
        r.westAverageBid = reader.getAverageForLevel(deck, Seat.WEST.toString());
        return r;
    }

    /** Hides the progress view and shows the figures. */
    public void hideProgress(View progress)
    {
        // Hides the view passed in and always shows contentView.
        progress.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
    }

    /** A count with its share of total, e.g. "3 (25%)"; just the count when total is 0. */
    public static CharSequence formatScore(StatisticsActivity activity, int value, int total)
    {
        // A total of 0 would divide by zero, so the count stands alone. Otherwise the share is
        // rounded half up: 3 of 12 gives 25, 2 of 3 gives 67 and 1 of 8 gives 13.
        if (total == 0)
            return Integer.toString(value);
        return activity.getString(R.string.statistics_score_format, value, Math.round(100f * value / total));
    }

    /** A figure with one decimal. */
    public static CharSequence formatFraction(StatisticsActivity activity, float value)
    {
        // Uses the default locale's decimal sign, so 3.14f gives 3.1 where the separator is a
        // point and 3,1 where it is a comma.
        return String.format(Locale.getDefault(), "%.1f", value);
    }

    /** The figures of one deck type, as StatisticsPromptUpdater shows them. */
    public static final class StatisticsResult
    {
        public final StatisticsActivity outer;

        /**
         * Counts are ints, while averages, rates and the remaining readings are floats.
         */
        public int dealsPlayed, gamesPlayed, gamesWon;
        public int northSouthDeclared, northSouthMade, northSouthFailed, northSouthSurrendered;
        public int eastWestDeclared, eastWestMade, eastWestFailed, eastWestSurrendered;
        public float northSouthMaxBid, northSouthAverageBid, eastWestMaxBid, eastWestAverageBid;
        public float northSouthOverallTotalPoints, northSouthDeclaringTotalPoints, northSouthDefendingTotalPoints;
        public float eastWestOverallTotalPoints, eastWestDeclaringTotalPoints, eastWestDefendingTotalPoints;
        public float northSouthOverallMeldPoints, northSouthDeclaringMeldPoints, northSouthDefendingMeldPoints;
        public float eastWestOverallMeldPoints, eastWestDeclaringMeldPoints, eastWestDefendingMeldPoints;
        public float northSouthOverallTrickPoints, northSouthDeclaringTrickPoints, northSouthDefendingTrickPoints;
        public float eastWestOverallTrickPoints, eastWestDeclaringTrickPoints, eastWestDefendingTrickPoints;
        public int northDeclared, northMade, northFailed, northSurrendered, northContractCount;
        public int eastDeclared, eastMade, eastFailed, eastSurrendered, eastContractCount;
        public int southDeclared, southMade, southFailed, southSurrendered, southContractCount;
        public int westDeclared, westMade, westFailed, westSurrendered, westContractCount;
        public float northMaxBid, northAverageBid, eastMaxBid, eastAverageBid;
        public float southMaxBid, southAverageBid, westMaxBid, westAverageBid;

        public StatisticsResult(StatisticsActivity outer)
        {
            this.outer = outer;
        }
    }
}
