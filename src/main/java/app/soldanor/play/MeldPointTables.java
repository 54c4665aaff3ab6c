/*
 * Defines two fixed lookup tables that map each Card to the CardFace used to draw it, both built
 * once in the static block when the class is first loaded. primaryCardArt covers ranks two through
 * king in each suit and puts two consecutive ranks on one face. secondaryCardArt also covers ace
 * and thirteen through nineteen and puts four ranks on one face. Both tables map the arrow, card
 * back and transparent cards to the faces of the same name. A lookup with a Card absent from a
 * table returns null from get, so callers must use the table that matches the cards in play.
 */
package app.soldanor.play;

import app.cards.images.CardFace;

import bridge.cards.Card;

import com.google.common.collect.ImmutableMap;

/*
 Support data tables.
 */

public final class MeldPointTables {

    /**
     * 51 entries: twelve ranks, two through king, in each of the four suits, plus the three
     * special cards; aces and the ranks thirteen through nineteen have no entry here.
     */
    public static final ImmutableMap<Card, CardFace> primaryCardArt;

    /**
     * 83 entries: twenty ranks per suit, two through king, ace and thirteen through nineteen, plus
     * the same three special cards.
     */
    public static final ImmutableMap<Card, CardFace> secondaryCardArt;

    static {
        // Each field is final and assigned once in this block, so every entry is added before the
        // table is taken from builder.build().
        ImmutableMap.Builder<Card, CardFace> builder = new ImmutableMap.Builder<>();

        // Ranks go two at a time onto rising faces: two and three show as nine, four and five as
        // jack, six and seven as queen, eight and nine as king.
        builder.put(Card.twoOfClubs, CardFace.nineOfClubs);
        builder.put(Card.threeOfClubs, CardFace.nineOfClubs);
        builder.put(Card.fourOfClubs, CardFace.jackOfClubs);
        builder.put(Card.fiveOfClubs, CardFace.jackOfClubs);
        builder.put(Card.sixOfClubs, CardFace.queenOfClubs);
        builder.put(Card.sevenOfClubs, CardFace.queenOfClubs);
        builder.put(Card.eightOfClubs, CardFace.kingOfClubs);
        builder.put(Card.nineOfClubs, CardFace.kingOfClubs);
        // The pattern continues with ten and jack drawn as ten and queen and king drawn as ace, so
        // six faces cover the twelve ranks of the suit.
        builder.put(Card.tenOfClubs, CardFace.tenOfClubs);
        builder.put(Card.jackOfClubs, CardFace.tenOfClubs);
        builder.put(Card.queenOfClubs, CardFace.aceOfClubs);
        builder.put(Card.kingOfClubs, CardFace.aceOfClubs);

        // Diamonds, hearts and spades repeat the clubs mapping exactly, each with its own suit's
        // faces.
        builder.put(Card.twoOfDiamonds, CardFace.nineOfDiamonds);
        builder.put(Card.threeOfDiamonds, CardFace.nineOfDiamonds);
        builder.put(Card.fourOfDiamonds, CardFace.jackOfDiamonds);
        builder.put(Card.fiveOfDiamonds, CardFace.jackOfDiamonds);
        builder.put(Card.sixOfDiamonds, CardFace.queenOfDiamonds);
        builder.put(Card.sevenOfDiamonds, CardFace.queenOfDiamonds);
        builder.put(Card.eightOfDiamonds, CardFace.kingOfDiamonds);
        builder.put(Card.nineOfDiamonds, CardFace.kingOfDiamonds);
        builder.put(Card.tenOfDiamonds, CardFace.tenOfDiamonds);
        builder.put(Card.jackOfDiamonds, CardFace.tenOfDiamonds);
        builder.put(Card.queenOfDiamonds, CardFace.aceOfDiamonds);
        builder.put(Card.kingOfDiamonds, CardFace.aceOfDiamonds);

        builder.put(Card.twoOfHearts, CardFace.nineOfHearts);
        builder.put(Card.threeOfHearts, CardFace.nineOfHearts);
        builder.put(Card.fourOfHearts, CardFace.jackOfHearts);
        builder.put(Card.fiveOfHearts, CardFace.jackOfHearts);
        builder.put(Card.sixOfHearts, CardFace.queenOfHearts);
        builder.put(Card.sevenOfHearts, CardFace.queenOfHearts);
        builder.put(Card.eightOfHearts, CardFace.kingOfHearts);
        builder.put(Card.nineOfHearts, CardFace.kingOfHearts);
        builder.put(Card.tenOfHearts, CardFace.tenOfHearts);
        builder.put(Card.jackOfHearts, CardFace.tenOfHearts);
        builder.put(Card.queenOfHearts, CardFace.aceOfHearts);
        builder.put(Card.kingOfHearts, CardFace.aceOfHearts);

        builder.put(Card.twoOfSpades, CardFace.nineOfSpades);
        builder.put(Card.threeOfSpades, CardFace.nineOfSpades);
        builder.put(Card.fourOfSpades, CardFace.jackOfSpades);
        builder.put(Card.fiveOfSpades, CardFace.jackOfSpades);
        builder.put(Card.sixOfSpades, CardFace.queenOfSpades);
        builder.put(Card.sevenOfSpades, CardFace.queenOfSpades);
        builder.put(Card.eightOfSpades, CardFace.kingOfSpades);
        builder.put(Card.nineOfSpades, CardFace.kingOfSpades);
        builder.put(Card.tenOfSpades, CardFace.tenOfSpades);
        builder.put(Card.jackOfSpades, CardFace.tenOfSpades);
        builder.put(Card.queenOfSpades, CardFace.aceOfSpades);
        builder.put(Card.kingOfSpades, CardFace.aceOfSpades);

        // The non-playing cards map to the faces with matching names, here and in the second
        // table.
        builder.put(Card.arrow, CardFace.arrow);

        builder.put(Card.cardBack, CardFace.cardBack);

        builder.put(Card.transparent, CardFace.transparent);

        // ImmutableMap keeps insertion order, so iterating this table walks clubs, diamonds,
        // hearts, spades, then the three special cards.
        primaryCardArt = builder.build();

        // A fresh builder is required: reusing the old one would put twoOfClubs and every other
        // key a second time, and ImmutableMap.Builder.build throws IllegalArgumentException on
        // duplicate keys.
        builder = new ImmutableMap.Builder<>();

        // Ranks go four at a time: two through five show as jack, six through nine as queen.
        builder.put(Card.twoOfClubs, CardFace.jackOfClubs);
        builder.put(Card.threeOfClubs, CardFace.jackOfClubs);
        builder.put(Card.fourOfClubs, CardFace.jackOfClubs);
        builder.put(Card.fiveOfClubs, CardFace.jackOfClubs);
        builder.put(Card.sixOfClubs, CardFace.queenOfClubs);
        builder.put(Card.sevenOfClubs, CardFace.queenOfClubs);
        builder.put(Card.eightOfClubs, CardFace.queenOfClubs);
        builder.put(Card.nineOfClubs, CardFace.queenOfClubs);
        // Ten through king show as king, so one face stands for four consecutive ranks; for
        // example eightOfClubs maps to queenOfClubs here, but to kingOfClubs in the primary table.
        builder.put(Card.tenOfClubs, CardFace.kingOfClubs);
        builder.put(Card.jackOfClubs, CardFace.kingOfClubs);
        builder.put(Card.queenOfClubs, CardFace.kingOfClubs);
        builder.put(Card.kingOfClubs, CardFace.kingOfClubs);
        // Ace is grouped with thirteen through fifteen and drawn as ten, and sixteen through
        // nineteen are drawn as ace, so the ace card does not get the ace face in this table.
        builder.put(Card.aceOfClubs, CardFace.tenOfClubs);
        builder.put(Card.thirteenOfClubs, CardFace.tenOfClubs);
        builder.put(Card.fourteenOfClubs, CardFace.tenOfClubs);
        builder.put(Card.fifteenOfClubs, CardFace.tenOfClubs);
        builder.put(Card.sixteenOfClubs, CardFace.aceOfClubs);
        builder.put(Card.seventeenOfClubs, CardFace.aceOfClubs);
        builder.put(Card.eighteenOfClubs, CardFace.aceOfClubs);
        builder.put(Card.nineteenOfClubs, CardFace.aceOfClubs);


        // Diamonds, hearts and spades follow the same four-rank grouping as clubs, each with its
        // own suit's faces.
        builder.put(Card.twoOfDiamonds, CardFace.jackOfDiamonds);
        builder.put(Card.threeOfDiamonds, CardFace.jackOfDiamonds);
        builder.put(Card.fourOfDiamonds, CardFace.jackOfDiamonds);
        builder.put(Card.fiveOfDiamonds, CardFace.jackOfDiamonds);
        builder.put(Card.sixOfDiamonds, CardFace.queenOfDiamonds);
        builder.put(Card.sevenOfDiamonds, CardFace.queenOfDiamonds);
        builder.put(Card.eightOfDiamonds, CardFace.queenOfDiamonds);
        builder.put(Card.nineOfDiamonds, CardFace.queenOfDiamonds);
        builder.put(Card.tenOfDiamonds, CardFace.kingOfDiamonds);
        builder.put(Card.jackOfDiamonds, CardFace.kingOfDiamonds);
        builder.put(Card.queenOfDiamonds, CardFace.kingOfDiamonds);
        builder.put(Card.kingOfDiamonds, CardFace.kingOfDiamonds);
        builder.put(Card.aceOfDiamonds, CardFace.tenOfDiamonds);
        builder.put(Card.thirteenOfDiamonds, CardFace.tenOfDiamonds);
        builder.put(Card.fourteenOfDiamonds, CardFace.tenOfDiamonds);
        builder.put(Card.fifteenOfDiamonds, CardFace.tenOfDiamonds);
        builder.put(Card.sixteenOfDiamonds, CardFace.aceOfDiamonds);
        builder.put(Card.seventeenOfDiamonds, CardFace.aceOfDiamonds);
        builder.put(Card.eighteenOfDiamonds, CardFace.aceOfDiamonds);
        builder.put(Card.nineteenOfDiamonds, CardFace.aceOfDiamonds);

        builder.put(Card.twoOfHearts, CardFace.jackOfHearts);
        builder.put(Card.threeOfHearts, CardFace.jackOfHearts);
        builder.put(Card.fourOfHearts, CardFace.jackOfHearts);
        builder.put(Card.fiveOfHearts, CardFace.jackOfHearts);
        builder.put(Card.sixOfHearts, CardFace.queenOfHearts);
        builder.put(Card.sevenOfHearts, CardFace.queenOfHearts);
        builder.put(Card.eightOfHearts, CardFace.queenOfHearts);
        builder.put(Card.nineOfHearts, CardFace.queenOfHearts);
        builder.put(Card.tenOfHearts, CardFace.kingOfHearts);
        builder.put(Card.jackOfHearts, CardFace.kingOfHearts);
        builder.put(Card.queenOfHearts, CardFace.kingOfHearts);
        builder.put(Card.kingOfHearts, CardFace.kingOfHearts);
        builder.put(Card.aceOfHearts, CardFace.tenOfHearts);
        builder.put(Card.thirteenOfHearts, CardFace.tenOfHearts);
        builder.put(Card.fourteenOfHearts, CardFace.tenOfHearts);
        builder.put(Card.fifteenOfHearts, CardFace.tenOfHearts);
        builder.put(Card.sixteenOfHearts, CardFace.aceOfHearts);
        builder.put(Card.seventeenOfHearts, CardFace.aceOfHearts);
        builder.put(Card.eighteenOfHearts, CardFace.aceOfHearts);
        builder.put(Card.nineteenOfHearts, CardFace.aceOfHearts);

        builder.put(Card.twoOfSpades, CardFace.jackOfSpades);
        builder.put(Card.threeOfSpades, CardFace.jackOfSpades);
        builder.put(Card.fourOfSpades, CardFace.jackOfSpades);
        builder.put(Card.fiveOfSpades, CardFace.jackOfSpades);
        builder.put(Card.sixOfSpades, CardFace.queenOfSpades);
        builder.put(Card.sevenOfSpades, CardFace.queenOfSpades);
        builder.put(Card.eightOfSpades, CardFace.queenOfSpades);
        builder.put(Card.nineOfSpades, CardFace.queenOfSpades);
        builder.put(Card.tenOfSpades, CardFace.kingOfSpades);
        builder.put(Card.jackOfSpades, CardFace.kingOfSpades);
        builder.put(Card.queenOfSpades, CardFace.kingOfSpades);
        builder.put(Card.kingOfSpades, CardFace.kingOfSpades);
        builder.put(Card.aceOfSpades, CardFace.tenOfSpades);
        builder.put(Card.thirteenOfSpades, CardFace.tenOfSpades);
        builder.put(Card.fourteenOfSpades, CardFace.tenOfSpades);
        builder.put(Card.fifteenOfSpades, CardFace.tenOfSpades);
        builder.put(Card.sixteenOfSpades, CardFace.aceOfSpades);
        builder.put(Card.seventeenOfSpades, CardFace.aceOfSpades);
        builder.put(Card.eighteenOfSpades, CardFace.aceOfSpades);
        builder.put(Card.nineteenOfSpades, CardFace.aceOfSpades);

        builder.put(Card.arrow, CardFace.arrow);

        builder.put(Card.cardBack, CardFace.cardBack);

        builder.put(Card.transparent, CardFace.transparent);

        // Built last; both static final fields are assigned before the static block ends, as Java
        // requires.
        secondaryCardArt = builder.build();
    }
}
