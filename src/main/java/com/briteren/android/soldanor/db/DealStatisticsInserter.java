package com.briteren.android.soldanor.db;

import bridge.cards.Seat;
import bridge.cards.Strain;

import app.tasks.e_2;
import app.tasks.y_2;

import j1.f_2;

/**
 * Binds one DealSummary to the 14 placeholders of the INSERT in b(). Indices follow the column
 * order in that statement, so adding or reordering a column means renumbering every bind after it.
 */
public final class DealStatisticsInserter extends e_2 {

    public DealStatisticsInserter(y_2 database) {
        super(database);
    }

    @Override
    public final String b() {
        // With OR ABORT, a row that breaks a constraint makes this statement fail with an error
        // instead of replacing or skipping the existing row.
        return "INSERT OR ABORT INTO `DealStatistics` (`id`,`gameType`,`aiLevel`,`declarer`,`trumpSuit`,`bidPoints`,`meldPointsNorthSouthTeam`,`meldPointsEastWestTeam`,`trickPointsNorthSouthTeam`,`trickPointsEastWestTeam`,`totalPointsNorthSouthTeam`,`totalPointsEastWestTeam`,`surrendered`,`made`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void d(f_2 supportSQLiteStatement, Object obj) {
        DealSummary summary = (DealSummary)obj;
        // id 0 becomes NULL through nullif, so SQLite assigns the key
        supportSQLiteStatement.I(0L, 1);
        String deckType = summary.gameType.toString();
        if (deckType == null) {
            supportSQLiteStatement.p0(2);
        } else {
            supportSQLiteStatement.t(2, deckType);
        }
        String gameObjectiveId = summary.aiLevel;
        if (gameObjectiveId == null) {
            supportSQLiteStatement.p0(3);
        } else {
            supportSQLiteStatement.t(3, gameObjectiveId);
        }
        // bridgeCommand starts null and takes trumpSuit's text only when trumpSuit is set. A
        // missing trump suit, like a missing declarer, takes the p0 branch.
        String bridgeCommand = null;
        Seat playerNumeric = summary.declarer;
        String declarerName;
        if (playerNumeric == null) {
            declarerName = null;
        } else {
            declarerName = playerNumeric.toString();
        }
        if (declarerName == null) {
            supportSQLiteStatement.p0(4);
        } else {
            supportSQLiteStatement.t(4, declarerName);
        }
        Strain trumpSuit = summary.trumpSuit;
        if (trumpSuit != null) {
            bridgeCommand = trumpSuit.toString();
        }
        if (bridgeCommand == null) {
            supportSQLiteStatement.p0(5);
        } else {
            supportSQLiteStatement.t(5, bridgeCommand);
        }
        supportSQLiteStatement.I(summary.bidPoints, 6);
        supportSQLiteStatement.I(summary.meldPointsNorthSouthTeam, 7);
        supportSQLiteStatement.I(summary.meldPointsEastWestTeam, 8);
        supportSQLiteStatement.I(summary.trickPointsNorthSouthTeam, 9);
        supportSQLiteStatement.I(summary.trickPointsEastWestTeam, 10);
        supportSQLiteStatement.I(summary.totalPointsNorthSouthTeam, 11);
        supportSQLiteStatement.I(summary.totalPointsEastWestTeam, 12);
        // surrendered and made are stored as 1 or 0. The DAO's made = 0, made = 1 and surrendered
        // = 1 filters depend on these exact values.
        supportSQLiteStatement.I(summary.surrendered ? 1 : 0, 13);
        supportSQLiteStatement.I(summary.made ? 1 : 0, 14);
    }
}
