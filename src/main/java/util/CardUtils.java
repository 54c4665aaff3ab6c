/*
 * Holds values shared by the table animations: the rotation for each direction taken from
 * CardConstants, one RandomSource instance, and a builder of face-down card lists.
 */
package util;

import java.util.ArrayList;
import java.util.List;

import bridge.cards.Card;
import bridge.cards.CardConstants;
import cards.RandomSource;

/**
 * Helpers of the table animations.
 */
public final class CardUtils {

    /**
     * The rotation of a card drawn for each direction.
     */
    public static final int[] directionAngles = CardConstants.rotations;

    public static final RandomSource random = RandomSource.getInstance();

    /**
     * count card backs, for cards that move face down.
     */
    public static List<Card> cardBacks(int count) {
        // Every entry is the same Card.cardBack object. A count of zero or less gives an empty
        // list.
        List<Card> cards = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            cards.add(Card.cardBack);
        }
        return cards;
    }
}
