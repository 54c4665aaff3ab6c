package com.briteren.android.soldanor.db;

import bridge.cards.Seat;
import bridge.cards.Strain;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Binds one DealSummary to the 14 placeholders of the INSERT in createQuery(). Indices follow the column
 * order in that statement, so adding or reordering a column means renumbering every bind after it.
 */
public final class DealStatisticsInserter extends EntityInsertionAdapter<DealSummary> {

    public DealStatisticsInserter(RoomDatabase database) {
        super(database);
    }

    @Override
    protected final String createQuery() {
        // With OR ABORT, a row that breaks a constraint makes this statement fail with an error
        // instead of replacing or skipping the existing row.
        return "INSERT OR ABORT INTO `DealStatistics` (`id`,`gameType`,`aiLevel`,`declarer`,`trumpSuit`,`bidPoints`,`meldPointsNorthSouthTeam`,`meldPointsEastWestTeam`,`trickPointsNorthSouthTeam`,`trickPointsEastWestTeam`,`totalPointsNorthSouthTeam`,`totalPointsEastWestTeam`,`surrendered`,`made`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    protected final void bind(SupportSQLiteStatement supportSQLiteStatement, DealSummary summary) {
        // id 0 becomes NULL through nullif, so SQLite assigns the key
        supportSQLiteStatement.bindLong(1, 0L);
        String deckType = summary.deckType.toString();
        if (deckType == null) {
            supportSQLiteStatement.bindNull(2);
        } else {
            supportSQLiteStatement.bindString(2, deckType);
        }
        String gameObjectiveId = summary.aiLevel;
        if (gameObjectiveId == null) {
            supportSQLiteStatement.bindNull(3);
        } else {
            supportSQLiteStatement.bindString(3, gameObjectiveId);
        }
        // bridgeCommand starts null and takes trumpSuit's text only when trumpSuit is set. A
        // missing trump suit, like a missing declarer, takes the bindNull branch.
        String bridgeCommand = null;
        Seat playerNumeric = summary.declarer;
        String declarerName;
        if (playerNumeric == null) {
            declarerName = null;
        } else {
            declarerName = playerNumeric.toString();
        }
        if (declarerName == null) {
            supportSQLiteStatement.bindNull(4);
        } else {
            supportSQLiteStatement.bindString(4, declarerName);
        }
        Strain trumpSuit = summary.trumpSuit;
        if (trumpSuit != null) {
            bridgeCommand = trumpSuit.toString();
        }
        if (bridgeCommand == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindString(5, bridgeCommand);
        }
        supportSQLiteStatement.bindLong(6, summary.bidPoints);
        supportSQLiteStatement.bindLong(7, summary.meldPointsNorthSouth);
        supportSQLiteStatement.bindLong(8, summary.meldPointsEastWest);
        supportSQLiteStatement.bindLong(9, summary.trickPointsNorthSouth);
        supportSQLiteStatement.bindLong(10, summary.trickPointsEastWest);
        supportSQLiteStatement.bindLong(11, summary.totalPointsNorthSouth);
        supportSQLiteStatement.bindLong(12, summary.totalPointsEastWest);
        // surrendered and made are stored as 1 or 0. The DAO's made = 0, made = 1 and surrendered
        // = 1 filters depend on these exact values.
        supportSQLiteStatement.bindLong(13, summary.surrendered ? 1 : 0);
        supportSQLiteStatement.bindLong(14, summary.made ? 1 : 0);
    }
}
