package bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.game.state.GamePhase;
import app.game.state.GameSettings;
import app.game.state.GameState;
import app.game.state.SeatingInfo;
import bridge.bid.BidAction;
import bridge.cards.Card;
import bridge.cards.CardList;
import bridge.cards.CardSuit;
import bridge.cards.Trick;
import com.briteren.cards.game.move.BidMove;
import com.briteren.cards.game.move.Move;
import com.briteren.cards.game.move.PlayerActionMove;
import com.briteren.cards.game.move.UndoMove;
import com.briteren.cards.game.move.YesNoMove;
import engine.GameDriver;
import io.reactivex.rxjava3.subjects.PublishSubject;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import org.junit.Test;
import soldanor.GameSnapshot;
import soldanor.Hand;
import soldanor.MoveBuilder;
import soldanor.YesNo;

/**
 * The rules of SoldanorRules' fields as the game engine plays them, through the Java model the
 * play screen uses: GameSnapshot and GameLog for the game, GameDriver.onMove for each step, and
 * MoveBuilder, the computer player, at every seat (seat 2's move may be replaced, as a user's).
 */
public class SoldanorRulesTest {

    static final SoldanorRules SINGLE = SoldanorRules.PRESETS.get(0), DOUBLE = SoldanorRules.PRESETS.get(1);

    static SoldanorRules with(SoldanorRules base, Consumer<SoldanorRules> change) {
        SoldanorRules rules = new SoldanorRules(base.toConfigString());
        change.accept(rules);
        return rules;
    }

    /**
     * Plays from the seed until endGame or until `each` returns false. Every step of the computers
     * must change the state (an illegal move would leave it as it was), and the engine must play
     * the rules given.
     */
    static GameDriver play(SoldanorRules rules, long seed, BiFunction<GameState, Move, Move> users,
                           java.util.function.Predicate<GameState> each) {
        GameSnapshot snapshot = new GameSnapshot(new GameEngine(), rules, seed, 2);
        assertEquals(rules.toConfigString(), snapshot.game.rules.toConfigString());
        GameDriver driver = new GameDriver(snapshot);
        driver.results = PublishSubject.create();
        String[] levels = rules.playerLevels.split(",");
        List<MoveBuilder> computers = new ArrayList<>();
        for (int i = 0; i < 4; i++) computers.add(new MoveBuilder(new GameEngine(), rules, i, levels[i]));
        GameState state = driver.log.getState(0);
        for (int n = 0; state.phase != GamePhase.endGame && each.test(state); n++) {
            assertTrue("the game does not end", n < 5000);
            boolean chosen = false;
            for (int i = 0; i < 4; i++) {
                Move computer = computers.get(i).getMove(state);
                Move move = users != null ? users.apply(state, computer) : computer;
                chosen |= move != computer;
                driver.onMove(i, move);
            }
            GameState next = driver.log.getState(snapshot.index);
            if (!chosen) assertNotEquals("no progress at " + state.phase, body(state), body(next));
            state = next;
        }
        return driver;
    }

    static String body(GameState state) {
        String record = ((StateRecord) state).record;
        return record.substring(record.indexOf('|'));
    }

    static int face(SoldanorRules rules, Card card) {
        return card.getRank().getIndex() / rules.deckType.getNumCardsOfSameRankInDeck();
    }

    @Test
    public void deckKittyAndPassingShapeTheDealAndThePhases() {
        Object[][] cases = {{SINGLE, 0, 0}, {SINGLE, 4, 1}, {DOUBLE, 0, 4}, {DOUBLE, 4, 2}};
        for (Object[] c : cases) {
            int kitty = (int) c[1], pass = (int) c[2];
            SoldanorRules rules = with((SoldanorRules) c[0], r -> {
                r.kittyMode = kitty > 0 ? SoldanorRules.KittyMode.FOUR_CARDS : SoldanorRules.KittyMode.NO_KITTY;
                r.discardCount = SoldanorRules.DiscardCount.values()[pass];
            });
            int deck = rules.deckType == SoldanorRules.DeckType.SINGLE ? 48 : 80, hand = (deck - kitty) / 4;
            Set<GamePhase> phases = new HashSet<>();
            play(rules, 5, null, s -> {
                phases.add(s.phase);
                if (s.phase == GamePhase.dealStart) {
                    Set<Card> all = new HashSet<>(s.dealtCards.kitty);
                    for (CardList h : s.dealtCards.hands) {
                        assertEquals(hand, h.count);
                        all.addAll(h);
                    }
                    assertEquals(deck, all.size());
                }
                if (s.phase == GamePhase.kittyExchange) {
                    assertEquals(hand + 4, s.dealtCards.hands.getHand(s.bid.declarer.ordinal()).count);
                }
                if (s.phase == GamePhase.playInitialize) {
                    StateRecord r = (StateRecord) s;
                    assertEquals(pass, r.passedCards == null ? 0 : r.passedCards.count);
                    assertEquals(pass, r.passedBackCards == null ? 0 : r.passedBackCards.count);
                    for (CardList h : s.dealtCards.hands) assertEquals(hand, h.count);
                }
                return s.phase != GamePhase.endHandStart;
            });
            assertEquals(kitty > 0, phases.contains(GamePhase.kittyExchange));
            assertEquals(pass > 0, phases.contains(GamePhase.passPass));
            assertTrue(phases.contains(GamePhase.meldMeld) && phases.contains(GamePhase.playPlayTrick));
        }
    }

