/*
 * Supplies the reusable SQL that removes every GameStatistics row of one game type; the caller
 * binds the type as its single parameter.
 */
package com.briteren.android.soldanor.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class GameStatisticsDeleteStatement extends SharedSQLiteStatement {
  public GameStatisticsDeleteStatement(final RoomDatabase database) {
    super(database);
  }

  @Override
  protected final String createQuery() {
    return "DELETE FROM GameStatistics WHERE gameType = ?";
  }
}
