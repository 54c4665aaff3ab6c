/*
 * Holds the reusable DELETE that removes every DealStatistics row whose gameType equals the bound
 * text; resetCounts binds and runs it.
 */
package com.briteren.android.soldanor.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DealStatisticsDeleter extends SharedSQLiteStatement {

    public DealStatisticsDeleter(RoomDatabase database) {
        super(database);
    }

    @Override
    protected final String createQuery() {
        return "DELETE FROM DealStatistics WHERE gameType = ?";
    }
}
