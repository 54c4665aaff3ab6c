/*
 * Declares the GameStatistics operations: insert one result, delete or count rows by deck type,
 * count every row, and count rows for a deck type and a winning team string.
 */
package com.briteren.android.soldanor.db;

public abstract class StatisticsDao {
    public abstract long insertResult(TeamResult teamResult);

    public abstract void deleteGamesByDeck(StatisticsDatabase.DeckType deckType);

    public abstract int countGamesByDeck(StatisticsDatabase.DeckType deckType);

    public abstract int countAllGames();

    public abstract int countGamesWonByTeam(StatisticsDatabase.DeckType deckType, String winningTeam);
}
