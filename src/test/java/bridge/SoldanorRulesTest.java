/*
 * Plays whole games of the engine under chosen rule sets and checks the results against rules
 * recomputed here. with copies a preset and changes its fields. play sends every seat's computer
 * move through GameDriver, lets a test swap any move, and stops at endGame or when the check
 * callback returns false. legal, minBid, score, meld and points recompute the legal cards, the bid
 * floor and the hand score from the state. body cuts a state record down so that two states can be
 * compared to detect when nothing changed.
 */
package bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static java.util.Arrays.asList;

import app.game.state.GamePhase;
import app.game.state.GameSettings;
import app.game.state.GameState;
import app.game.state.SeatingInfo;
import bridge.SoldanorRules.*;
import bridge.bid.BidAction;
import bridge.bid.BidChoiceAction;
import bridge.cards.Bid;
import bridge.cards.Card;
import bridge.cards.CardList;
import bridge.cards.CardSuit;
import bridge.cards.Trick;
import com.briteren.cards.game.move.BidMove;
import com.briteren.cards.game.move.KittyMove;
import com.briteren.cards.game.move.Move;
import com.briteren.cards.game.move.PassCardsMove;
import com.briteren.cards.game.move.PlayerActionMove;
import com.briteren.cards.game.move.UndoMove;
import com.briteren.cards.game.move.YesNoMove;
import engine.GameDriver;
import io.reactivex.rxjava3.subjects.PublishSubject;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Predicate;
import org.junit.Test;
import soldanor.GameSnapshot;
import soldanor.Hand;
import soldanor.MoveBuilder;
import soldanor.YesNo;

/**
 * The rules of SoldanorRules' fields as the game engine plays them, through the Java model the
 * play screen uses: GameSnapshot and GameLog for the game, GameDriver.onMove for each step, and
 * MoveBuilder, the computer player, at every seat (a seat's move may be replaced, as a user's).
 */
public class SoldanorRulesTest {

    /**
     * Every case starts from one of these two presets. Later checks take the deck size from
     * rules.deckType, not from which preset was used.
     */
    static final SoldanorRules SINGLE = SoldanorRules.PRESETS.get(0), DOUBLE = SoldanorRules.PRESETS.get(1);

