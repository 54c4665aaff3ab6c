/*
 * Draws soldanor game state on the table view: dealer, trump and declarer, a bid bubble per seat
 * during the auction phases, team scores with bid, meld and trick rows, and an optional points
 * estimate. The base layout calls setGameInfo, setTableState, setTotalScores and
 * applyDisplaySettings, and each of these except setGameInfo casts the generic state to
 * StateRecord to reach soldanor fields. The settings singleton in prefs supplies player names and
 * the estimate switch. The estimate comes from a native AI wrapper that is loaded with the rules
 * and then queried twice with the player's hand.
 */
package com.briteren.android.soldanor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.activity.CompatUtils;

import com.briteren.android.cards.AppPreferences;
import com.briteren.soldanor.ai.SoldanorCppAiWrapper;

import bridge.cards.CardConstants;

import app.soldanor.play.PlayFragment;
import app.soldanor.play.SoldanorSettings;

import app.game.state.GameState;
import app.game.state.GamePhase;

import soldanor.YesNo;
import bridge.SoldanorRules;
import bridge.StateRecord;

import bridge.bid.BidAction;
import bridge.bid.BidChoiceAction;

import bridge.cards.Bid;
import bridge.cards.CardList;
import bridge.cards.CardSuit;
import bridge.cards.Seat;
import bridge.cards.Strain;

import soldanor.Meld;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.google.common.collect.ImmutableMap;

/**
 * Card table for soldanor. It shows the dealer, trump, contract, the current auction's bids,
 * scores and, if the preference is on, a points estimate during bidding.
 */
public class SoldanorCardTableLayout extends com.briteren.android.cards.layout.CardTableLayout {

    /**
     * Covers all five strains, NOTRUMP included; updateTrumpAndDealer hides every view listed here
     * and then shows at most the one for the contract's trump.
     */
    public static final ImmutableMap<Strain, Integer> TRUMP_SUIT_VIEW_IDS = ImmutableMap.of(
            Strain.CLUBS, R.id.table_info_trump_clubs,
            Strain.DIAMONDS, R.id.table_info_trump_diamonds,
            Strain.HEARTS, R.id.table_info_trump_hearts,
            Strain.SPADES, R.id.table_info_trump_spades,
            Strain.NOTRUMP, R.id.table_info_trump_notrump);

    /**
     * Null in the layout editor, where getPlayerName and updateMeldPoints cannot run because both
     * dereference it.
     */
    public SoldanorSettings prefs;

