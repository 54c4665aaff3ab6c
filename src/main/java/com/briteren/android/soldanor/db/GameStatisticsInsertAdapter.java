/*
 * Binds a TeamResult to a GameStatistics insert. Deck type and winning team are stored as their
 * toString text, points as Gson JSON, and the id is left to SQLite.
 */
package com.briteren.android.soldanor.db;

import com.google.gson.Gson;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class GameStatisticsInsertAdapter extends EntityInsertionAdapter<TeamResult> {
  public GameStatisticsInsertAdapter(final RoomDatabase database) {
    super(database);
  }

  @Override
  protected final String createQuery() {
    // INSERT OR ABORT makes a constraint conflict fail this statement instead of replacing an
    // existing row.
    return "INSERT OR ABORT INTO `GameStatistics` (`gameType`,`aiLevel`,`scores`,`winningTeam`,`id`) VALUES (?,?,?,?,nullif(?, 0))";
  }

  @Override
  protected final void bind(final SupportSQLiteStatement statement, final TeamResult value) {
    final String _tmp = value.deckType.toString();
    if (_tmp == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, _tmp);
    }
    if (value.aiLevel == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, value.aiLevel);
    }
    // A new Gson is built on every bind; a points list of 8 and 6 is stored as the text [8,6].
    final String _tmp_1 = new Gson().toJson(value.points);
    if (_tmp_1 == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, _tmp_1);
    }
    final String _tmp_2 = value.team.toString();
    if (_tmp_2 == null) {
      statement.bindNull(4);
    } else {
      statement.bindString(4, _tmp_2);
    }
    // Binding 0 makes nullif(?, 0) yield NULL, so the AUTOINCREMENT id column assigns the next id
    // itself.
    statement.bindLong(5, 0L);
  }
}
