/*
 * Answers statistics queries over the DealStatistics table, and adds or clears its rows, for one
 * game type at a time. Each read method takes a pooled RoomSQLiteQuery and binds its text
 * parameters. It then checks the transaction state, runs the query through DBUtil.query and reads
 * column 0 of the first row as a float or int. Finally it closes the cursor and returns the query
 * to its pool. Writes go through the two shared statements held in fields: insertDeal binds a
 * DealSummary through the inserter inside a transaction, and resetCounts runs the deleter's
 * DELETE. Every read query is a single aggregate without GROUP BY, so each method returns one
 * number.
 */
package com.briteren.android.soldanor.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Reads and writes DealStatistics rows. Every query filters on gameType, compared with
 * deckType.toString(), which is the same text DealStatisticsInserter stores from summary.deckType.
 * A null deckType throws NullPointerException at that call. Read methods close the cursor and call
 * _statement.release() in finally, so both happen on a normal return and when an exception is thrown.
 */
public final class DealStatisticsDao_Impl extends StatisticsReader {

    /**
     * The database every statement in this class runs against; it also owns the transactions that
     * insertDeal and resetCounts open and end.
     */
    public final RoomDatabase database;

    /**
     * Shared INSERT statement; acquire() and release() are paired around each use in insertDeal,
     * so the next insert can reuse it.
     */
    public final DealStatisticsInserter inserter;

    /**
     * Shared DELETE statement whose single placeholder takes the game type text; in this class
     * only resetCounts uses it.
     */
    public final DealStatisticsDeleter deleter;

    /**
     * The inserter and deleter are built on the same database instance that the read methods query, so
     * writes and reads go to one database object.
     */
    public DealStatisticsDao_Impl(RoomDatabase __db) {
        this.database = __db;
        // Both helpers only receive the database here; neither prepares or runs a statement until
        // acquire() is called on it.
        this.inserter = new DealStatisticsInserter(__db);
        this.deleter = new DealStatisticsDeleter(__db);
    }

