/*
 * Defines the Room database that holds deal and game statistics, and hands out one lazily built
 * shared instance. The first getInstance call builds it on the application context with
 * main-thread queries allowed. If GameStatistics is then empty, it copies win and loss counts from
 * an older SQLite store into GameStatistics rows and deletes the copied legacy rows. DeckType
 * values are stored by name in the gameType column.
 */
package com.briteren.android.soldanor.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.stats.GameResultsDbHelper;
import app.ui.CardsApplication;

import bridge.cards.Team;

import com.google.common.collect.ImmutableList;

import java.util.List;

public abstract class StatisticsDatabase extends RoomDatabase {
    public enum DeckType {
        SINGLE_DECK,
        DOUBLE_DECK,
    }

    public abstract StatisticsDao getStatisticsDao();

    public abstract StatisticsReader getStatisticsReader();

    /**
     * Holds the shared database once getInstance has built it; it is null until then.
     */
    public static StatisticsDatabase instance;

    /**
     * synchronized stops two threads from each building an instance at the same moment.
     */
    public static synchronized StatisticsDatabase getInstance() {
        if (instance == null) {
            RoomDatabase.Builder<StatisticsDatabase> builder = Room.databaseBuilder(
                    CardsApplication.appContext(), StatisticsDatabase.class, "statistics_database");
            builder.allowMainThreadQueries();
            instance = builder.build();

            StatisticsDao dao = instance.getStatisticsDao();
            // Only an empty table triggers the import, so once any row exists it does not run
            // again. If the legacy store yields no rows, nothing is inserted and the check repeats
            // when a later process first calls getInstance.
            if (dao.countAllGames() == 0) {
                migrateLegacyResults();
            }
        }
        return instance;
    }

    /**
     * One-time migration of old win/loss statistics into the GameStatistics table.
     */
    public static void migrateLegacyResults() {
        Context context = CardsApplication.appContext();
        // The migration builds its own database handle and closes it at the end, separate from the
        // shared instance.
        RoomDatabase.Builder<StatisticsDatabase> builder = Room.databaseBuilder(
                CardsApplication.appContext(), StatisticsDatabase.class, "statistics_database");
        builder.allowMainThreadQueries();
        StatisticsDatabase db = builder.build();
        StatisticsDao dao = db.getStatisticsDao();

        // Every imported game gets fixed scores: a win is stored with points (8, 6) and
        // North-South as winner, a loss with (6, 8) and East-West as winner.
        List<Integer> winPts = ImmutableList.of(8, 6);
        List<Integer> lossPts = ImmutableList.of(6, 8);

        // Each level is read from the legacy "Standard" type and filed under SINGLE_DECK.
        final String[] stdLevels = { "1", "2", "3", "4", "5", "6", "CUSTOM" };
        for (String level : stdLevels) {
            String type = "Standard";
            DeckType deckType = DeckType.SINGLE_DECK;
            SQLiteOpenHelper helper = new GameResultsDbHelper(context);
            SQLiteDatabase sqlDb = helper.getWritableDatabase();

            Cursor cursor = sqlDb.rawQuery(
                    "select count(*) from gameResults where type = ? and level = ? and result= ?",
                    new String[]{ type, level, "win" });
            cursor.moveToFirst();
            // The guards yield zero if the count query returns no row or no column.
            int wins = (cursor.getCount() > 0 && cursor.getColumnCount() > 0)
                    ? cursor.getInt(0) : 0;
            cursor.close();

            Cursor cursor2 = sqlDb.rawQuery(
                    "select count(*) from gameResults where type = ? and level = ?",
                    new String[]{ type, level });
            cursor2.moveToFirst();
            int total = (cursor2.getCount() > 0 && cursor2.getColumnCount() > 0)
                    ? cursor2.getInt(0) : 0;
            cursor2.close();

            // Losses are all remaining games of that type and level. For example, 10 games with 7
            // wins insert 7 North-South rows and 3 East-West rows.
            int losses = total - wins;

            for (int i = 0; i < wins; ++i) {
                dao.insertResult(new TeamResult(deckType, level, winPts, Team.NORTH_SOUTH));
            }
            for (int i = 0; i < losses; ++i) {
                dao.insertResult(new TeamResult(deckType, level, lossPts, Team.EAST_WEST));
            }

            // A level's legacy game and hand rows are deleted only after its new rows have been
            // inserted, so a finished level is not imported twice.
            sqlDb.delete("gameResults", "type = ? and level = ?",
                    new String[]{ type, level });
            sqlDb.delete("handResults", "type = ? and level = ?",
                    new String[]{ type, level });
            helper.close();
        }
        db.close();
    }
}