    @Test
    public void legalCardsFollowBeatAndLeadAsTheRulesSay() {
        SoldanorRules[] cases = {SINGLE, with(SINGLE, r -> {
            r.mustBeatRule = SoldanorRules.MustBeatRule.MUST_BEAT_TRUMP_LEAD_ONLY;
            r.leadSuitRule = SoldanorRules.LeadSuitRule.TRUMP_SUIT;
        }), with(DOUBLE, r -> r.leadSuitRule = SoldanorRules.LeadSuitRule.TRUMP_SUIT)};
        for (SoldanorRules rules : cases) {
            int[] checked = {0};
            play(rules, 11, null, s -> {
                if (s.phase == GamePhase.playPlayTrick) {
                    Set<Card> expected = legal(rules, s);
                    assertEquals(s.phase + " " + s.tricks, expected, new HashSet<>(s.legalCards));
                    checked[0]++;
                }
                return checked[0] < 300;
            });
        }
    }

    /** Follow suit, beat the winning card (always, or only when trump is led), else trump. */
    static Set<Card> legal(SoldanorRules rules, GameState s) {
        CardList hand = s.dealtCards.hands.getHand(s.currentPlayer);
        CardSuit trump = s.bid.trumpSuit.toCardSuit();
        Trick trick = (Trick) s.getLastTrick();
        Set<Card> follow = new HashSet<>(), higher = new HashSet<>(), trumps = new HashSet<>(), over = new HashSet<>();
        if (trick.size() == 0) {
            for (Card c : hand) if (c.getSuit() == trump) trumps.add(c);
            boolean first = s.tricks.size() == 1 && rules.leadSuitRule == SoldanorRules.LeadSuitRule.TRUMP_SUIT;
            return first && !trumps.isEmpty() ? trumps : new HashSet<>(hand);
        }
        CardSuit led = trick.get(0).getSuit();
        Card win = trick.get(0);
        for (Object o : trick.copyCards()) {
            Card c = (Card) o;
            if (c.getSuit() == win.getSuit() ? face(rules, c) > face(rules, win) : c.getSuit() == trump) win = c;
        }
        boolean trumped = win.getSuit() == trump && led != trump;
        for (Card c : hand) {
            if (c.getSuit() == led) follow.add(c);
            if (c.getSuit() == led && !trumped && face(rules, c) > face(rules, win)) higher.add(c);
            if (c.getSuit() == trump) trumps.add(c);
            if (c.getSuit() == trump && (!trumped || face(rules, c) > face(rules, win))) over.add(c);
        }
        boolean beatAll = rules.mustBeatRule == SoldanorRules.MustBeatRule.MUST_BEAT_EVERY_SUIT;
        if (!follow.isEmpty()) return (beatAll || led == trump) && !higher.isEmpty() ? higher : follow;
        if (!trumps.isEmpty()) return beatAll && !over.isEmpty() ? over : trumps;
        return new HashSet<>(hand);
    }