    /**
     * Going through toConfigString gives a separate object, so the change never touches the shared
     * preset.
     */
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
                           Predicate<GameState> each) {
        // The assertion fails if the rules the snapshot's game holds differ from the ones passed
        // in.
        GameSnapshot snapshot = new GameSnapshot(new GameEngine(), rules, seed, 2);
        assertEquals(rules.toConfigString(), snapshot.game.rules.toConfigString());
        GameDriver driver = new GameDriver(snapshot);
        driver.results = PublishSubject.create();
        // playerLevels is split on commas and one entry goes to each seat's MoveBuilder, so it
        // must hold at least four entries.
        String[] levels = rules.playerLevels.split(",");
        List<MoveBuilder> computers = new ArrayList<>();
        for (int i = 0; i < 4; i++) computers.add(new MoveBuilder(new GameEngine(), rules, i, levels[i]));
        GameState state = driver.log.getState(0);
        // The loop reads the latest state each round. The limit of 5000 rounds turns a game that
        // never ends into a failure instead of a hang.
        for (int n = 0; state.phase != GamePhase.endGame && each.test(state); n++) {
            assertTrue("the game does not end", n < 5000);
            boolean chosen = false;
            // All four seats send a move every round. chosen records whether any user function
            // replaced a computer move, compared by identity.
            for (int i = 0; i < 4; i++) {
                Move computer = computers.get(i).getMove(state);
                Move move = users != null ? users.apply(state, computer) : computer;
                chosen |= move != computer;
                driver.onMove(i, move);
            }
            GameState next = driver.log.getState(snapshot.index);
            // Progress is checked only when every move came from the computers. A replaced move
            // may be illegal on purpose, such as the short discard in the deck test, and must then
            // leave body unchanged.
            if (!chosen) assertNotEquals("no progress at " + state.phase, body(state), body(next));
            state = next;
        }
        return driver;
    }

    static String body(GameState state) {
        // The record is cut at its first '|', so states that differ only before it compare equal.
        // The record must contain '|', or indexOf returns -1 and substring throws.
        String record = ((StateRecord) state).record;
        return record.substring(record.indexOf('|'));
    }

    static int face(SoldanorRules rules, Card card) {
        // Rank indexes count each copy of a card separately, so dividing by the copies per rank
        // gives one number per face. With two copies, indexes 6 and 7 both give face 3.
        return card.getRank().getIndex() / rules.deckType.getNumCardsOfSameRankInDeck();
    }

    @Test
    public void deckKittyAndPassingShapeTheDealAndThePhases() {
        // Each case gives a preset, a kitty size and the DiscardCount ordinal, which serves as the
        // pass size. The playInitialize check relies on the ordinal equalling the number of cards
        // passed.
        Object[][] cases = {{SINGLE, 0, 0}, {SINGLE, 4, 1}, {DOUBLE, 0, 4}, {DOUBLE, 4, 2}};
        for (Object[] c : cases) {
            int kitty = (int) c[1], pass = (int) c[2];
            SoldanorRules rules = with((SoldanorRules) c[0], r -> {
                r.kittyMode = kitty > 0 ? KittyMode.FOUR_CARDS : KittyMode.NO_KITTY;
                r.discardCount = DiscardCount.values()[pass];
            });
            // The hand size is what is left after the kitty, split four ways. A double deck with a
            // 4-card kitty gives (80 - 4) / 4 = 19; a single deck with no kitty gives 48 / 4 = 12.
            int deck = rules.deckType.isDouble() ? 80 : 48, hand = (deck - kitty) / 4;
            Set<GamePhase> phases = new HashSet<>();
            Set<String> tried = new HashSet<>();
            // before holds the body of the state in which a short move was sent, and the next
            // checked state must equal it. A null in phases records that this happened at least
            // once.
            String[] before = {null};
            // The discard and each pass are first offered one card short: the state stays as it was.
            play(rules, 5, (s, move) -> {
                CardList cards = move instanceof KittyMove ? ((KittyMove) move).cards
                        : move instanceof PassCardsMove ? ((PassCardsMove) move).cards : null;
                // tried is keyed on the state body, so each state is shortened only once. When the
                // same state is offered again, the full move goes through.
                if (cards == null || cards.count == 0 || !tried.add(body(s))) return move;
                before[0] = body(s);
                // Dropping the first card leaves one card fewer than required.
                CardList fewer = new CardList(cards.getCards().subList(1, cards.count));
                return move instanceof KittyMove ? new KittyMove(move.playerIndex, s.phase, fewer)
                        : new PassCardsMove(move.playerIndex, s.phase, fewer);
            }, s -> {
                if (before[0] != null) {
                    phases.add(null);
                    assertEquals(before[0], body(s));
                }
                before[0] = null;
                phases.add(s.phase);
                if (s.phase == GamePhase.dealStart) {
                    // The kitty and the four hands together must hold every card of the deck.
                    // Because the Set drops equal cards, the copies in a double deck must compare
                    // unequal for the count to reach 80.
                    Set<Card> all = new HashSet<>(s.dealtCards.kitty);
                    for (CardList h : s.dealtCards.hands) {
                        assertEquals(hand, h.count);
                        all.addAll(h);
                    }
                    assertEquals(deck, all.size());
                }
                if (s.phase == GamePhase.kittyExchange) {
                    // During the exchange, the declarer holds the kitty's 4 cards on top of a full
                    // hand.
                    assertEquals(hand + 4, s.dealtCards.hands.getHand(s.bid.declarer.ordinal()).count);
                }
                if (s.phase == GamePhase.playInitialize) {
                    StateRecord r = (StateRecord) s;
                    // A null passed list counts as zero cards passed.
                    assertEquals(pass, r.passedCards == null ? 0 : r.passedCards.count);
                    assertEquals(pass, r.passedBackCards == null ? 0 : r.passedBackCards.count);
                    for (CardList h : s.dealtCards.hands) assertEquals(hand, h.count);
                }
                // Each case stops at the first endHandStart, so only one hand per case is checked.
                return s.phase != GamePhase.endHandStart;
            });
            // The kitty and pass phases appear exactly when configured, and the short-move marker
            // appears whenever either of them does.
            assertEquals(kitty > 0, phases.contains(GamePhase.kittyExchange));
            assertEquals(pass > 0, phases.contains(GamePhase.passPass));
            assertEquals(kitty + pass > 0, phases.contains(null));
            assertTrue(phases.contains(GamePhase.meldMeld) && phases.contains(GamePhase.playPlayTrick));
        }
    }

    @Test
    public void legalCardsFollowBeatAndLeadAsTheRulesSay() {
        // The three cases are plain single-deck rules; single-deck with beating required only on a
        // trump lead plus a trump first lead; and double-deck with a trump first lead.
        SoldanorRules[] cases = {SINGLE, with(SINGLE, r -> {
            r.mustBeatRule = MustBeatRule.MUST_BEAT_TRUMP_LEAD_ONLY;
            r.leadSuitRule = LeadSuitRule.TRUMP_SUIT;
        }), with(DOUBLE, r -> r.leadSuitRule = LeadSuitRule.TRUMP_SUIT)};
        for (SoldanorRules rules : cases) {
            int[] checked = {0};
            // With no user moves, the computers play every seat. At each trick turn, the engine's
            // legalCards is compared with legal, and 300 checks end the case.
            play(rules, 11, null, s -> {
                if (s.phase == GamePhase.playPlayTrick) {
                    assertEquals(String.valueOf(s.tricks), legal(rules, s), new HashSet<>(s.legalCards));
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
        // On an empty trick any card may lead, except in the first trick under TRUMP_SUIT, where a
        // player holding trump must lead it. The first trick is taken to be the point where tricks
        // has size 1, the current trick counted.
        if (trick.size() == 0) {
            for (Card c : hand) if (c.getSuit() == trump) trumps.add(c);
            boolean first = s.tricks.size() == 1 && rules.leadSuitRule == LeadSuitRule.TRUMP_SUIT;
            return first && !trumps.isEmpty() ? trumps : new HashSet<>(hand);
        }
        CardSuit led = trick.get(0).getSuit();
        Card win = trick.get(0);
        // The current winner changes when a card of its own suit has a higher face, or when a card
        // of another suit is trump. For example, with hearts as trump and nine of spades led, the
        // ten of hearts takes over and a later king of spades does not. Card 0 compared with
        // itself changes nothing.
        for (Object o : trick.copyCards()) {
            Card c = (Card) o;
            if (c.getSuit() == win.getSuit() ? face(rules, c) > face(rules, win) : c.getSuit() == trump) win = c;
        }
        // trumped means a trump has taken a non-trump lead. Following suit can then no longer win,
        // so higher stays empty.
        boolean trumped = win.getSuit() == trump && led != trump;
        for (Card c : hand) {
            if (c.getSuit() == led) follow.add(c);
            if (c.getSuit() == led && !trumped && face(rules, c) > face(rules, win)) higher.add(c);
            if (c.getSuit() == trump) trumps.add(c);
            // over collects the trumps that would win. That is any trump when no trump has taken a
            // non-trump lead, and otherwise only trumps with a higher face than the winner.
            if (c.getSuit() == trump && (!trumped || face(rules, c) > face(rules, win))) over.add(c);
        }
        boolean beatAll = rules.mustBeatRule == MustBeatRule.MUST_BEAT_EVERY_SUIT;
        // A player must follow suit. When holding a higher card of that suit, the player must also
        // beat: always under MUST_BEAT_EVERY_SUIT, otherwise only on a trump lead. A player void
        // in the led suit must trump, overtrumping when possible under MUST_BEAT_EVERY_SUIT. With
        // neither the led suit nor trump, any card may be played.
        if (!follow.isEmpty()) return (beatAll || led == trump) && !higher.isEmpty() ? higher : follow;
        if (!trumps.isEmpty()) return beatAll && !over.isEmpty() ? over : trumps;
        return new HashSet<>(hand);
    }

    @Test
    public void bidsKeepTheMinimumAndTheIncrement() {
        // Each ScoreMultiplier is tried on a double deck with bidLevel THIRTY.
        for (ScoreMultiplier step : ScoreMultiplier.values()) {
            SoldanorRules rules = with(DOUBLE, r -> {
                r.bidLevel = BidLevel.THIRTY;
                r.scoreMultiplier = step;
            });
            int[] turn = {0};
            String[] before = {null};
            // Seat 2 first bids under the minimum, which leaves the state as it was, then 600.
            GameDriver driver = play(rules, 3, (s, move) -> {
                // Only seat 2's first two bidding turns are replaced. Turn 0 bids 10 under the
                // floor and turn 1 bids at least 600.
                if (s.phase != GamePhase.bidBid || s.currentPlayer != 2 || move.playerIndex != 2 || turn[0] > 1) return move;
                // before is set only for the low bid, which the engine must refuse.
                before[0] = turn[0] == 0 ? body(s) : null;
                return new BidMove(2, s.phase, new BidAction(turn[0]++ == 0 ? minBid(s) - 10 : Math.max(minBid(s), 600)));
            }, s -> {
                if (before[0] != null) assertEquals(before[0], body(s));
                before[0] = null;
                if (s.phase == GamePhase.bidBid) {
                    int high = -1;
                    for (Bid b : s.bids) high = Math.max(high, ((BidAction) b).amount);
                    boolean fives = step == ScoreMultiplier.FIVE && high >= 600;
                    // The floor is 300 before any real bid. Under FIVE, once the high bid reaches
                    // 600, it is the next multiple of 50 above the high bid: 600 and 620 both give
                    // (high / 50 + 1) * 50 = 650. Otherwise it is high + 10.
                    assertEquals(high < 0 ? 300 : fives ? (high / 50 + 1) * 50 : high + 10, minBid(s));
                }
                return s.phase != GamePhase.bidEnd;
            });
            // The last bid, the highest, is the contract of the seat that made it.
            GameState end = driver.log.getState(driver.snapshot.index);
            int last = -1;
            // Passes have negative amounts, so last is the index of the final real bid.
            for (int i = 0; i < end.bids.size(); i++) if (((BidAction) end.bids.get(i)).amount >= 0) last = i;
            // turn[0] equal to 2 shows both replaced bids were sent, so seat 2 bid at least 600
            // and the contract can be no lower.
            assertTrue(end.bid.bidPoints >= 600 && turn[0] == 2);
            assertEquals(end.bids.get(last), new BidAction(end.bid.bidPoints));
            // Bids run from the seat after the dealer, one per turn, so bid i comes from seat
            // (dealer + 1 + i) mod 4. Dealer 3 and last 2 give seat 2.
            assertEquals((end.dealer + 1 + last) % 4, end.bid.declarer.ordinal());
        }
    }

    static int minBid(GameState s) {
        // legalBids must not be empty, and its last entry is taken as the lowest bid allowed.
        List<Bid> legal = ((StateRecord) s).legalBids;
        return ((BidAction) legal.get(legal.size() - 1)).amount;
    }

    @Test
    public void handScoresFollowFromTricksMeldAndTheRules() {
        SoldanorRules[] cases = {SINGLE, with(SINGLE, r -> {
            r.requireMarriageInTrump = RequireMarriageInTrump.YES;
            r.askPolicy = AskPolicy.ALWAYS_ASK;
            r.meldBonus = MeldBonus.MELD_PLUS_TWENTY_FIVE;
            r.penaltyAmount = PenaltyAmount.TWENTY;
            r.scoringMode = ScoringMode.TRICK_POINTS_ONLY;
            r.computerAlwaysAcceptsClaims = true;
            r.playerLevels = "1,6,1,C";
        }), with(DOUBLE, r -> {
            r.thresholdPoints = ThresholdPoints.FIVE_HUNDRED_POINTS;
            r.meldBonus = MeldBonus.ZERO;
            r.askPolicy = AskPolicy.NEVER_ASK;
            r.kittyMode = KittyMode.FOUR_CARDS;
            r.penaltyAmount = PenaltyAmount.TEN;
        })};
        Set<String> seen = new HashSet<>();
        for (SoldanorRules rules : cases) {
            int[] totals = new int[2];
            boolean[] asked = {false};
            // North and South shoot the moon, surrender when an even seat dealt, claim the rest in
            // the second trick, and South rejects claims.
            play(rules, 21, (s, move) -> {
                // While an odd seat's claim is being voted on, seat 2 rejects it.
                if (s.phase == GamePhase.playClaimChoice && move.playerIndex == 2 && s.claimVote.bidder % 2 == 1) {
                    seen.add("rejected");  // and the claimer plays on
                    return new PlayerActionMove(2, s.phase, PlayerActionMove.ActionType.claimReject);
                }
                // Beyond that, only an even seat's own turns are changed. Odd seats, and moves for
                // a seat not on turn, pass through unchanged.
                if (move.playerIndex % 2 == 1 || !Integer.valueOf(move.playerIndex).equals(s.currentPlayer)) return move;
                if (s.phase == GamePhase.surrenderSurrender || s.phase == GamePhase.shootShoot) {
                    // Even seats always shoot the moon, and surrender only when the dealer is an
                    // even seat.
                    return new YesNoMove(move.playerIndex, s.phase, s.phase == GamePhase.shootShoot || s.dealer % 2 == 0);
                }
                // When computerAlwaysAcceptsClaims is set, an even seat on turn in the second
                // trick sends a claim, passing maxHandSize() as its count.
                return rules.computerAlwaysAcceptsClaims && s.phase == GamePhase.playPlayTrick && s.tricks.size() == 2
                        ? new PlayerActionMove(move.playerIndex, s.phase, PlayerActionMove.ActionType.claim, s.maxHandSize()) : move;
            }, s -> {
                // asked becomes true at a surrender offer and stays true until the next dealStart,
                // so at endHandStart it tells whether this hand made an offer.
                asked[0] = s.phase == GamePhase.surrenderSurrender || asked[0] && s.phase != GamePhase.dealStart;
                if (s.phase == GamePhase.meldMeld) meld(rules, s, seen);
                if (s.phase == GamePhase.endHandStart) {
                    boolean fnm = s.lastRoundScore.contract.marriageRule == MarriageRule.FORCED_NO_MARRIAGE;
                    // Under ALWAYS_ASK, every hand makes an offer except one forced to no
                    // marriage. Under NEVER_ASK, no hand does.
                    if (rules.askPolicy == AskPolicy.ALWAYS_ASK) assertEquals(!fnm, asked[0]);
                    if (rules.askPolicy == AskPolicy.NEVER_ASK) assertFalse(asked[0]);
                    List<Integer> scores = s.lastRoundScore.scores;
                    // The engine's hand scores must equal the recomputed ones, and the game totals
                    // must equal the running sums of the hand scores.
                    assertEquals(score(rules, (StateRecord) s, seen), scores);
                    totals[0] += scores.get(0);
                    totals[1] += scores.get(1);
                    assertEquals(s.gameResult.scores, asList(totals[0], totals[1]));
                }
                return true;
            });
        }
        // Many deals' meld, each hand skipped at its meld.
        int[] deals = {0};
        // Seat 2 skips every hand at meld, so meld alone is checked over 60 deals.
        play(SINGLE, 5, (s, move) -> s.phase == GamePhase.meldMeld && move.playerIndex == 2
                ? new UndoMove(2, s.phase, UndoMove.UndoType.skipHand) : move, s -> {
            if (s.phase == GamePhase.meldMeld) meld(SINGLE, s, seen);
            return s.phase != GamePhase.meldMeld || ++deals[0] < 60;
        });
        // Every labelled branch of score and meld, and the claim rejection, must have been reached
        // at least once across all the games above.
        assertEquals(new HashSet<>(asList("made", "set", "SURRENDER", "FORCED_NO_MARRIAGE",
                "moon", "claim", "missed", "low meld", "rejected")), seen);
    }

    /** The hand's score [NS, EW] as the rules give it from its contract, meld and trick points. */
    static List<Integer> score(SoldanorRules rules, StateRecord s, Set<String> seen) {
        BidRecord record = s.lastRoundScore;
        BidChoiceAction contract = record.contract;
        // bt is the declarer's team, taken from seat parity, and ot is the other team.
        int bt = contract.declarer.ordinal() % 2, ot = 1 - bt, bid = contract.bidPoints;
        int[] meld = new int[2], points = new int[2], score = new int[2];
        if (s.meldHands != null) meld = meld(rules, s, seen);
        // A marriage rule on the contract scores the hand without play. The declarer's team loses
        // the bid. The other team scores only on a surrender when the meld bonus is not ZERO: its
        // meld plus the entry of extra at the MeldBonus ordinal.
        if (contract.marriageRule != null) {
            seen.add(contract.marriageRule.name());
            int[] extra = {0, 0, 125, 250, 500};
            boolean surrender = contract.marriageRule == MarriageRule.SURRENDER;
            score[bt] = -bid;
            score[ot] = surrender && rules.meldBonus != MeldBonus.ZERO ? meld[ot] + extra[rules.meldBonus.ordinal()] : 0;
            return asList(score[0], score[1]);
        }
        // Trick points: the tricks taken, the cards the declarer buried, and the rest of the hand
        // with the last trick's 10 (20) to the team that won it or claimed the rest.
        int total = rules.deckType.isDouble() ? 500 : 250, last = -1;
        // record.bonus's parity names the team that claimed. A claim by the other team rules out
        // taking every trick from the start.
        boolean allTricks = record.bonus == null || record.bonus % 2 == bt;
        // Cards the declarer buried from the kitty count for the declarer's team.
        if (record.afterKitty != null) points[bt] += points(rules, record.afterKitty.kitty);
        for (Object o : record.playLog) {
            Trick trick = (Trick) o;
            int win = 0;
            // The winner of each stored trick is recomputed by the same rule as in legal. Its
            // seat, the leader plus the winning position mod 4, must equal getWinnerOffset.
            for (int i = 1; i < 4; i++) {
                Card c = trick.get(i), w = trick.get(win);
                if (c.getSuit() == w.getSuit() ? face(rules, c) > face(rules, w) : c.getSuit() == contract.trumpSuit.toCardSuit()) win = i;
            }
            assertEquals((trick.getLeader() + win) % 4, (int) trick.getWinnerOffset());
            last = trick.getWinnerOffset() % 2;
            points[last] += points(rules, trick.copyCards());
            allTricks &= last == bt;
        }
        int rest = record.bonus != null ? record.bonus % 2 : last;
        // Points not accounted for by the tricks and the kitty go to the claiming team, or
        // otherwise to the winners of the last trick. On a single deck the total is 250, so NS at
        // 140 and EW at 90 leaves 20 to that team.
        points[rest] += total - points[0] - points[1];
        assertEquals(asList(points[0], points[1]), record.trickPoints);
        int[] minimum = {0, 10, 20, 100, 200}, moonValue = {0, 250, 500, 1500, 2500, 5000};
        for (int t = 0; t < 2; t++) {
            // A team under the minimum at the PenaltyAmount ordinal loses its meld. It keeps its
            // trick points under TRICK_POINTS_ONLY, and otherwise scores 0. "missed" is noted only
            // when that team took some points.
            boolean missed = points[t] < minimum[rules.penaltyAmount.ordinal()];
            if (missed && points[t] > 0) seen.add("missed");
            boolean tpo = rules.scoringMode == ScoringMode.TRICK_POINTS_ONLY;
            score[t] = missed ? (tpo ? points[t] : 0) : meld[t] + points[t];
        }
        boolean moon = contract.shoot == YesNo.YES;
        // The declarer's team makes the contract when its score reaches the bid; on a moon shot it
        // must also take every trick. The moon value at the ThresholdPoints ordinal is added when
        // the contract is made, and subtracted along with the bid when it fails.
        boolean made = score[bt] >= bid && (!moon || allTricks);
        int bonus = moon ? moonValue[rules.thresholdPoints.ordinal()] : 0;
        score[bt] = made ? score[bt] + bonus : -bid - bonus;
        assertEquals(made ? YesNo.YES : YesNo.NO, contract.made);
        seen.add(made ? "made" : "set");
        if (moon) seen.add("moon");
        if (record.bonus != null) seen.add("claim");
        return asList(score[0], score[1]);
    }

    /** The teams' meld [NS, EW]: their seats' meld, 0 under the minimum (as the contract shows it). */
    static int[] meld(SoldanorRules rules, GameState s, Set<String> seen) {
        int[] meld = new int[2];
        // Seats 0 and 2 add to the first team and seats 1 and 3 to the second.
        for (int i = 0; i < 4; i++) meld[i % 2] += ((Hand) ((StateRecord) s).meldHands.get(i)).score;
        for (int t = 0; t < 2; t++) {
            // Under ExtraPointsOption.TWENTY, a team meld from 1 to 19 counts as 0. A meld of zero
            // is not noted as low.
            if (meld[t] > 0 && meld[t] < 20 && rules.extraPointsOption == ExtraPointsOption.TWENTY) {
                seen.add("low meld");
                meld[t] = 0;
            }
        }
        // The result is checked against the bid's meldPoints only in the meld phase. Calls from
        // score at hand end recompute it without that check.
        if (s.phase == GamePhase.meldMeld) assertEquals(asList(meld[0], meld[1]), s.bid.meldPoints);
        return meld;
    }

    static int points(SoldanorRules rules, Collection<?> cards) {
        // The row is chosen by the meldScoreSet ordinal and the column by face. On a double deck,
        // face f reads column f + 1.
        int[][] table = {{0, 0, 0, 10, 10, 10}, {0, 0, 5, 5, 10, 10}, {0, 2, 3, 4, 10, 11}};
        int sum = 0;
        for (Object c : cards) {
            sum += table[rules.meldScoreSet.ordinal()][face(rules, (Card) c) + (rules.deckType.isDouble() ? 1 : 0)];
        }
        return sum;
    }

    @Test
    public void theGameEndsAfterItsHandsOrAtItsPoints() {
        SoldanorRules byHands = with(SINGLE, r -> {
            r.seatState = GameSettings.EndCondition.NUMBER_OF_HANDS;
            r.handsToGameOver = 3;
        });
        List<SeatingInfo> sheets = new ArrayList<>();
        // List.add returns true, so the callback collects each endHandStart result and play stops
        // only at endGame.
        play(byHands, 8, null, s -> s.phase != GamePhase.endHandStart || sheets.add(s.gameResult));
        assertEquals(3, sheets.size());
        // Winners stay empty until the third and last hand.
        for (int i = 0; i < 3; i++) assertEquals(i == 2, !sheets.get(i).winners.isEmpty());
        List<Integer> totals = sheets.get(2).scores;
        int higher = totals.get(0) > totals.get(1) ? 0 : 1;
        // A tie lists both teams as winners; otherwise only the team with the higher total wins.
        assertEquals(totals.get(0).equals(totals.get(1)) ? asList(0, 1)
                : asList(higher), sheets.get(2).winners);
        Set<String> seen = new HashSet<>();
        for (WinCondition rule : WinCondition.values()) {
            SoldanorRules byPoints = with(SINGLE, r -> {
                r.pointsToGameOver = 400;
                r.winCondition = rule;
            });
            for (long seed = 1; seed < 13; seed++) {
                boolean[] over = {false};
                play(byPoints, seed, null, s -> {
                    if (s.phase == GamePhase.endHandStart) {
                        assertFalse(over[0]);
                        List<Integer> t = s.gameResult.scores;
                        int bt = s.bid.declarer.ordinal() % 2, ot = 1 - bt, winner = -1;
                        // The declarer's team at 400 wins, unless the rule is HIGHEST_SCORE_WINS
                        // and the other team is higher. The other team alone at 400 wins, except
                        // under MUST_BID_TO_WIN, where nobody wins yet.
                        if (t.get(bt) >= 400) {
                            winner = rule == WinCondition.HIGHEST_SCORE_WINS && t.get(ot) > t.get(bt) ? ot : bt;
                        } else if (t.get(ot) >= 400 && rule != WinCondition.MUST_BID_TO_WIN) {
                            winner = ot;
                        }
                        // These labels record which tie-break cases the seeds reached. The final
                        // assertion requires the case where the other team is higher and the case
                        // where only the other team reached 400.
                        if (t.get(ot) >= 400) seen.add(rule + (t.get(bt) >= 400 ? (t.get(ot) > t.get(bt) ? " higher" : " both") : " other"));
                        assertEquals(winner < 0 ? Collections.emptyList() : asList(winner),
                                s.gameResult.winners);
                        // Once a winner exists, any further hand fails the assertFalse above, and
                        // each seed must end with a winner.
                        over[0] = winner >= 0;
                    }
                    return true;
                });
                assertTrue(over[0]);
            }
        }
        assertTrue(seen.toString(), seen.containsAll(asList("HIGHEST_SCORE_WINS higher", "MUST_BID_TO_WIN other")));
    }

    @Test
    public void saveRestoreUndoReplayAndSkipLandOnTheRightStates() throws Exception {
        String[] marks = new String[3];  // the first deal, its play start, seat 2's first turn
        List<Object> deals = new ArrayList<>();
        String[] expect = {null};
        int[] step = {0};
        GameDriver driver = play(SINGLE, 4, (s, move) -> {
            if (s.phase != GamePhase.playPlayTrick || s.currentPlayer != 2 || move.playerIndex != 2) return move;
            if (++step[0] == 1) marks[2] = body(s);
            // Seat 2's play turns are counted. Turns 2, 4, 6 and 8 become undo moves of the given
            // type, and the others play the computer's choice.
            UndoMove.UndoType undo = step[0] == 2 ? UndoMove.UndoType.lastMove : step[0] == 4 ? UndoMove.UndoType.startPlay
                    : step[0] == 6 ? UndoMove.UndoType.startHand : step[0] == 8 ? UndoMove.UndoType.skipHand : null;
            // expect names the undo just sent. It is checked against the next state and then
            // cleared.
            expect[0] = undo == null ? null : undo.name();
            return undo == null ? move : new UndoMove(2, s.phase, undo);
        }, s -> {
            if (s.phase == GamePhase.dealStart) deals.add(s.dealtCards);
            if (s.phase == GamePhase.dealStart && marks[0] == null) marks[0] = body(s);
            if (s.phase == GamePhase.playInitialize && marks[1] == null) marks[1] = body(s);
            // Each undo must land on its mark: lastMove on seat 2's first play turn, startPlay on
            // the first play start, and startHand on the first deal.
            if ("lastMove".equals(expect[0])) assertEquals(marks[2], body(s));
            if ("startPlay".equals(expect[0])) assertEquals(marks[1], body(s));
            if ("startHand".equals(expect[0])) assertEquals(marks[0], body(s));
            if ("skipHand".equals(expect[0])) {
                // skipHand leaves the hand unscored: the game is back at startHand with no round
                // score and game scores of zero.
                assertEquals(GamePhase.startHand, s.phase);
                assertNull(s.lastRoundScore);
                assertEquals(asList(0, 0), ((StateRecord) s).gameScores);
            }
            expect[0] = null;
            // The game stops after the check that follows seat 2's ninth turn.
            return step[0] < 9;
        });
        // Each dealStart adds an entry, including the return to it after startHand. The deal after
        // skipHand must differ from the first deal.
        assertEquals(3, deals.size());
        assertNotEquals(deals.get(0), deals.get(2));
        // The save text restores the game at the same state, with its whole history.
        GameSnapshot restored = new GameSnapshot(driver.snapshot.toString());
        assertEquals(driver.snapshot.index, restored.index);
        assertEquals(driver.snapshot.game.rules.toConfigString(), restored.game.rules.toConfigString());
        // Every player state from index 0 to the current one is compared, not only the last.
        for (int i = 0; i <= restored.index; i++) {
            assertEquals(driver.log.aiWrapper.getPlayerState(i), restored.game.log.aiWrapper.getPlayerState(i));
        }
    }

    @Test
    public void trickTextReadsBackAsTheSameTrick() {
        // Parsing must restore trickSuit, even for JOKERS, and equals must hold for a trick with
        // no winner set.
        for (CardSuit trump : new CardSuit[] {CardSuit.HEARTS, CardSuit.JOKERS}) {
            // Cards added one by one, as the review's tracker builds a trick: no winner yet.
            Trick trick = new Trick();
            trick.leader = 1;
            trick.trickSuit = trump;
            trick.cards.addAll(asList(Card.nineOfSpades, Card.aceOfSpades, Card.tenOfHearts, Card.kingOfSpades));
            Trick read = new Trick(trick.toString());
            assertEquals(trick.toString(), trump, read.trickSuit);
            assertEquals(trick, read);
        }
    }
}
