package app.soldanor.play;

import app.cards.images.CardCode;

import bridge.cards.Card;

import com.google.common.collect.ImmutableMap;

/*
 Support data tables.
 */

public final class MeldPointTables {

    /**
     * Maps each card to the art drawn for it. Keys run two through king, twelve per suit.
     * Consecutive pairs share one image in the order nine, jack, queen, king, ten, ace, so
     * twoOfClubs and threeOfClubs both show nineOfClubs. There is no key for ace or for thirteen
     * through nineteen; only secondaryCardArt has those.
     */
    public static final ImmutableMap<Card, CardCode> primaryCardArt;

    /**
     * Maps a wider range of cards to art. Keys run two through nineteen, twenty per suit, and runs
     * of four share one image in the order jack, queen, king, ten, ace. Nine art is never used
     * here. The same card can differ between the tables: tenOfHearts shows tenOfHearts in
     * primaryCardArt but kingOfHearts here.
     */
    public static final ImmutableMap<Card, CardCode> secondaryCardArt;

    static {
        // Each field is final and assigned once in this block, so every entry is added before the
        // table is taken from builder.build().
        ImmutableMap.Builder<Card, CardCode> builder = new ImmutableMap.Builder<>();

        // The four suit blocks follow the same pattern and differ only in suit, so a change to one
        // suit should be made to all four. The total is 12 keys per suit times 4 suits, plus 3
        // special cards, for 51 entries.
        builder.put(Card.twoOfClubs, CardCode.nineOfClubs);
        builder.put(Card.threeOfClubs, CardCode.nineOfClubs);
        builder.put(Card.fourOfClubs, CardCode.jackOfClubs);
        builder.put(Card.fiveOfClubs, CardCode.jackOfClubs);
        builder.put(Card.sixOfClubs, CardCode.queenOfClubs);
        builder.put(Card.sevenOfClubs, CardCode.queenOfClubs);
        builder.put(Card.eightOfClubs, CardCode.kingOfClubs);
        builder.put(Card.nineOfClubs, CardCode.kingOfClubs);
        builder.put(Card.tenOfClubs, CardCode.tenOfClubs);
        builder.put(Card.jackOfClubs, CardCode.tenOfClubs);
        builder.put(Card.queenOfClubs, CardCode.aceOfClubs);
        builder.put(Card.kingOfClubs, CardCode.aceOfClubs);

        builder.put(Card.twoOfDiamonds, CardCode.nineOfDiamonds);
        builder.put(Card.threeOfDiamonds, CardCode.nineOfDiamonds);
        builder.put(Card.fourOfDiamonds, CardCode.jackOfDiamonds);
        builder.put(Card.fiveOfDiamonds, CardCode.jackOfDiamonds);
        builder.put(Card.sixOfDiamonds, CardCode.queenOfDiamonds);
        builder.put(Card.sevenOfDiamonds, CardCode.queenOfDiamonds);
        builder.put(Card.eightOfDiamonds, CardCode.kingOfDiamonds);
        builder.put(Card.nineOfDiamonds, CardCode.kingOfDiamonds);
        builder.put(Card.tenOfDiamonds, CardCode.tenOfDiamonds);
        builder.put(Card.jackOfDiamonds, CardCode.tenOfDiamonds);
        builder.put(Card.queenOfDiamonds, CardCode.aceOfDiamonds);
        builder.put(Card.kingOfDiamonds, CardCode.aceOfDiamonds);

        builder.put(Card.twoOfHearts, CardCode.nineOfHearts);
        builder.put(Card.threeOfHearts, CardCode.nineOfHearts);
        builder.put(Card.fourOfHearts, CardCode.jackOfHearts);
        builder.put(Card.fiveOfHearts, CardCode.jackOfHearts);
        builder.put(Card.sixOfHearts, CardCode.queenOfHearts);
        builder.put(Card.sevenOfHearts, CardCode.queenOfHearts);
        builder.put(Card.eightOfHearts, CardCode.kingOfHearts);
        builder.put(Card.nineOfHearts, CardCode.kingOfHearts);
        builder.put(Card.tenOfHearts, CardCode.tenOfHearts);
        builder.put(Card.jackOfHearts, CardCode.tenOfHearts);
        builder.put(Card.queenOfHearts, CardCode.aceOfHearts);
        builder.put(Card.kingOfHearts, CardCode.aceOfHearts);

        builder.put(Card.twoOfSpades, CardCode.nineOfSpades);
        builder.put(Card.threeOfSpades, CardCode.nineOfSpades);
        builder.put(Card.fourOfSpades, CardCode.jackOfSpades);
        builder.put(Card.fiveOfSpades, CardCode.jackOfSpades);
        builder.put(Card.sixOfSpades, CardCode.queenOfSpades);
        builder.put(Card.sevenOfSpades, CardCode.queenOfSpades);
        builder.put(Card.eightOfSpades, CardCode.kingOfSpades);
        builder.put(Card.nineOfSpades, CardCode.kingOfSpades);
        builder.put(Card.tenOfSpades, CardCode.tenOfSpades);
        builder.put(Card.jackOfSpades, CardCode.tenOfSpades);
        builder.put(Card.queenOfSpades, CardCode.aceOfSpades);
        builder.put(Card.kingOfSpades, CardCode.aceOfSpades);

        // The arrow, back and transparent cards map to art of the same name and appear in both
        // tables, so either table can draw them.
        builder.put(Card.arrow, CardCode.arrow);

        builder.put(Card.cardBack, CardCode.cardBack);

        builder.put(Card.transparent, CardCode.transparent);

        primaryCardArt = builder.build();

        // A new builder is used so that no entry added for primaryCardArt carries into this table.
        builder = new ImmutableMap.Builder<>();

        builder.put(Card.twoOfClubs, CardCode.jackOfClubs);
        builder.put(Card.threeOfClubs, CardCode.jackOfClubs);
        builder.put(Card.fourOfClubs, CardCode.jackOfClubs);
        builder.put(Card.fiveOfClubs, CardCode.jackOfClubs);
        builder.put(Card.sixOfClubs, CardCode.queenOfClubs);
        builder.put(Card.sevenOfClubs, CardCode.queenOfClubs);
        builder.put(Card.eightOfClubs, CardCode.queenOfClubs);
        builder.put(Card.nineOfClubs, CardCode.queenOfClubs);
        builder.put(Card.tenOfClubs, CardCode.kingOfClubs);
        builder.put(Card.jackOfClubs, CardCode.kingOfClubs);
        builder.put(Card.queenOfClubs, CardCode.kingOfClubs);
        builder.put(Card.kingOfClubs, CardCode.kingOfClubs);
        // aceOfClubs sits between kingOfClubs and thirteenOfClubs in this range and is grouped
        // with thirteen through fifteen under tenOfClubs. The total is 20 keys per suit times 4
        // suits, plus 3 special cards, for 83 entries.
        builder.put(Card.aceOfClubs, CardCode.tenOfClubs);
        builder.put(Card.thirteenOfClubs, CardCode.tenOfClubs);
        builder.put(Card.fourteenOfClubs, CardCode.tenOfClubs);
        builder.put(Card.fifteenOfClubs, CardCode.tenOfClubs);
        builder.put(Card.sixteenOfClubs, CardCode.aceOfClubs);
        builder.put(Card.seventeenOfClubs, CardCode.aceOfClubs);
        builder.put(Card.eighteenOfClubs, CardCode.aceOfClubs);
        builder.put(Card.nineteenOfClubs, CardCode.aceOfClubs);


        builder.put(Card.twoOfDiamonds, CardCode.jackOfDiamonds);
        builder.put(Card.threeOfDiamonds, CardCode.jackOfDiamonds);
        builder.put(Card.fourOfDiamonds, CardCode.jackOfDiamonds);
        builder.put(Card.fiveOfDiamonds, CardCode.jackOfDiamonds);
        builder.put(Card.sixOfDiamonds, CardCode.queenOfDiamonds);
        builder.put(Card.sevenOfDiamonds, CardCode.queenOfDiamonds);
        builder.put(Card.eightOfDiamonds, CardCode.queenOfDiamonds);
        builder.put(Card.nineOfDiamonds, CardCode.queenOfDiamonds);
        builder.put(Card.tenOfDiamonds, CardCode.kingOfDiamonds);
        builder.put(Card.jackOfDiamonds, CardCode.kingOfDiamonds);
        builder.put(Card.queenOfDiamonds, CardCode.kingOfDiamonds);
        builder.put(Card.kingOfDiamonds, CardCode.kingOfDiamonds);
        builder.put(Card.aceOfDiamonds, CardCode.tenOfDiamonds);
        builder.put(Card.thirteenOfDiamonds, CardCode.tenOfDiamonds);
        builder.put(Card.fourteenOfDiamonds, CardCode.tenOfDiamonds);
        builder.put(Card.fifteenOfDiamonds, CardCode.tenOfDiamonds);
        builder.put(Card.sixteenOfDiamonds, CardCode.aceOfDiamonds);
        builder.put(Card.seventeenOfDiamonds, CardCode.aceOfDiamonds);
        builder.put(Card.eighteenOfDiamonds, CardCode.aceOfDiamonds);
        builder.put(Card.nineteenOfDiamonds, CardCode.aceOfDiamonds);

        builder.put(Card.twoOfHearts, CardCode.jackOfHearts);
        builder.put(Card.threeOfHearts, CardCode.jackOfHearts);
        builder.put(Card.fourOfHearts, CardCode.jackOfHearts);
        builder.put(Card.fiveOfHearts, CardCode.jackOfHearts);
        builder.put(Card.sixOfHearts, CardCode.queenOfHearts);
        builder.put(Card.sevenOfHearts, CardCode.queenOfHearts);
        builder.put(Card.eightOfHearts, CardCode.queenOfHearts);
        builder.put(Card.nineOfHearts, CardCode.queenOfHearts);
        builder.put(Card.tenOfHearts, CardCode.kingOfHearts);
        builder.put(Card.jackOfHearts, CardCode.kingOfHearts);
        builder.put(Card.queenOfHearts, CardCode.kingOfHearts);
        builder.put(Card.kingOfHearts, CardCode.kingOfHearts);
        builder.put(Card.aceOfHearts, CardCode.tenOfHearts);
        builder.put(Card.thirteenOfHearts, CardCode.tenOfHearts);
        builder.put(Card.fourteenOfHearts, CardCode.tenOfHearts);
        builder.put(Card.fifteenOfHearts, CardCode.tenOfHearts);
        builder.put(Card.sixteenOfHearts, CardCode.aceOfHearts);
        builder.put(Card.seventeenOfHearts, CardCode.aceOfHearts);
        builder.put(Card.eighteenOfHearts, CardCode.aceOfHearts);
        builder.put(Card.nineteenOfHearts, CardCode.aceOfHearts);

        builder.put(Card.twoOfSpades, CardCode.jackOfSpades);
        builder.put(Card.threeOfSpades, CardCode.jackOfSpades);
        builder.put(Card.fourOfSpades, CardCode.jackOfSpades);
        builder.put(Card.fiveOfSpades, CardCode.jackOfSpades);
        builder.put(Card.sixOfSpades, CardCode.queenOfSpades);
        builder.put(Card.sevenOfSpades, CardCode.queenOfSpades);
        builder.put(Card.eightOfSpades, CardCode.queenOfSpades);
        builder.put(Card.nineOfSpades, CardCode.queenOfSpades);
        builder.put(Card.tenOfSpades, CardCode.kingOfSpades);
        builder.put(Card.jackOfSpades, CardCode.kingOfSpades);
        builder.put(Card.queenOfSpades, CardCode.kingOfSpades);
        builder.put(Card.kingOfSpades, CardCode.kingOfSpades);
        builder.put(Card.aceOfSpades, CardCode.tenOfSpades);
        builder.put(Card.thirteenOfSpades, CardCode.tenOfSpades);
        builder.put(Card.fourteenOfSpades, CardCode.tenOfSpades);
        builder.put(Card.fifteenOfSpades, CardCode.tenOfSpades);
        builder.put(Card.sixteenOfSpades, CardCode.aceOfSpades);
        builder.put(Card.seventeenOfSpades, CardCode.aceOfSpades);
        builder.put(Card.eighteenOfSpades, CardCode.aceOfSpades);
        builder.put(Card.nineteenOfSpades, CardCode.aceOfSpades);

        builder.put(Card.arrow, CardCode.arrow);

        builder.put(Card.cardBack, CardCode.cardBack);

        builder.put(Card.transparent, CardCode.transparent);

        secondaryCardArt = builder.build();
    }
}