    @Test
    public void bidsKeepTheMinimumAndTheIncrement() {
        for (SoldanorRules.ScoreMultiplier step : SoldanorRules.ScoreMultiplier.values()) {
            SoldanorRules rules = with(DOUBLE, r -> {
                r.bidLevel = SoldanorRules.BidLevel.THIRTY;
                r.scoreMultiplier = step;
            });
            int[] turn = {0};
            String[] before = {null};
            // Seat 2 first bids under the minimum, which leaves the state as it was, then 600.
            GameDriver driver = play(rules, 3, (s, move) -> {
                if (s.phase != GamePhase.bidBid || s.currentPlayer != 2 || move.playerIndex != 2 || turn[0] > 1) return move;
                before[0] = turn[0] == 0 ? body(s) : null;
                return new BidMove(2, s.phase, new BidAction(turn[0]++ == 0 ? minBid(s) - 10 : Math.max(minBid(s), 600)));
            }, s -> {
                if (before[0] != null) assertEquals(before[0], body(s));
                before[0] = null;
                if (s.phase == GamePhase.bidBid) {
                    int high = -1;
                    for (bridge.cards.Bid b : s.bids) high = Math.max(high, ((BidAction) b).amount);
                    boolean fives = step == SoldanorRules.ScoreMultiplier.FIVE && high >= 600;
                    assertEquals(high < 0 ? 300 : fives ? (high / 50 + 1) * 50 : high + 10, minBid(s));
                }
                return s.phase != GamePhase.bidEnd;
            });
            GameState end = driver.log.getState(driver.snapshot.index);
            assertEquals(2, turn[0]);
            int high = -1, bidder = -1;
            for (int i = 0; i < end.bids.size(); i++) {
                int amount = ((BidAction) end.bids.get(i)).amount;
                if (amount > high) {
                    high = amount;
                    bidder = (end.dealer + 1 + i) % 4;
                }
            }
            assertTrue(high >= 600);
            assertEquals(high, end.bid.bidPoints);
            assertEquals(bidder, end.bid.declarer.ordinal());
        }
    }

    static int minBid(GameState s) {
        List<bridge.cards.Bid> legal = ((StateRecord) s).legalBids;
        return ((BidAction) legal.get(legal.size() - 1)).amount;
    }

    @Test
    public void handScoresFollowFromTricksMeldAndTheRules() {
        SoldanorRules[] cases = {SINGLE, with(SINGLE, r -> {
            r.flag = SoldanorRules.Flag.YES;
            r.askPolicy = SoldanorRules.AskPolicy.ALWAYS_ASK;
            r.meldBonus = SoldanorRules.MeldBonus.MELD_PLUS_TWENTY_FIVE;
            r.penaltyAmount = SoldanorRules.PenaltyAmount.TWENTY;
            r.scoringMode = SoldanorRules.ScoringMode.TRICK_POINTS_ONLY;
            r.hasKitty = true;  // the computers always accept claims
            r.playerLevels = "1,6,1,C";
        }), with(DOUBLE, r -> {
            r.thresholdPoints = SoldanorRules.ThresholdPoints.FIVE_HUNDRED_POINTS;
            r.meldBonus = SoldanorRules.MeldBonus.ZERO;
            r.kittyMode = SoldanorRules.KittyMode.FOUR_CARDS;
            r.penaltyAmount = SoldanorRules.PenaltyAmount.TEN;
        })};
        Set<String> seen = new HashSet<>();
        for (SoldanorRules rules : cases) {
            int[] totals = new int[2];
            // North and South shoot the moon, surrender when an even seat dealt, claim the rest at
            // their first lead, and play their cheapest card.
            play(rules, 21, (s, move) -> {
                if (move.playerIndex % 2 == 1 || !Integer.valueOf(move.playerIndex).equals(s.currentPlayer)) return move;
                if (s.phase == GamePhase.surrenderSurrender || s.phase == GamePhase.shootShoot) {
                    return new YesNoMove(move.playerIndex, s.phase, s.phase == GamePhase.shootShoot || s.dealer % 2 == 0);
                }
                if (s.phase != GamePhase.playPlayTrick) return move;
                if (rules.hasKitty && s.tricks.size() == 1 && s.getLastTrick().size() == 0) {
                    return new PlayerActionMove(move.playerIndex, s.phase, PlayerActionMove.ActionType.claim, s.maxHandSize());
                }
                Card cheapest = s.legalCards.first();
                for (Card c : s.legalCards) if (points(rules, List.of(c)) < points(rules, List.of(cheapest))) cheapest = c;
                return new PlayerActionMove(move.playerIndex, s.phase, cheapest);
            }, s -> {
                if (s.phase == GamePhase.endHandStart) {
                    List<Integer> scores = s.lastRoundScore.scores;
                    assertEquals(score(rules, (StateRecord) s, seen), scores);
                    totals[0] += scores.get(0);
                    totals[1] += scores.get(1);
                    assertEquals(s.gameResult.scores, java.util.Arrays.asList(totals[0], totals[1]));
                }
                return true;
            });
        }
        assertEquals(new HashSet<>(java.util.Arrays.asList("made", "set", "SURRENDER", "FORCED_NO_MARRIAGE",
                "moon", "claim", "missed")), seen);
    }

