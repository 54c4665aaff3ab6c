/*
 * Declares the deal-statistics queries: averages and rates per deck type, counts filtered by one
 * level or by a pair of strings, a deal insert, and a reset. The final helpers turn a Team into
 * one of the pair queries by passing the string forms of its two seats. They use Seat.NORTH and
 * Seat.SOUTH for NORTH_SOUTH, and Seat.EAST and Seat.WEST for any other value. A concrete reader
 * therefore implements only the string-pair versions, and it alone decides what each float result
 * means.
 */
package com.briteren.android.soldanor.db;

import bridge.cards.Seat;
import bridge.cards.Team;

public abstract class StatisticsReader {
    /**
     * Each average and rate below takes a deck type and is computed for that type.
     */
    public abstract float getAverageBidPoints(StatisticsDatabase.DeckType deckType);

    public abstract float getAverageMeldPoints(StatisticsDatabase.DeckType deckType);

    public abstract float getAverageTrickPoints(StatisticsDatabase.DeckType deckType);

    public abstract float getAverageTotalPoints(StatisticsDatabase.DeckType deckType);

    public abstract float getSurrenderRate(StatisticsDatabase.DeckType deckType);

    public abstract float getAverageNorthSouthTrickPoints(StatisticsDatabase.DeckType deckType);

    public abstract float getBidSuccessRate(StatisticsDatabase.DeckType deckType);

    public abstract float getWinRate(StatisticsDatabase.DeckType deckType);

    public abstract float getLossRate(StatisticsDatabase.DeckType deckType);

    public abstract float getAverageDeclarerPoints(StatisticsDatabase.DeckType deckType);

    public abstract float getAverageDefenderPoints(StatisticsDatabase.DeckType deckType);

    public abstract float getAverageBidMade(StatisticsDatabase.DeckType deckType);

    public abstract float getAverageBidSet(StatisticsDatabase.DeckType deckType);

    public abstract float getAverageNorthSouthMeldWhenEastWestDeclares(StatisticsDatabase.DeckType deckType);

    public abstract float getAverageSurrenderPoints(StatisticsDatabase.DeckType deckType);

    public abstract float getAverageMadePoints(StatisticsDatabase.DeckType deckType);

    public abstract float getAverageSetPoints(StatisticsDatabase.DeckType deckType);

    public abstract float getAverageNetPoints(StatisticsDatabase.DeckType deckType);

    public abstract int countGamesForLevel(StatisticsDatabase.DeckType deckType, String level);

    public abstract int countDealsForLevel(StatisticsDatabase.DeckType deckType, String level);

    /**
     * Any team other than NORTH_SOUTH, null included, takes the East-West branch. For NORTH_SOUTH,
     * the call becomes countGamesBetween with the string forms of Seat.NORTH and Seat.SOUTH.
     */
    public final int countGamesForTeam(StatisticsDatabase.DeckType deckType, Team winningTeam) {
        if (winningTeam == Team.NORTH_SOUTH) {
            return countGamesBetween(deckType, Seat.NORTH.toString(), Seat.SOUTH.toString());
        } else {
            return countGamesBetween(deckType, Seat.EAST.toString(), Seat.WEST.toString());
        }
    }

    /**
     * Reuses countDealsForLevel, passing the declarer seat's string form as its level argument.
     */
    public final int countWinsForDirection(StatisticsDatabase.DeckType deckType, Seat declarer) {
        return countDealsForLevel(deckType, declarer.toString());
    }

    /**
     * Implemented by the concrete reader; the team helpers in this class pass a pair of seat
     * strings here.
     */
    public abstract int countGamesBetween(StatisticsDatabase.DeckType deckType, String team1, String team2);

    public abstract int countMeldsForLevel(StatisticsDatabase.DeckType deckType, String aiLevel);

    /**
     * Meld counts use the same team-to-seat mapping as countGamesForTeam, so a null team also
     * selects East and West.
     */
    public final int countMeldsForTeam(StatisticsDatabase.DeckType deckType, Team team) {
        if (team == Team.NORTH_SOUTH) {
            return countMeldsBetween(deckType, Seat.NORTH.toString(), Seat.SOUTH.toString());
        } else {
            return countMeldsBetween(deckType, Seat.EAST.toString(), Seat.WEST.toString());
        }
    }

    public abstract int countMeldsBetween(StatisticsDatabase.DeckType deckType, String aiLevel1, String aiLevel2);

    public abstract int countTricksForLevel(StatisticsDatabase.DeckType deckType, String aiLevel);

    /**
     * Trick counts follow the same mapping; only NORTH_SOUTH selects North and South.
     */
    public final int countTricksForTeam(StatisticsDatabase.DeckType deckType, Team team) {
        if (team == Team.NORTH_SOUTH) {
            return countTricksBetween(deckType, Seat.NORTH.toString(), Seat.SOUTH.toString());
        } else {
            return countTricksBetween(deckType, Seat.EAST.toString(), Seat.WEST.toString());
        }
    }

    public abstract int countTricksBetween(StatisticsDatabase.DeckType deckType, String aiLevel1, String aiLevel2);

    public abstract int countWinsForLevel(StatisticsDatabase.DeckType deckType, String level);

    public abstract int countWinsBetween(StatisticsDatabase.DeckType deckType, String level1, String level2);

    /**
     * Win counts per team pass the team's two seat strings to countWinsBetween.
     */
    public final int countWinsForTeam(StatisticsDatabase.DeckType deckType, Team team) {
        if (team == Team.NORTH_SOUTH) {
            return countWinsBetween(deckType, Seat.NORTH.toString(), Seat.SOUTH.toString());
        } else {
            return countWinsBetween(deckType, Seat.EAST.toString(), Seat.WEST.toString());
        }
    }

    /**
     * Takes one DealSummary whose North-South and East-West values are already split into separate
     * fields.
     */
    public abstract long insertDeal(DealSummary deal);

    public abstract float getAverageForLevel(StatisticsDatabase.DeckType deckType, String level);

    /**
     * A team average is whatever getAverageBetween computes over the team's two seat strings.
     */
    public final float getAverageForTeam(StatisticsDatabase.DeckType deckType, Team team) {
        if (team == Team.NORTH_SOUTH) {
            return getAverageBetween(deckType, Seat.NORTH.toString(), Seat.SOUTH.toString());
        } else {
            return getAverageBetween(deckType, Seat.EAST.toString(), Seat.WEST.toString());
        }
    }

    public abstract float getAverageBetween(StatisticsDatabase.DeckType deckType, String aiLevel1, String aiLevel2);

    /**
     * Bid counts per team pass the team's two seats as the declarer pair of countBidsBetween.
     */
    public final int countBidsForTeam(StatisticsDatabase.DeckType deckType, Team team) {
        if (team == Team.NORTH_SOUTH) {
            return countBidsBetween(deckType, Seat.NORTH.toString(), Seat.SOUTH.toString());
        } else {
            return countBidsBetween(deckType, Seat.EAST.toString(), Seat.WEST.toString());
        }
    }

    public abstract int countAllDeals(StatisticsDatabase.DeckType deckType);

    public abstract int countBidsBetween(StatisticsDatabase.DeckType deckType, String declarer1, String declarer2);

    public abstract void resetCounts(StatisticsDatabase.DeckType deckType);
}
