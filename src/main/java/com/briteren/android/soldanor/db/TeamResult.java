/*
 * Holds one finished game's result for a GameStatistics row: deck type, AI level, the points list
 * (written as JSON), and the winning team.
 */
package com.briteren.android.soldanor.db;

import java.util.List;

import bridge.cards.Team;

public final class TeamResult {
    public final StatisticsDatabase.DeckType deckType;

    public final String aiLevel;

    public final List<Integer> points;

    public final Team team;

    /**
     * The points list is kept by reference without a copy, so later changes to a mutable list show
     * through here.
     */
    public TeamResult(StatisticsDatabase.DeckType deckType, String aiLevel, List<Integer> points, Team team) {
        this.deckType = deckType;
        this.aiLevel = aiLevel;
        this.points = points;
        this.team = team;
    }
}