    /** The hand's score [NS, EW] as the rules give it from its contract, meld and trick points. */
    static List<Integer> score(SoldanorRules rules, StateRecord s, Set<String> seen) {
        BidRecord record = s.lastRoundScore;
        bridge.bid.BidChoiceAction contract = record.contract;
        int bt = contract.declarer.ordinal() % 2, ot = 1 - bt, bid = contract.bidPoints;
        int[] meld = new int[2], points = new int[2], score = new int[2];
        for (int i = 0; s.meldHands != null && i < 4; i++) meld[i % 2] += ((Hand) s.meldHands.get(i)).score;
        for (int t = 0; t < 2; t++) {
            if (rules.extraPointsOption == SoldanorRules.ExtraPointsOption.TWENTY && meld[t] < 20) meld[t] = 0;
        }
        if (contract.marriageRule != null) {
            seen.add(contract.marriageRule.name());
            int[] extra = {0, 0, 125, 250, 500};
            boolean surrender = contract.marriageRule == MarriageRule.SURRENDER;
            score[bt] = -bid;
            score[ot] = surrender && rules.meldBonus != SoldanorRules.MeldBonus.ZERO ? meld[ot] + extra[rules.meldBonus.ordinal()] : 0;
            return java.util.Arrays.asList(score[0], score[1]);
        }
        // Trick points: the tricks taken, the cards the declarer buried, and the rest of the hand
        // with the last trick's 10 (20) to the team that won it or claimed the rest.
        int total = rules.deckType == SoldanorRules.DeckType.SINGLE ? 250 : 500, last = -1;
        boolean allTricks = record.bonus == null || record.bonus % 2 == bt;
        if (record.afterKitty != null) points[bt] += points(rules, record.afterKitty.kitty);
        for (Object o : record.playLog) {
            Trick trick = (Trick) o;
            last = trick.getWinnerOffset() % 2;
            points[last] += points(rules, trick.copyCards());
            allTricks &= last == bt;
        }
        int rest = record.bonus != null ? record.bonus % 2 : last;
        points[rest] += total - points[0] - points[1];
        assertEquals(java.util.Arrays.asList(points[0], points[1]), record.trickPoints);
        int[] minimum = {0, 10, 20, 10, 20}, moonValue = {0, 250, 500, 150, 250, 500};
        for (int t = 0; t < 2; t++) {
            boolean missed = points[t] < minimum[rules.penaltyAmount.ordinal()];
            if (missed) seen.add("missed");
            boolean tpo = rules.scoringMode == SoldanorRules.ScoringMode.TRICK_POINTS_ONLY;
            score[t] = missed ? (tpo ? points[t] : 0) : meld[t] + points[t];
        }
        boolean moon = contract.shoot == YesNo.YES;
        boolean made = score[bt] >= bid && (!moon || allTricks);
        int bonus = moon ? moonValue[rules.thresholdPoints.ordinal()] : 0;
        score[bt] = made ? score[bt] + bonus : -bid - bonus;
        assertEquals(made ? YesNo.YES : YesNo.NO, contract.made);
        seen.add(made ? "made" : "set");
        if (moon) seen.add("moon");
        if (record.bonus != null) seen.add("claim");
        return java.util.Arrays.asList(score[0], score[1]);
    }

    static int points(SoldanorRules rules, java.util.Collection<?> cards) {
        int[][] table = {{0, 0, 0, 10, 10, 10}, {0, 0, 5, 5, 10, 10}, {0, 2, 3, 4, 10, 11}};
        int sum = 0;
        for (Object c : cards) {
            sum += table[rules.meldScoreSet.ordinal()][face(rules, (Card) c) + (rules.deckType == SoldanorRules.DeckType.DOUBLE ? 1 : 0)];
        }
        return sum;
    }

