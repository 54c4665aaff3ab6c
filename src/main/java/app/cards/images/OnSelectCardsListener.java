/*
 * Single-method callback handing over the hand's current selection as a CardList.
 */
package app.cards.images;

import bridge.cards.CardList;

/**
 * Told of the selected cards of a HandLayout each time the player taps one of its cards.
 */
public interface OnSelectCardsListener {

    void onSelectCards(CardList selection);
}