    /**
     * Binds one DealSummary and runs the insert. Returns the value of executeInsert() on the bound statement.
     */
    @Override
    public long insertDeal(DealSummary __deal) {
        // The check runs before beginTransaction(), so if it throws, no transaction has been
        // opened and none needs ending.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        // setTransactionSuccessful() comes after the inner try, so it is reached only when binding
        // and executeInsert() both returned normally. endTransaction() in the outer finally runs on
        // every path, including after a throw.
        try {
            // Acquired inside the outer try, so if acquire() throws, the finally below still ends
            // the transaction opened just above.
            SupportSQLiteStatement _stmt = this.inserter.acquire();
            long __result;
            try {
                this.inserter.bind(_stmt, __deal);
                // Gives the row ID SQLite assigned to the new row. Under INSERT OR ABORT a
                // constraint conflict makes this call throw, so the transaction ends without being
                // marked successful and nothing is kept.
                __result = _stmt.executeInsert();
            } finally {
                // Runs before setTransactionSuccessful() and endTransaction(), whether bind() or executeInsert() returned or threw.
                this.inserter.release(_stmt);
            }
            this.database.setTransactionSuccessful();
            // The value leaves the method only after the finally has called endTransaction(). By
            // then the row is committed, or joined to an enclosing transaction if one was already
            // open.
            return __result;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Deletes every row whose gameType equals deckType.toString() and leaves other game types
     * untouched. For example, with 5 rows of one type and 3 of another, resetting the first leaves
     * 3 rows. Zero matching rows is not an error.
     */
    @Override
    public void resetCounts(StatisticsDatabase.DeckType deckType) {
        this.database.assertNotSuspendingTransaction();
        // Acquiring and binding happen before beginTransaction(), so the transaction covers only
        // the delete itself.
        SupportSQLiteStatement _stmt = this.deleter.acquire();
        // A null deckType throws here, after the transaction check and before beginTransaction().
        String _tmp = deckType.toString();
        // Taken only if toString() returns null; `gameType = NULL` is never true in SQL, so the
        // delete would remove no row.
        if (_tmp == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, _tmp);
        }
        this.database.beginTransaction();
        try {
            // The count of removed rows that executeUpdateDelete() returns is not passed on, since
            // this method returns void.
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // Sits in the same finally as endTransaction(), so the shared statement goes back for
            // reuse even when executeUpdateDelete() throws.
            this.deleter.release(_stmt);
        }
    }

    /**
     * Averages totalPointsNorthSouthTeam over every deal of the game type, whoever declared. Two
     * deals scoring 120 and 90 give 105.0; a single deal of 75 gives 75.0.
     */
    @Override
    public float getWinRate(StatisticsDatabase.DeckType deckType) {
        String _sql = "SELECT AVG(totalPointsNorthSouthTeam) FROM DealStatistics WHERE gameType = ?";
        // The second argument reserves one bind slot. The object comes from Room's shared query
        // pool, which is why release() in the finally below must run after the cursor is done.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        String _tmp = deckType.toString();
        // Taken only if toString() returns null; `gameType = NULL` matches no row, so the average
        // would be over zero deals.
        if (_tmp == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, _tmp);
        }
        // The check sits after binding but before the query reaches the database.
        this.database.assertNotSuspendingTransaction();
        // Runs the bound query on this.database; the null last argument passes no cancellation
        // signal.
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            float _result;
            // An aggregate without GROUP BY yields one row even when no deal matches, so
            // moveToFirst() normally succeeds, and the 0 fallback covers a cursor with no row at
            // all. With no matching deals, AVG is SQL NULL, and the float read from it is whatever
            // the cursor returns for NULL.
            if (_cursor.moveToFirst()) {
                // Column 0 is the query's only column, the aggregate value.
                _result = _cursor.getFloat(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            // The cursor is closed first; only then does the query object go back to the pool,
            // where another call may reuse it.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Averages totalPointsEastWestTeam over deals whose declarer column is 'E' or 'W'; deals
     * declared by 'N' or 'S' are left out. E/W-declared deals scoring 50 and 70 give 60.0.
     */
    @Override
    public float getLossRate(StatisticsDatabase.DeckType deckType) {
        String _sql = "SELECT AVG(totalPointsEastWestTeam) FROM DealStatistics where gameType = ? AND (declarer = 'E' OR declarer = 'W')";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        String _tmp = deckType.toString();
        if (_tmp == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, _tmp);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            float _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getFloat(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Averages the same E/W total column as getLossRate, but over deals declared by 'N' or 'S'.
     * Between them the two split the rows by declarer, except rows whose declarer is NULL or
     * another value, which neither method counts.
     */
    @Override
    public float getAverageDefenderPoints(StatisticsDatabase.DeckType deckType) {
        String _sql = "SELECT AVG(totalPointsEastWestTeam) FROM DealStatistics where gameType = ? AND (declarer = 'N' OR declarer = 'S')";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        String _tmp = deckType.toString();
        if (_tmp == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, _tmp);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            float _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getFloat(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Averages totalPointsNorthSouthTeam over deals declared by 'S' or 'N'; the order of the two
     * letters in the OR does not change which rows match.
     */
    @Override
    public float getAverageDeclarerPoints(StatisticsDatabase.DeckType deckType) {
        String _sql = "SELECT AVG(totalPointsNorthSouthTeam) FROM DealStatistics where gameType = ? AND (declarer = 'S' OR declarer = 'N')";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        String _tmp = deckType.toString();
        if (_tmp == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, _tmp);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            float _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getFloat(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Averages totalPointsEastWestTeam over every deal of the game type with no declarer filter.
     * Deals scoring 40, 60 and 80 give 60.0.
     */
    @Override
    public float getBidSuccessRate(StatisticsDatabase.DeckType deckType) {
        String _sql = "SELECT AVG(totalPointsEastWestTeam) FROM DealStatistics WHERE gameType = ?";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        String _tmp = deckType.toString();
        if (_tmp == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, _tmp);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            float _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getFloat(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Averages totalPointsNorthSouthTeam over deals declared by 'E' or 'W', the mirror of
     * getAverageDeclarerPoints, which averages the same column for N/S-declared deals.
     */
    @Override
    public float getAverageBidMade(StatisticsDatabase.DeckType deckType) {
        String _sql = "SELECT AVG(totalPointsNorthSouthTeam) FROM DealStatistics where gameType = ? AND (declarer = 'E' OR declarer = 'W')";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        String _tmp = deckType.toString();
        if (_tmp == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, _tmp);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            float _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getFloat(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Averages trickPointsEastWestTeam over every deal of the game type, with no declarer filter.
     */
    @Override
    public float getAverageBidSet(StatisticsDatabase.DeckType deckType) {
        String _sql = "SELECT AVG(trickPointsEastWestTeam) FROM DealStatistics WHERE gameType = ?";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        String _tmp = deckType.toString();
        if (_tmp == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, _tmp);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            float _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getFloat(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Averages trickPointsNorthSouthTeam over every deal of the game type; deals with 100 and 150
     * give 125.0.
     */
    @Override
    public float getAverageNorthSouthTrickPoints(StatisticsDatabase.DeckType deckType) {
        String _sql = "SELECT AVG(trickPointsNorthSouthTeam) FROM DealStatistics WHERE gameType = ?";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        String _tmp = deckType.toString();
        if (_tmp == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, _tmp);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            float _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getFloat(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Same column as getAverageBidSet, narrowed to deals declared by 'E' or 'W'.
     */
    @Override
    public float getAverageSurrenderPoints(StatisticsDatabase.DeckType deckType) {
        String _sql = "SELECT AVG(trickPointsEastWestTeam) FROM DealStatistics where gameType = ? AND (declarer = 'E' OR declarer = 'W')";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        String _tmp = deckType.toString();
        if (_tmp == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, _tmp);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            float _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getFloat(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Averages meldPointsEastWestTeam over deals declared by 'N' or 'S'.
     */
    @Override
    public float getSurrenderRate(StatisticsDatabase.DeckType deckType) {
        String _sql = "SELECT AVG(meldPointsEastWestTeam) FROM DealStatistics where gameType = ? AND (declarer = 'N' OR declarer = 'S')";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        String _tmp = deckType.toString();
        if (_tmp == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, _tmp);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            float _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getFloat(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Averages trickPointsNorthSouthTeam over deals declared by 'S' or 'N'; two such deals with
     * 110 and 130 give 120.0.
     */
    @Override
    public float getAverageMadePoints(StatisticsDatabase.DeckType deckType) {
        String _sql = "SELECT AVG(trickPointsNorthSouthTeam) FROM DealStatistics where gameType = ? AND (declarer = 'S' OR declarer = 'N')";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        String _tmp = deckType.toString();
        if (_tmp == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, _tmp);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            float _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getFloat(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Averages trickPointsEastWestTeam over deals declared by 'N' or 'S', the complement of
     * getAverageSurrenderPoints's declarer filter on the same column.
     */
    @Override
    public float getAverageSetPoints(StatisticsDatabase.DeckType deckType) {
        String _sql = "SELECT AVG(trickPointsEastWestTeam) FROM DealStatistics where gameType = ? AND (declarer = 'N' OR declarer = 'S')";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        String _tmp = deckType.toString();
        if (_tmp == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, _tmp);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            float _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getFloat(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Averages trickPointsNorthSouthTeam over deals declared by 'E' or 'W'. When every declarer is
     * one of the four letters, getAverageNorthSouthTrickPoints is the row-weighted mix of this and
     * getAverageMadePoints. For example, two N/S deals averaging 120 and one E/W deal of 90 give
     * (240 + 90) / 3 = 110.
     */
    @Override
    public float getAverageNetPoints(StatisticsDatabase.DeckType deckType) {
        String _sql = "SELECT AVG(trickPointsNorthSouthTeam) FROM DealStatistics where gameType = ? AND (declarer = 'E' OR declarer = 'W')";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        String _tmp = deckType.toString();
        if (_tmp == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, _tmp);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            float _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getFloat(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Averages bidPoints over deals whose declarer column equals level exactly, so level must be
     * in the same text form the declarer column holds.
     */
    @Override
    public float getAverageForLevel(StatisticsDatabase.DeckType deckType, String level) {
        String _sql = "SELECT AVG(bidPoints) FROM DealStatistics WHERE gameType = ? AND declarer = ?";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        String _tmp = deckType.toString();
        if (_tmp == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, _tmp);
        }
        // A null level binds NULL, and `declarer = NULL` is never true, so no row matches and the
        // average is over zero deals.
        if (level == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, level);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            float _result;
            if (_cursor.moveToFirst()) {
                // AVG can have a fraction: bids of 250 and 255 give 252.5, which the float keeps.
                _result = _cursor.getFloat(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the largest bidPoints among deals with declarer = level, read as an int. Values 250,
     * 300 and 280 give 300. With no matching deal, MAX is SQL NULL, and the int read is whatever
     * the cursor returns for NULL.
     */
    @Override
    public int countWinsForLevel(StatisticsDatabase.DeckType deckType, String level) {
        String _sql = "SELECT MAX(bidPoints) FROM DealStatistics WHERE gameType = ? AND declarer = ?";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        String _tmp = deckType.toString();
        if (_tmp == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, _tmp);
        }
        if (level == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, level);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Averages bidPoints over deals whose declarer equals level1 or level2. The same value passed
     * twice matches the same rows as getAverageForLevel, because OR never counts a row twice. A
     * null argument only drops that alternative.
     */
    @Override
    public float getAverageBetween(StatisticsDatabase.DeckType deckType, String level1, String level2) {
        String _sql = "SELECT AVG(bidPoints) FROM DealStatistics WHERE gameType = ? AND (declarer = ? OR declarer = ?)";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        String _tmp = deckType.toString();
        if (_tmp == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, _tmp);
        }
        if (level1 == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, level1);
        }
        if (level2 == null) {
            _statement.bindNull(3);
        } else {
            _statement.bindString(3, level2);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            float _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getFloat(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Largest bidPoints over deals matching either declarer value. Rows for level1 with 200 and
     * 260 plus a level2 row with 240 give 260.
     */
    @Override
    public int countBidsBetween(StatisticsDatabase.DeckType deckType, String level1, String level2) {
        String _sql = "SELECT MAX(bidPoints) FROM DealStatistics WHERE gameType = ? AND (declarer = ? OR declarer = ?)";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        String _tmp = deckType.toString();
        if (_tmp == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, _tmp);
        }
        if (level1 == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, level1);
        }
        if (level2 == null) {
            _statement.bindNull(3);
        } else {
            _statement.bindString(3, level2);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Averages meldPointsNorthSouthTeam over every deal of the game type.
     */
    @Override
    public float getAverageMeldPoints(StatisticsDatabase.DeckType deckType) {
        String _sql = "SELECT AVG(meldPointsNorthSouthTeam) FROM DealStatistics WHERE gameType = ?";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        String _tmp = deckType.toString();
        if (_tmp == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, _tmp);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            float _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getFloat(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Same filter as getAverageMeldPoints, but averages the E/W meld column,
     * meldPointsEastWestTeam.
     */
    @Override
    public float getAverageBidPoints(StatisticsDatabase.DeckType deckType) {
        String _sql = "SELECT AVG(meldPointsEastWestTeam) FROM DealStatistics WHERE gameType = ?";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        String _tmp = deckType.toString();
        if (_tmp == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, _tmp);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            float _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getFloat(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Averages meldPointsEastWestTeam over deals declared by 'E' or 'W'.
     */
    @Override
    public float getAverageTrickPoints(StatisticsDatabase.DeckType deckType) {
        String _sql = "SELECT AVG(meldPointsEastWestTeam) FROM DealStatistics where gameType = ? AND (declarer = 'E' OR declarer = 'W')";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        String _tmp = deckType.toString();
        if (_tmp == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, _tmp);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            float _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getFloat(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Averages meldPointsNorthSouthTeam over deals declared by 'S' or 'N'.
     */
    @Override
    public float getAverageTotalPoints(StatisticsDatabase.DeckType deckType) {
        String _sql = "SELECT AVG(meldPointsNorthSouthTeam) FROM DealStatistics where gameType = ? AND (declarer = 'S' OR declarer = 'N')";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        String _tmp = deckType.toString();
        if (_tmp == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, _tmp);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            float _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getFloat(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Averages meldPointsNorthSouthTeam over deals declared by 'E' or 'W'; the filter is the same
     * as getAverageTrickPoints but the column is the other team's.
     */
    @Override
    public float getAverageNorthSouthMeldWhenEastWestDeclares(StatisticsDatabase.DeckType deckType) {
        String _sql = "SELECT AVG(meldPointsNorthSouthTeam) FROM DealStatistics where gameType = ? AND (declarer = 'E' OR declarer = 'W')";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        String _tmp = deckType.toString();
        if (_tmp == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, _tmp);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            float _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getFloat(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Counts deals whose declarer equals level1 or level2; COUNT(*) is never NULL, so no match
     * gives 0. With 4 rows for level1 and 3 for level2 the result is 7; the same value passed
     * twice gives 4.
     */
    @Override
    public int countWinsBetween(StatisticsDatabase.DeckType deckType, String level1, String level2) {
        String _sql = "SELECT COUNT(*) FROM DealStatistics WHERE gameType = ? AND (declarer = ? OR declarer = ?)";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        String _tmp = deckType.toString();
        if (_tmp == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, _tmp);
        }
        if (level1 == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, level1);
        }
        if (level2 == null) {
            _statement.bindNull(3);
        } else {
            _statement.bindString(3, level2);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Counts deals with declarer = level whose made flag is 0. DealStatisticsInserter writes made
     * as 1 for true and 0 for false, so this counts deals stored with made false.
     */
    @Override
    public int countGamesForLevel(StatisticsDatabase.DeckType deckType, String level) {
        String _sql = "SELECT COUNT(*) FROM DealStatistics WHERE gameType = ? AND declarer = ? AND made = 0";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        String _tmp = deckType.toString();
        if (_tmp == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, _tmp);
        }
        if (level == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, level);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Like countGamesForLevel but for either of two declarer values. The parentheses make `made =
     * 0` apply to both alternatives; without them it would bind only to the second comparison.
     */
    @Override
    public int countGamesBetween(StatisticsDatabase.DeckType deckType, String level1, String level2) {
        String _sql = "SELECT COUNT(*) FROM DealStatistics WHERE gameType = ? AND (declarer = ? OR declarer = ?) AND made = 0";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        String _tmp = deckType.toString();
        if (_tmp == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, _tmp);
        }
        if (level1 == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, level1);
        }
        if (level2 == null) {
            _statement.bindNull(3);
        } else {
            _statement.bindString(3, level2);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Counts deals with declarer = level and made = 1. For rows written by DealStatisticsInserter,
     * which stores only 0 or 1, this plus countGamesForLevel equals countDealsForLevel. For
     * example, 10 deals with 7 made give 7 here and 3 there.
     */
    @Override
    public int countTricksForLevel(StatisticsDatabase.DeckType deckType, String level) {
        String _sql = "SELECT COUNT(*) FROM DealStatistics WHERE gameType = ? AND declarer = ? AND made = 1";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        String _tmp = deckType.toString();
        if (_tmp == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, _tmp);
        }
        if (level == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, level);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Counts made = 1 deals for either declarer value, with the parentheses keeping the flag
     * filter on both alternatives.
     */
    @Override
    public int countTricksBetween(StatisticsDatabase.DeckType deckType, String level1, String level2) {
        String _sql = "SELECT COUNT(*) FROM DealStatistics WHERE gameType = ? AND (declarer = ? OR declarer = ?) AND made = 1";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        String _tmp = deckType.toString();
        if (_tmp == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, _tmp);
        }
        if (level1 == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, level1);
        }
        if (level2 == null) {
            _statement.bindNull(3);
        } else {
            _statement.bindString(3, level2);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Counts deals with declarer = level and surrendered = 1. This filter is independent of made,
     * so a row counted here is also counted by one of the made counts.
     */
    @Override
    public int countMeldsForLevel(StatisticsDatabase.DeckType deckType, String level) {
        String _sql = "SELECT COUNT(*) FROM DealStatistics WHERE gameType = ? AND declarer = ? AND surrendered = 1";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        String _tmp = deckType.toString();
        if (_tmp == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, _tmp);
        }
        if (level == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, level);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Counts surrendered deals for either declarer value; as in countGamesBetween, the parentheses
     * keep the surrendered filter on both alternatives.
     */
    @Override
    public int countMeldsBetween(StatisticsDatabase.DeckType deckType, String level1, String level2) {
        String _sql = "SELECT COUNT(*) FROM DealStatistics WHERE gameType = ? AND (declarer = ? OR declarer = ?) AND surrendered = 1";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        String _tmp = deckType.toString();
        if (_tmp == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, _tmp);
        }
        if (level1 == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, level1);
        }
        if (level2 == null) {
            _statement.bindNull(3);
        } else {
            _statement.bindString(3, level2);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Counts every row of the game type regardless of declarer, flags or points; that is the
     * number of rows resetCounts would delete for the same deckType.
     */
    @Override
    public int countAllDeals(StatisticsDatabase.DeckType deckType) {
        String _sql = "SELECT COUNT(*) FROM DealStatistics WHERE gameType = ?";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        String _tmp = deckType.toString();
        if (_tmp == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, _tmp);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Counts deals of the game type whose declarer equals level; a null level gives 0.
     */
    @Override
    public int countDealsForLevel(StatisticsDatabase.DeckType deckType, String level) {
        String _sql = "SELECT COUNT(*) FROM DealStatistics WHERE gameType = ? AND declarer = ?";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        String _tmp = deckType.toString();
        if (_tmp == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, _tmp);
        }
        if (level == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, level);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
