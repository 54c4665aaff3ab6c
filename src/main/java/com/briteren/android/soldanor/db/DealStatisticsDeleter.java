package com.briteren.android.soldanor.db;

import app.tasks.c0_2;
import app.tasks.y_2;

public final class DealStatisticsDeleter extends c0_2 {

    public DealStatisticsDeleter(y_2 database) {
        super(database);
    }

    @Override
    public final String b() {
        // Removes one deck type's rows. The single parameter is bound in resetCounts.
        return "DELETE FROM DealStatistics WHERE gameType = ?";
    }
}
