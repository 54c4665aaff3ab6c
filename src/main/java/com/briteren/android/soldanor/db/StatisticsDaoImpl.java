/*
 * Runs the StatisticsDao operations against the Room database it is given. It reuses one prepared
 * insert adapter and one delete statement held in fields, while each count query acquires a fresh
 * RoomSQLiteQuery per call. Each method first checks the calling thread, so a database built
 * without allowMainThreadQueries rejects main-thread calls. Writes run inside a transaction that
 * is marked successful only after the statement completes; an exception leaves it unmarked, so
 * endTransaction rolls it back.
 */
package com.briteren.android.soldanor.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class StatisticsDaoImpl extends StatisticsDao {
  public final RoomDatabase database;

  public final GameStatisticsInsertAdapter insertAdapter;

  public final GameStatisticsDeleteStatement deleteStatement;

  public StatisticsDaoImpl(final RoomDatabase __db) {
    this.database = __db;
    this.insertAdapter = new GameStatisticsInsertAdapter(__db);
    this.deleteStatement = new GameStatisticsDeleteStatement(__db);
  }

  @Override
  public final long insertResult(final TeamResult teamResult) {
    this.database.assertNotMainThread();
    this.database.beginTransaction();
    try {
      final long _result;
      final GameStatisticsInsertAdapter _adapter = this.insertAdapter;
      final SupportSQLiteStatement _stmt = _adapter.acquire();
      try {
        _adapter.bind(_stmt, teamResult);
        _result = _stmt.executeInsert();
      } finally {
        // The statement goes back to the adapter even when bind or execute throws, so later
        // inserts can reuse it.
        _adapter.release(_stmt);
      }
      this.database.setTransactionSuccessful();
      return _result;
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public final void deleteGamesByDeck(final StatisticsDatabase.DeckType deckType) {
    this.database.assertNotMainThread();
    final SupportSQLiteStatement _stmt = this.deleteStatement.acquire();
    // Binds the enum's text form, which matches what the insert adapter writes into gameType.
    final String _tmp = deckType.toString();
    if (_tmp == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, _tmp);
    }
    this.database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      // The statement is released only after the transaction has ended, whether or not the delete
      // succeeded.
      this.deleteStatement.release(_stmt);
    }
  }

  @Override
  public final int countGamesByDeck(final StatisticsDatabase.DeckType deckType) {
    final String _sql = "SELECT COUNT(*) FROM GameStatistics WHERE gameType = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp = deckType.toString();
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    this.database.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) returns one row; the zero fallback covers a cursor that has none.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      // Closing the cursor and releasing the query returns the pooled statement, so the next call
      // can reuse it.
      _statement.release();
    }
  }

  @Override
  public final int countAllGames() {
    final String _sql = "SELECT COUNT(*) FROM GameStatistics";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.database.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      final int _result;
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

  @Override
  public final int countGamesWonByTeam(final StatisticsDatabase.DeckType deckType, final String level) {
    final String _sql = "SELECT COUNT(*) FROM GameStatistics WHERE gameType = ? AND winningTeam = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final String _tmp = deckType.toString();
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    if (level == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, level);
    }
    this.database.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      final int _result;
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
