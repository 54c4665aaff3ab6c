/*
 * Keeps a game record inside a native engine wrapper and rebuilds GameState objects from it on
 * demand. One constructor loads a saved game string. The other sends a new-game config built from
 * the rules, the seed, the player list and the options. getState asks the wrapper for one index's
 * pipe-delimited record, parses forty fields into a StateRecord, caches it by index and attaches a
 * SeatingInfo. That SeatingInfo comes from the engine's snapshot and is carried in lastState from
 * one call to the next. toString reports the engine's table state directly.
 */
package app.game.state;

import bridge.GameEngine;
import bridge.BidRecord;
import bridge.SoldanorRules;
import bridge.StateRecord;
import bridge.bid.BidAction;
import bridge.bid.BidChoiceAction;
import bridge.cards.CardList;
import bridge.cards.Trick;
import com.briteren.soldanor.ai.SoldanorCppAiWrapper;
import soldanor.Hand;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class GameLog implements StateHistory {

    /**
     * Keyed by the boxed int index; once an index is parsed, later getState calls for it return
     * the stored object without asking the engine again.
     */
    public final HashMap stateCache;

    public final GameEngine owner;

    public final SoldanorCppAiWrapper aiWrapper;

    /**
     * Survives between getState calls; it is cleared in the initialize phase, rebuilt when null or
     * at endHandStart and startGame, and otherwise reused as it is.
     */
    public SeatingInfo lastState;

    public GameLog(GameEngine engine, String saved) {
        this.stateCache = new HashMap();
        this.owner = engine;
        this.aiWrapper = new SoldanorCppAiWrapper();
        // The saved string is passed straight to the wrapper, which restores the game from it.
        this.aiWrapper.loadGame(saved);
    }

    public GameLog(GameEngine owner, Indexed settings, long seed, List players, List<String> options) {
        this.stateCache = new HashMap();
        this.owner = owner;
        owner.getClass();
        this.aiWrapper = new SoldanorCppAiWrapper();
        // settings must be a SoldanorRules; any other Indexed type throws ClassCastException here.
        String rules = ((SoldanorRules) settings).toConfigString();
        Object obj = "";
        StringBuilder b = new StringBuilder();
        // Appendable.append declares IOException, so the join sits in a try, and a StringBuilder
        // failure would surface as an AssertionError.
        try {
            Iterator iterator = players.iterator();
            if (iterator.hasNext()) {
                Object player = iterator.next();
                // A null player throws NullPointerException; other players are appended by their
                // toString and separated by single spaces.
                Objects.requireNonNull(player);
                ((Appendable) b).append(player instanceof CharSequence ? (CharSequence) player : player.toString());

                while (iterator.hasNext()) {
                    ((Appendable) b).append(" ");
                    player = iterator.next();
                    Objects.requireNonNull(player);
                    ((Appendable) b).append(player instanceof CharSequence ? (CharSequence) player : player.toString());
                }
            }

            obj = b.toString();
        } catch (IOException e) {
            throw new AssertionError(e);
        }

        // The layout is rules|-1|seed|-1|players|options; for seed 7, players "a" and "b" and
        // options "x" and "y" the tail is "|-1|7|-1|a b|x%y".
        this.aiWrapper.setConfig(rules + "|" + -1 + "|" + seed + "|-1|" + (String) obj + "|" + String.join("%", options));
    }

    public final GameState getState(int index) {
        GameState state;
        // A cached index returns at once, so the engine is queried at most once per index.
        if (this.stateCache.containsKey(index)) {
            state = (GameState) stateCache.get(index);
        } else {
            int key = index;
            String encoded = aiWrapper.getPlayerState(index);
            SoldanorRules rules = aiWrapper.rules;
            GameEngine engine = this.owner;
            engine.getClass();
            StateRecord state1 = new StateRecord();

            state1.rules = rules;
            state1.record = encoded;
            // The limit -1 keeps trailing empty fields, so blank fields still occupy their slots;
            // a record with fewer than 40 fields throws ArrayIndexOutOfBoundsException.
            String[] fields = encoded.split("\\|", -1);
            state1.gameId = Long.parseLong(fields[0]);
            Long.parseLong(fields[1]);
            StringCodec.parseNullableInt(fields[2]);
            state1.gameScores = StringCodec.parseIntList(fields[3]);
            state1.phase = GamePhase.fromString(fields[4]);
            Long.parseLong(fields[5]);
            state1.handScores = StringCodec.parseIntList(fields[6]);
            state1.dealer = StringCodec.parseNullableInt(fields[7]);
            state1.leader = StringCodec.parseNullableInt(fields[8]);
            state1.currentSeat = StringCodec.parseNullableInt(fields[9]);
            if (!fields[10].isEmpty()) {
                Long.parseLong(fields[10]);
            }
            state1.currentHand = StringCodec.parseHand(fields[11]);
            state1.dealtCards = StringCodec.parseHand(fields[12]);
            state1.currentCards = StringCodec.parseHand(fields[13]);
            // An empty bid field means an empty list during bidBid and null in every other phase.
            if (fields[14].isEmpty()) {
                state1.bids = state1.phase == GamePhase.bidBid ? Collections.emptyList() : null;
            } else {
                state1.bids = (List) BidAction.parseList(fields[14]);
            }

            state1.legalBids = (List) BidAction.parseList(fields[15]);
            if (!fields[16].isEmpty() && !fields[16].isEmpty()) {
                List moves = new ArrayList();
                // Legal bid choices are space-separated, and each is parsed by the engine; an
                // empty field gives null rather than an empty list.
                String[] choices = fields[16].split(" ");
                for (String choice : choices) {
                    moves.add(engine.parseBidChoice(choice));
                }

                state1.legalBidChoices = moves;
            } else {
                state1.legalBidChoices = null;
            }

            // In the fields from here on, an empty value generally becomes null instead of an
            // empty object.
            state1.bid = fields[17].isEmpty() ? null : new BidChoiceAction(fields[17]);
            state1.passResult = StringCodec.parseHand(fields[18]);
            StringCodec.parseHand(fields[19]);
            state1.passState = fields[20].isEmpty() ? null : new DealRecord(fields[20]);
            state1.passSettings = fields[21].isEmpty() ? null : new MatchSettings(fields[21]);
            StringCodec.parseHand(fields[22]);
            state1.tricks = fields[23].isEmpty() ? null : Trick.tricksFromString(fields[23]);
            CardList trickCards = fields[24].isEmpty() ? null : new CardList(fields[24]);
            state1.legalCards = trickCards;
            state1.currentPlayer = StringCodec.parseNullableInt(fields[25]);
            state1.claimVote = fields[26].isEmpty() ? null : new VoteRecord(fields[26]);
            HandSpec handSpec = fields[27].isEmpty() ? null : new HandSpec(fields[27]);
            state1.meldResult = handSpec;
            state1.meldScores = fields[28].isEmpty() ? null : StringCodec.parseIntList(fields[28]);
            state1.trickScores = fields[29].isEmpty() ? null : StringCodec.parseIntList(fields[29]);
            StringCodec.parseHand(fields[30]);
            StringCodec.parseHand(fields[31]);
            BidRecord bidRecord = fields[32].isEmpty() ? null : new BidRecord(fields[32]);
            state1.lastRoundScore = bidRecord;
            state1.exposedHand = StringCodec.parseHand(fields[33]);
            StringCodec.parseHand(fields[34]);
            ArrayList hands;
            if (fields[35].isEmpty()) {
                hands = null;
            } else {
                // Meld hands are separated by "$"; with limit -1 an empty segment still becomes a
                // Hand built from an empty string.
                String[] handParts = fields[35].split("\\$", -1);
                hands = new ArrayList();

                for (String handPart : handParts) {
                    hands.add(new Hand(handPart));
                }
            }

            state1.meldHands = hands;
            state1.completed = StringCodec.parseBoolean(fields[36]);
            CardList cardList = fields[37].isEmpty() ? null : new CardList(fields[37]);
            state1.passedCards = cardList;
            cardList = fields[38].isEmpty() ? null : new CardList(fields[38]);
            state1.passedBackCards = cardList;
            state1.handTotals = StringCodec.parseIntList(fields[39]);
            this.stateCache.put(index, state1);
            // The StateRecord is read back through the cache as a GameState, so StateRecord must
            // be a GameState or this cast throws.
            state = (GameState) stateCache.get(key);
            GamePhase phase = state.phase;
            // A new game drops the previous SeatingInfo so it is rebuilt below.
            if (phase == GamePhase.initialize) {
                lastState = null;
            }

            if ((lastState == null || phase == GamePhase.endHandStart || phase == GamePhase.startGame)) {
                String snapshot = this.aiWrapper.getStateSnapshot();
                if (!snapshot.isEmpty()) {
                    engine.getClass();
                    // The snapshot holds three "@" parts: "%"-separated bid records with empty
                    // entries skipped, then two int lists; fewer than three parts throw.
                    String[] parts = snapshot.split("@", -1);
                    ArrayList records = new ArrayList();

                    for (String part : (parts[0].split("%"))) {
                        if (!part.isEmpty()) {
                            records.add(new BidRecord(part));
                        }
                    }

                    List list1 = StringCodec.parseIntList(parts[1]);
                    List list2 = StringCodec.parseIntList(parts[2]);
                    lastState = new SeatingInfo(records, list1, list2);
                } else {
                    // An empty snapshot leaves no SeatingInfo, so this state and later ones get
                    // null until a snapshot is available.
                    lastState = null;
                }
            }

            // In most phases this attaches the SeatingInfo kept from an earlier call, not a
            // freshly read one.
            state.gameResult = lastState;
        }

        return (GameState) stateCache.get(index);
    }

    /**
     * Comes from the engine's current table rather than from any cached state.
     */
    @Override
    public final String toString() {
        return aiWrapper.getTableState();
    }
}
