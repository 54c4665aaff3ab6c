package com.briteren.android.soldanor.db;

import app.tasks.RevealInfo;
import app.tasks.SharedSQLiteStatement;

/**
 * Shared, reusable delete of every GameStatistics row for one deck type. Parameter 1 is the
 * DeckType string.
 */
public final class GameStatisticsDeleteStatement extends SharedSQLiteStatement {
  public GameStatisticsDeleteStatement(final RevealInfo database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    return "DELETE FROM GameStatistics WHERE gameType = ?";
  }
}