    @Test
    public void theGameEndsAfterItsHandsOrAtItsPoints() {
        SoldanorRules byHands = with(SINGLE, r -> {
            r.seatState = GameSettings.EndCondition.NUMBER_OF_HANDS;
            r.pointLimit = 3;
        });
        List<SeatingInfo> sheets = new ArrayList<>();
        play(byHands, 8, null, s -> sheets.add(s.phase == GamePhase.endHandStart ? s.gameResult : null) || true);
        sheets.removeIf(x -> x == null);
        assertEquals(3, sheets.size());
        for (int i = 0; i < 3; i++) assertEquals(i == 2, !sheets.get(i).winners.isEmpty());
        List<Integer> totals = sheets.get(2).scores;
        int higher = totals.get(0) > totals.get(1) ? 0 : 1;
        assertEquals(totals.get(0).equals(totals.get(1)) ? java.util.Arrays.asList(0, 1)
                : java.util.Arrays.asList(higher), sheets.get(2).winners);
        for (SoldanorRules.WinCondition rule : SoldanorRules.WinCondition.values()) {
            SoldanorRules byPoints = with(SINGLE, r -> {
                r.roundCount = 700;
                r.winCondition = rule;
            });
            boolean[] over = {false};
            play(byPoints, 8, null, s -> {
                if (s.phase == GamePhase.endHandStart) {
                    assertFalse(over[0]);
                    List<Integer> t = s.gameResult.scores;
                    int bt = s.bid.declarer.ordinal() % 2, ot = 1 - bt, winner = -1;
                    if (t.get(bt) >= 700) {
                        winner = rule == SoldanorRules.WinCondition.HIGHEST_SCORE_WINS && t.get(ot) > t.get(bt) ? ot : bt;
                    } else if (t.get(ot) >= 700 && rule != SoldanorRules.WinCondition.MUST_BID_TO_WIN) {
                        winner = ot;
                    }
                    assertEquals(winner < 0 ? java.util.Collections.emptyList() : java.util.Arrays.asList(winner),
                            s.gameResult.winners);
                    over[0] = winner >= 0;
                }
                return true;
            });
            assertTrue(over[0]);
        }
    }

    @Test
    public void saveRestoreUndoReplayAndSkipLandOnTheRightStates() throws Exception {
        String[] marks = new String[4];  // the first deal, play start, seat 2's first turn; the next deal
        String[] expect = {null};
        int[] step = {0};
        GameDriver driver = play(SINGLE, 4, (s, move) -> {
            if (s.phase != GamePhase.playPlayTrick || s.currentPlayer != 2 || move.playerIndex != 2) return move;
            if (++step[0] == 1) marks[2] = body(s);
            UndoMove.UndoType undo = step[0] == 2 ? UndoMove.UndoType.lastMove : step[0] == 4 ? UndoMove.UndoType.startPlay
                    : step[0] == 6 ? UndoMove.UndoType.startHand : step[0] == 8 ? UndoMove.UndoType.skipHand : null;
            expect[0] = undo == null ? null : undo.name();
            return undo == null ? move : new UndoMove(2, s.phase, undo);
        }, s -> {
            StateRecord r = (StateRecord) s;
            int i = s.phase == GamePhase.dealStart ? (marks[0] == null ? 0 : 3) : s.phase == GamePhase.playInitialize ? 1 : -1;
            if (i >= 0 && marks[i] == null) marks[i] = body(s);
            if ("lastMove".equals(expect[0])) assertEquals(marks[2], body(s));
            if ("startPlay".equals(expect[0])) assertEquals(marks[1], body(s));
            if ("startHand".equals(expect[0])) assertEquals(marks[0], body(s));
            if ("skipHand".equals(expect[0])) {
                assertEquals(GamePhase.startHand, s.phase);
                assertNull(r.lastRoundScore);
                assertEquals(java.util.Arrays.asList(0, 0), r.gameScores);
            }
            marks[3] = "skipHand".equals(expect[0]) ? null : marks[3];
            expect[0] = null;
            return step[0] < 9 || s.phase != GamePhase.playPlayTrick;
        });
        assertNotEquals(marks[0].replaceAll("^[^|]*\\|[^|]*\\|", ""), marks[3].replaceAll("^[^|]*\\|[^|]*\\|", ""));
        // The save text restores the game at the same state, with its whole history.
        GameSnapshot restored = new GameSnapshot(driver.snapshot.toString());
        assertEquals(driver.snapshot.index, restored.index);
        assertEquals(driver.snapshot.game.rules.toConfigString(), restored.game.rules.toConfigString());
        for (int i = 0; i <= restored.index; i++) {
            assertEquals(driver.log.aiWrapper.getPlayerState(i), restored.game.log.aiWrapper.getPlayerState(i));
        }
    }
}
