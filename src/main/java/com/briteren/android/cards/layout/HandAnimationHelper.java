/*
 * Supplies card bounds for one HandLayout: local bounds come from the CardBoundsProvider, and
 * screen bounds add the hand's left and top offsets within its parent.
 */
package com.briteren.android.cards.layout;

import android.view.View;

import bridge.cards.Card;

import placement.CardBoundsProvider;

import geometry.CardRect;
import geometry.CardSize;

/** Animation helper that computes the bounds of the cards in a hand. */
public final class HandAnimationHelper implements HandLayout.AnimationHelper {
  public final HandLayout layout;
  public final CardBoundsProvider cardBoundsProvider;

  public HandAnimationHelper(HandLayout layout, CardBoundsProvider cardBoundsProvider) {
    this.layout = layout;
    this.cardBoundsProvider = cardBoundsProvider;
  }

  @Override
  public final View getChildView(int index) {
    throw new UnsupportedOperationException();
  }

  @Override
  public final int findCardIndex(Card card) {
    // Looks the card up in the hand's layout list.
    return layout.layout.indexOf(card);
  }

  @Override
  public final CardRect getScreenBounds(int index) {
    // Example: local (10, 20) in a hand at left 100, top 500 gives (110, 520) with the same width
    // and height.
    CardRect r = getLocalBounds(index);
    int dx = layout.getLeft();
    int dy = layout.getTop();
    return new CardRect(r.left + dx, r.top + dy, new CardSize(r.width, r.height));
  }

  @Override
  public final CardRect getLocalBounds(int index) {
    return cardBoundsProvider.getBounds(index, false);
  }
}
