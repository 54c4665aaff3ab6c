/*
 * Chooses a move for one fixed seat by asking a native engine wrapper. The constructor builds the
 * wrapper, applies the settings and then sets a parameter string. A "C" parameter is rewritten
 * from the configured placement scores. getMove joins a phase-specific prefix with the subclass's
 * encodeState output, sends it with queryEngine and parses the reply string into a Move. The
 * MoveChooser overload ignores its player argument and always answers for the seat given at
 * construction.
 */
package app.game.state;

import bridge.GameEngine;
import bridge.bid.BidAction;
import bridge.cards.Card;
import bridge.cards.CardList;
import com.briteren.cards.game.move.BidChoiceMove;
import com.briteren.cards.game.move.BidMove;
import com.briteren.cards.game.move.DiscardMove;
import com.briteren.cards.game.move.KittyMove;
import com.briteren.cards.game.move.Move;
import com.briteren.cards.game.move.PassCardsMove;
import com.briteren.cards.game.move.PlayerActionMove;
import com.briteren.cards.game.move.PlayerActionMove.ActionType;
import com.briteren.cards.game.move.StartMove;
import com.briteren.cards.game.move.YesNoMove;
import com.briteren.soldanor.ai.SoldanorCppAiWrapper;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public abstract class AbstractAiPlayer implements MoveChooser {
    /**
     * Each player owns its own wrapper, created and configured in the constructor, so engine
     * settings are not shared between players.
     */
    public final SoldanorCppAiWrapper aiWrapper;

    public final GameEngine game;

    /**
     * Seat this player answers for; getMove compares it with the state's currentPlayer.
     */
    public final int playerIndex;

    public AbstractAiPlayer(GameEngine engine, Indexed settings, int playerIndex, String params) {
        this.game = engine;
        this.playerIndex = playerIndex;
        this.aiWrapper = new SoldanorCppAiWrapper();
        // When params is "C", settings must also be a GameSettings because of the cast below; any
        // other Indexed type then throws ClassCastException.
        this.aiWrapper.applyState(settings);
        // Only scoreThree, scoreTwo and scoreOne are sent, in that order, at two decimals; for
        // example 1, 0.5 and 0.25 give "c:1.00:0.50:0.25", and scoreFour is not sent.
        if ("C".equals(params)) {
            GameSettings.FourScores scores = ((GameSettings) settings).scores;
            NumberFormat df = new DecimalFormat("0.00");
            params = "c:" + df.format(scores.scoreThree) + ":" + df.format(scores.scoreTwo) + ":" + df.format(scores.scoreOne);
        }
        this.aiWrapper.setParams(params);
    }

    /**
     * Serialized state that getMove appends after the query prefix and the "|" separator.
     */
    public abstract String encodeState(GameState game);

    /**
     * Each phase maps to a query prefix, and the engine's reply is parsed into the move. In most
     * phases only the seat equal to currentPlayer queries the engine; every other seat gets a
     * StartMove.
     */
    public final Move getMove(GameState game) {
        GamePhase phase = game.phase;
        // The parameter game shadows the GameEngine field, so the engine is reached as this.game
        // below.
        int playerIndex = this.playerIndex;
        SoldanorCppAiWrapper aiWrapper = this.aiWrapper;
        String moveString;
        CardList cards;
        switch (phase) {
            case bidBid:
                if (game.currentPlayer == playerIndex) {
                    // The reply is handed unchanged to the BidAction constructor, which parses the
                    // bid text.
                    moveString = aiWrapper.queryEngine("bm|" + encodeState(game));
                    return new BidMove(playerIndex, phase, new BidAction(moveString));
                } else {
                    return new StartMove(playerIndex, phase);
                }
            case bidChoiceBidChoice:
            case bidBidChoice:
                if (game.currentPlayer == playerIndex) {
                    moveString = aiWrapper.queryEngine("bc|" + encodeState(game));
                    // Both bid-choice phases share the "bc|" query, and the reply is parsed by the
                    // engine's parseBidChoice rather than by a move class.
                    return new BidChoiceMove(playerIndex, phase, this.game.parseBidChoice(moveString));
                } else {
                    return new StartMove(playerIndex, phase);
                }
            case bidBidExchangeCards:
                if (game.currentPlayer == playerIndex) {
                    // The exchange reply is read as a card list and sent as a PassCardsMove, the
                    // same move type as normal passing.
                    moveString = aiWrapper.queryEngine("bex|" + encodeState(game));
                    cards = new CardList(moveString);
                    return new PassCardsMove(playerIndex, phase, cards);
                } else {
                    return new StartMove(playerIndex, phase);
                }
            // Passing, plain discarding and claim answers query the engine for any seat, without
            // the currentPlayer check.
            case passPass:
                moveString = aiWrapper.queryEngine("ps|" + encodeState(game));
                cards = new CardList(moveString);
                return new PassCardsMove(playerIndex, phase, cards);
            case kittyExchange:
                if (game.currentPlayer == playerIndex) {
                    // The kitty reply is read as the card list the engine chooses for the
                    // exchange.
                    moveString = aiWrapper.queryEngine("km|" + encodeState(game));
                    cards = new CardList(moveString);
                    return new KittyMove(playerIndex, phase, cards);
                } else {
                    return new StartMove(playerIndex, phase);
                }
            case stockDiscardDiscard:
                if (game.currentPlayer == playerIndex) {
                    // The stock discard and the plain discard send the same "dm|" query; only this
                    // one is limited to the current seat.
                    moveString = aiWrapper.queryEngine("dm|" + encodeState(game));
                    cards = new CardList(moveString);
                    return new DiscardMove(playerIndex, phase, cards);
                } else {
                    return new StartMove(playerIndex, phase);
                }
            case discardDiscard:
                moveString = aiWrapper.queryEngine("dm|" + encodeState(game));
                cards = new CardList(moveString);
                return new DiscardMove(playerIndex, phase, cards);
            case shootShoot:
                if (game.currentPlayer == playerIndex) {
                    moveString = aiWrapper.queryEngine("sh|" + encodeState(game));
                    // Only the exact reply "y" means yes; any other text, including "Y", counts as
                    // no.
                    boolean yes = moveString.equals("y");
                    return new YesNoMove(playerIndex, phase, yes);
                } else {
                    return new StartMove(playerIndex, phase);
                }
            case surrenderSurrender:
                if (game.currentPlayer == playerIndex) {
                    moveString = aiWrapper.queryEngine("su|" + encodeState(game));
                    // As with shooting, any reply other than exactly "y" declines.
                    boolean yes = moveString.equals("y");
                    return new YesNoMove(playerIndex, phase, yes);
                } else {
                    return new StartMove(playerIndex, phase);
                }
            case playClaimChoice:
                ActionType type;
                moveString = aiWrapper.queryEngine("cc|" + encodeState(game));
                // Only the exact reply "accept" accepts the claim; any other reply rejects it.
                type = moveString.equals("accept") ? ActionType.claimAccept : ActionType.claimReject;
                return new PlayerActionMove(playerIndex, phase, type);
            case playPlayTrick:
                if (game.currentPlayer == playerIndex) {
                    // The reply is "claim", "reveal" or a card name, checked in that order.
                    moveString = aiWrapper.queryEngine("pm|" + encodeState(game));
                    ActionType actionType;
                    int handSize;
                    if (moveString.equals("claim")) {
                        actionType = ActionType.claim;
                        // A claim carries the size from game.maxHandSize(), so the claim covers
                        // that many tricks as the state reports it.
                        handSize = game.maxHandSize();
                        return new PlayerActionMove(playerIndex, phase, actionType, handSize);
                    } else if (moveString.equals("reveal")) {
                        actionType = ActionType.revealTrump;
                        return new PlayerActionMove(playerIndex, phase, actionType);
                    } else {
                        // Any other reply is looked up with Card.get, so an unexpected word
                        // reaches the card parser.
                        Card card = Card.get(moveString);
                        return new PlayerActionMove(playerIndex, phase, card);
                    }
                } else {
                    return new StartMove(playerIndex, phase);
                }
            default:
                // Phases not listed above give a StartMove for every seat, whoever is current.
                return new StartMove(playerIndex, phase);
        }
    }

    /**
     * Adapter for MoveChooser: the player argument is not used, so a caller cannot redirect this
     * instance to another seat.
     */
    @Override
    public final Move getMove(int player, GameState state) {
        return this.getMove(state);
    }
}
