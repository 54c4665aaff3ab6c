/*
 * Captures one finished deal as flat fields. The constructor copies declarer, trump and bid points
 * from the winning bid. It unpacks the two-element point lists into North-South (index 0) and
 * East-West (index 1) fields, then derives the surrendered and made flags. The no-argument
 * constructor leaves every field at its default, for callers that fill the fields themselves.
 */
package com.briteren.android.soldanor.db;

import java.util.List;

import bridge.MarriageRule;

import bridge.cards.Seat;
import bridge.cards.Strain;
import bridge.cards.Team;

import bridge.bid.BidChoiceAction;

import com.google.common.collect.ImmutableList;

public final class DealSummary {
    public StatisticsDatabase.DeckType deckType;

    public String aiLevel;

    public Seat declarer;

    public Strain trumpSuit;

    public int bidPoints;

    public int meldPointsNorthSouth;

    public int meldPointsEastWest;

    public int trickPointsNorthSouth;

    public int trickPointsEastWest;

    public int totalPointsNorthSouth;

    public int totalPointsEastWest;

    public boolean surrendered;

    public boolean made;

    public DealSummary() {
    }

    public DealSummary(StatisticsDatabase.DeckType deckType, String aiLevel, BidChoiceAction winningBid, List<Integer> trickPoints, List<Integer> totalPoints) {
        this.deckType = deckType;
        this.aiLevel = aiLevel;
        declarer = winningBid.declarer;
        trumpSuit = winningBid.trumpSuit;
        this.bidPoints = winningBid.bidPoints;
        MarriageRule bid = winningBid.marriageRule;
        // surrendered is false when the bid carries no marriage rule at all.
        surrendered = (bid != null && bid.isSurrender());

        // A bid with no meld list counts as zero meld for both teams. Each list read below needs
        // at least two entries, or get throws.
        List<Integer> adjustedMeldPoints = winningBid.meldPoints != null ? winningBid.meldPoints : ImmutableList.of(0, 0);

        meldPointsNorthSouth = adjustedMeldPoints.get(0);
        meldPointsEastWest = adjustedMeldPoints.get(1);
        trickPointsNorthSouth = trickPoints.get(0);
        trickPointsEastWest = trickPoints.get(1);
        totalPointsNorthSouth = totalPoints.get(0);
        totalPointsEastWest = totalPoints.get(1);

        // made checks whether the declaring team's total is above zero. If declarer.isNorthSouth()
        // is false and the totals are (12, -5), index 1 is read, and -5 > 0 gives false.
        Team declaringTeam = winningBid.declarer.isNorthSouth() ? Team.NORTH_SOUTH : Team.EAST_WEST;
        made = (declaringTeam == Team.NORTH_SOUTH ? totalPoints.get(0) : totalPoints.get(1)) > 0;
    }
}
