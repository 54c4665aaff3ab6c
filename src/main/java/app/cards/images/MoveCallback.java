/*
 * Callback through which a card selection is turned into a game move.
 */
package app.cards.images;

import bridge.cards.CardList;

/**
 * Receives the cards the player has chosen (to play, pass or discard).
 */
public interface MoveCallback {

    void onCardsSelected(CardList selection);
}