    public SoldanorCardTableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // In the IDE layout preview the settings singleton is not loaded, so it is left unset
        // there.
        if (isInEditMode()) {
            prefs = null;
        } else {
            prefs = SoldanorSettings.getInstance();
        }
    }

    @Override
    public AppPreferences getAppPreferences() {
        return prefs;
    }

    @Override
    public void setGameInfo(GameState rec) {
        // Refreshes only the dealer and trump block, using the record's contract and dealer.
        updateTrumpAndDealer(rec.bid, rec.dealer);
    }

    @Override
    public void setTableState(GameState rec) {
        // The base draws the common state first, and the soldanor bid bubbles and estimate are
        // laid over it.
        super.setTableState(rec);

        // The game must supply soldanor table state here, or the cast throws ClassCastException.
        final StateRecord t = (StateRecord) rec;

        // Bid bubbles are shown only in the bid, kitty, pass and bidChoice phases; every other
        // phase hides all four.
        switch (t.phase.main) {
            case bid:
            case kitty:
            case pass:
            case bidChoice: {

                // All four are switched on first, and the seat loop below hides each seat that has
                // no bid in the last-four window.
                for (int i=0; i<4; i++) {
                    setBidViewVisible(i, true);
                }

                // A null bid list leaves the log empty, so every seat is hidden below.
                final List<Bid> log = new ArrayList<Bid>();

                // add this deal's bids
                if (t.bids != null) {
                    for (Bid x : t.bids) {
                        log.add(x);
                    }
                }

                // get last 4 bids if available
                for (Seat s : Seat.values()) {

                    // Assuming bids are logged in turn order from the seat after the dealer, the
                    // seat that made log[firstIndex] is (firstIndex + firstBidder) % 4, and
                    // sequenceIndex is this seat's offset from it; the +4 keeps Java's %
                    // non-negative. Example: with dealer 2 the first bidder is 3; with 6 bids
                    // firstIndex is 2, so the window starts at seat 1, seat 0 gets offset 3 (the
                    // sixth bid) and seat 1 gets offset 0. With 2 bids the window starts at seat
                    // 3, and seat 1 gets offset 2, which is not below the size 2, so it is hidden.
                    final int bidderId = s.ordinal();
                    final int firstBidder = (t.dealer + 1) % 4;
                    final int firstIndex = Math.max(0, log.size() - 4);
                    final List<Bid> lastBids = log.subList(firstIndex, log.size());
                    final int sequenceIndex = (bidderId - ((firstIndex + firstBidder)  % 4) + 4) % 4;

                    BidAction bid = null;
                    if (sequenceIndex < lastBids.size()) {
                        // Each logged Bid must be a BidAction, or the cast throws.
                        bid = (BidAction) lastBids.get(sequenceIndex);
                    }

                    final boolean visible = (bid != null);

                    setBidViewVisible(bidderId, visible);

                    if (visible) {
                        String bidText = PlayFragment.bidLabel(bid);
                        // Visibility is set by bidderId, but the text view is picked through
                        // seatOfPlayer(bidderId).
                        final TextView bidTextView = (TextView) findViewById(bidViewIds[seatOfPlayer(bidderId).ordinal()]);
                        bidTextView.setText(bidText);
                    }
                }
            } break;

            default: {
                for (int i=0; i<4; i++) {
                    setBidViewVisible(i, false);
                }
            }
        }

        // Runs in every phase, because updateMeldPoints also hides the estimate outside bidding.
        updateMeldPoints(t);
    }

    @Override
    public void setTotalScores(GameState rec) {
        final StateRecord t = (StateRecord) rec;

        // Index 0 is the north-south total and index 1 is east-west; a null list shows a dash for
        // both.
        final List<Integer> ts = t.getSeatNumbers();
        if (ts != null) {
            ((TextView) findViewById(R.id.table_score_north_south_score)).setText(CompatUtils.roundToTensString(ts.get(0)));
            ((TextView) findViewById(R.id.table_score_east_west_score)).setText(CompatUtils.roundToTensString(ts.get(1)));
        } else {
            ((TextView) findViewById(R.id.table_score_north_south_score)).setText("-");
            ((TextView) findViewById(R.id.table_score_east_west_score)).setText("-");
        }

        final BidChoiceAction bid = t.bid;
        // The bid row needs a contract and stays hidden once the hand has reached endHand.
        final boolean isBid = (bid != null) && (t.phase.main != GamePhase.PhaseKind.endHand);
        findViewById(R.id.table_score_bid_row).setVisibility(isBid ? View.VISIBLE : View.INVISIBLE);
        if (isBid) {
            final boolean showTrickScore = (t.phase.main == GamePhase.PhaseKind.play);
            // Trick scores are passed only during play; null makes updateScoreRows hide the tricks
            // row.
            final List<Integer> tricksScore = (showTrickScore) ? t.trickScores : null;
            updateScoreRows(bid, tricksScore);
        } else {
            findViewById(R.id.table_score_meld_row).setVisibility(View.INVISIBLE);
            findViewById(R.id.table_score_tricks_row).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void applyDisplaySettings(GameState rec) {
        super.applyDisplaySettings(rec);

        final StateRecord t = (StateRecord) rec;
        // Re-runs the estimate so its visibility follows the current value of the preference.
        updateMeldPoints(t);
    }

    public final void updateTrumpAndDealer(BidChoiceAction bid, Integer dealerId) {
        // With no dealer a dash is shown; otherwise the seat's player name comes from prefs.
        if (dealerId == null) {
            ((TextView) findViewById(R.id.table_info_dealer)).setText("-");
        } else {
            final String dealerName = prefs.getPlayerName(Seat.get(dealerId));
            ((TextView) findViewById(R.id.table_info_dealer)).setText(dealerName);
        }

        // Clears any trump shown earlier, so a new contract never leaves two trump views visible.
        for (Strain suit : TRUMP_SUIT_VIEW_IDS.keySet()) {
            findViewById(TRUMP_SUIT_VIEW_IDS.get(suit)).setVisibility(View.GONE);
        }

        // no contract with a known trump yet
        if (bid == null || bid.trumpSuit == null) {
            // Both the trump row and the declarer row are hidden until a contract with a trump
            // exists.
            findViewById(R.id.table_info_trump_title_row).setVisibility(View.INVISIBLE);
            findViewById(R.id.table_info_declarer_row).setVisibility(View.INVISIBLE);

            return;
        }

        final Strain trumpSuit = bid.trumpSuit;
        final boolean trumpKnown = (trumpSuit != null);
        if (trumpKnown) {
            // A shoot contract gets its own title text in place of the generic trump title.
            if (bid.shoot == YesNo.YES) {
                ((TextView) findViewById(R.id.table_info_trump_title)).setText(R.string.bid_trump_shoot);
            } else {
                ((TextView) findViewById(R.id.table_info_trump_title)).setText(R.string.generic_trump);
            }
            findViewById(R.id.table_info_trump_title_row).setVisibility(View.VISIBLE);
            findViewById(TRUMP_SUIT_VIEW_IDS.get(trumpSuit)).setVisibility(View.VISIBLE);
            final String declarer = prefs.getPlayerName(bid.declarer);
            ((TextView) findViewById(R.id.table_info_contract_declarer)).setText(declarer);
            findViewById(R.id.table_info_declarer_row).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.table_info_trump_title_row).setVisibility(View.INVISIBLE);
            findViewById(R.id.table_info_declarer_row).setVisibility(View.INVISIBLE);
        }
    }

    public final void updateScoreRows(BidChoiceAction bid, List<Integer> tricksScore) {
        final int level = bid.bidPoints;

        // The bid value is shown only in the declaring team's column; both columns receive the
        // same text, and the other one is hidden.
        final boolean player0Declarer = bid.declarer.isNorthSouth();
        findViewById(R.id.table_score_north_south_bid).setVisibility(player0Declarer ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.table_score_east_west_bid).setVisibility(player0Declarer ? View.INVISIBLE : View.VISIBLE);

        final String bidScore = CompatUtils.roundToTensString(level);
        ((TextView) findViewById(R.id.table_score_north_south_bid)).setText(bidScore);
        ((TextView) findViewById(R.id.table_score_east_west_bid)).setText(bidScore);

        // Meld points are indexed like the totals, 0 for north-south and 1 for east-west; null
        // hides the meld row.
        final List<Integer> meldScore = bid.meldPoints;
        findViewById(R.id.table_score_meld_row).setVisibility((meldScore != null) ?
                View.VISIBLE : View.INVISIBLE);
        if (meldScore != null) {
            ((TextView) findViewById(R.id.table_score_north_south_meld)).setText(CompatUtils.roundToTensString(meldScore.get(0)));
            ((TextView) findViewById(R.id.table_score_east_west_meld)).setText(CompatUtils.roundToTensString(meldScore.get(1)));
        }

        // The tricks row follows whether setTotalScores passed trick scores, which it does only
        // during play.
        final boolean showTricks = (tricksScore != null);
        findViewById(R.id.table_score_tricks_row).setVisibility(showTricks ?
                View.VISIBLE : View.INVISIBLE);
        if (showTricks) {
            ((TextView) findViewById(R.id.table_score_north_south_tricks)).setText(CompatUtils.roundToTensString(tricksScore.get(0)));
            ((TextView) findViewById(R.id.table_score_east_west_tricks)).setText(CompatUtils.roundToTensString(tricksScore.get(1)));
        }
    }

    public final void updateMeldPoints(StateRecord t) {
        final GamePhase phase = t.phase;

        final TextView meldPointsView = (TextView) findViewById(R.id.table_info_meld_points);

        // The estimate needs the showMeldPointsDuringBidding preference (false when unset) and the
        // bid phase.
        final boolean show = prefs.prefs.getBoolean("showMeldPointsDuringBidding", false) &&
                (phase.main == GamePhase.PhaseKind.bid);
        if (show) {
            final SoldanorRules rules = (SoldanorRules) t.rules;
            // A fresh wrapper is made on each call and loaded with the current rules before any
            // query.
            SoldanorCppAiWrapper cpp = new SoldanorCppAiWrapper();
            cpp.applyState(rules);

            // Uses only this device's player's hand, taken from the current cards by
            // getMyPlayerIndex.
            final CardList mySeen = t.currentCards.hands.getHand(getMyPlayerIndex());
            // Two queries are sent: this one ends in ";f" and the trick-points one below ends in
            // ";t"; otherwise they are identical.
            final String request = "me|" + mySeen.toString() + ";f";
            final String response = cpp.queryEngine(request);

            // analyze first
            final String[] sections = response.split("\\|", -1);

            final CardSuit proposedFace = sections[0].isEmpty()?
                    null :
                    CardSuit.fromString(sections[0]);

            final String[] meldSection = sections[1].split(";", -1);

            final CardList meldCards = new CardList(meldSection[0]);

            final Set<Meld> melds = new HashSet<>();

            if (!meldSection[1].isEmpty()) {
                final String[] meldsArray = meldSection[1].split(":", -1);
                for (String meldArray : meldsArray) {
                    final Meld meld = new Meld(meldArray);
                    melds.add(meld);
                }
            }

            // Feeds the meld figure in the text, but only when a suit was proposed.
            final int meldsPoints = Integer.parseInt(meldSection[2]);

            String text;

            // now do the same for trick points
            {
                // The reply is parsed with the same layout as the first, but only its points field
                // is used in the text.
                final String request2 = "me|" + mySeen.toString() + ";t";
                final String response2 = cpp.queryEngine(request2);

                final String[] sections2 = response2.split("\\|", -1);
                final String[] meldSection2 = sections2[1].split(";", -1);
                final CardList trickCards2 = new CardList(meldSection2[0]);
                final Set<Meld> myMelds2 = new HashSet<>();
                if (!meldSection2[1].isEmpty()) {
                    final String[] meldsArray2 = meldSection2[1].split(":", -1);
                    for (String s : meldsArray2) {
                        myMelds2.add(new Meld(s));
                    }
                }

                final String trickPoints = CompatUtils.roundToTensString(Integer.parseInt(meldSection2[2]));

                // With a proposed suit the text carries trick points, meld points and the suit's
                // name, from its string resource in CardConstants.SUIT_NAMES; without one it
                // carries trick points only.
                if (proposedFace != null) {
                    final String meldPoints = CompatUtils.roundToTensString(meldsPoints);

                    final String faceSuit = getContext().getString(CardConstants.SUIT_NAMES.get(proposedFace));

                    text = getResources().getString(R.string.table_info_with_suit_meld_points,
                            trickPoints, meldPoints, faceSuit);
                } else {
                    text = getResources().getString(R.string.table_info_without_suit_meld_points,
                            trickPoints);
                }
            }

            meldPointsView.setText(text);
        }
        // GONE frees the space when the estimate is off; the previous text is kept while the view
        // is hidden.
        meldPointsView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
