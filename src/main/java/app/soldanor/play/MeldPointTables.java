package app.soldanor.play;

import app.cards.images.CardCode;

import bridge.cards.Card;

import l6.v_2;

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
    public static final v_2<Card, CardCode> primaryCardArt;

    /**
     * Maps a wider range of cards to art. Keys run two through nineteen, twenty per suit, and runs
     * of four share one image in the order jack, queen, king, ten, ace. Nine art is never used
     * here. The same card can differ between the tables: tenOfHearts shows tenOfHearts in
     * primaryCardArt but kingOfHearts here.
     */
    public static final v_2<Card, CardCode> secondaryCardArt;

    static {
        // Each field is final and assigned once in this block, so every entry is added before the
        // table is taken from builder.a().
        v_2.a_2<Card, CardCode> builder = new v_2.a_2<>();

        // The four suit blocks follow the same pattern and differ only in suit, so a change to one
        // suit should be made to all four. The total is 12 keys per suit times 4 suits, plus 3
        // special cards, for 51 entries.
        builder.b(Card.twoOfClubs, CardCode.nineOfClubs);
        builder.b(Card.threeOfClubs, CardCode.nineOfClubs);
        builder.b(Card.fourOfClubs, CardCode.jackOfClubs);
        builder.b(Card.fiveOfClubs, CardCode.jackOfClubs);
        builder.b(Card.sixOfClubs, CardCode.queenOfClubs);
        builder.b(Card.sevenOfClubs, CardCode.queenOfClubs);
        builder.b(Card.eightOfClubs, CardCode.kingOfClubs);
        builder.b(Card.nineOfClubs, CardCode.kingOfClubs);
        builder.b(Card.tenOfClubs, CardCode.tenOfClubs);
        builder.b(Card.jackOfClubs, CardCode.tenOfClubs);
        builder.b(Card.queenOfClubs, CardCode.aceOfClubs);
        builder.b(Card.kingOfClubs, CardCode.aceOfClubs);

        builder.b(Card.twoOfDiamonds, CardCode.nineOfDiamonds);
        builder.b(Card.threeOfDiamonds, CardCode.nineOfDiamonds);
        builder.b(Card.fourOfDiamonds, CardCode.jackOfDiamonds);
        builder.b(Card.fiveOfDiamonds, CardCode.jackOfDiamonds);
        builder.b(Card.sixOfDiamonds, CardCode.queenOfDiamonds);
        builder.b(Card.sevenOfDiamonds, CardCode.queenOfDiamonds);
        builder.b(Card.eightOfDiamonds, CardCode.kingOfDiamonds);
        builder.b(Card.nineOfDiamonds, CardCode.kingOfDiamonds);
        builder.b(Card.tenOfDiamonds, CardCode.tenOfDiamonds);
        builder.b(Card.jackOfDiamonds, CardCode.tenOfDiamonds);
        builder.b(Card.queenOfDiamonds, CardCode.aceOfDiamonds);
        builder.b(Card.kingOfDiamonds, CardCode.aceOfDiamonds);

        builder.b(Card.twoOfHearts, CardCode.nineOfHearts);
        builder.b(Card.threeOfHearts, CardCode.nineOfHearts);
        builder.b(Card.fourOfHearts, CardCode.jackOfHearts);
        builder.b(Card.fiveOfHearts, CardCode.jackOfHearts);
        builder.b(Card.sixOfHearts, CardCode.queenOfHearts);
        builder.b(Card.sevenOfHearts, CardCode.queenOfHearts);
        builder.b(Card.eightOfHearts, CardCode.kingOfHearts);
        builder.b(Card.nineOfHearts, CardCode.kingOfHearts);
        builder.b(Card.tenOfHearts, CardCode.tenOfHearts);
        builder.b(Card.jackOfHearts, CardCode.tenOfHearts);
        builder.b(Card.queenOfHearts, CardCode.aceOfHearts);
        builder.b(Card.kingOfHearts, CardCode.aceOfHearts);

        builder.b(Card.twoOfSpades, CardCode.nineOfSpades);
        builder.b(Card.threeOfSpades, CardCode.nineOfSpades);
        builder.b(Card.fourOfSpades, CardCode.jackOfSpades);
        builder.b(Card.fiveOfSpades, CardCode.jackOfSpades);
        builder.b(Card.sixOfSpades, CardCode.queenOfSpades);
        builder.b(Card.sevenOfSpades, CardCode.queenOfSpades);
        builder.b(Card.eightOfSpades, CardCode.kingOfSpades);
        builder.b(Card.nineOfSpades, CardCode.kingOfSpades);
        builder.b(Card.tenOfSpades, CardCode.tenOfSpades);
        builder.b(Card.jackOfSpades, CardCode.tenOfSpades);
        builder.b(Card.queenOfSpades, CardCode.aceOfSpades);
        builder.b(Card.kingOfSpades, CardCode.aceOfSpades);

        // The arrow, back and transparent cards map to art of the same name and appear in both
        // tables, so either table can draw them.
        builder.b(Card.arrow, CardCode.arrow);

        builder.b(Card.cardBack, CardCode.cardBack);

        builder.b(Card.transparent, CardCode.transparent);

        primaryCardArt = builder.a();

        // A new builder is used so that no entry added for primaryCardArt carries into this table.
        builder = new v_2.a_2<>();

        builder.b(Card.twoOfClubs, CardCode.jackOfClubs);
        builder.b(Card.threeOfClubs, CardCode.jackOfClubs);
        builder.b(Card.fourOfClubs, CardCode.jackOfClubs);
        builder.b(Card.fiveOfClubs, CardCode.jackOfClubs);
        builder.b(Card.sixOfClubs, CardCode.queenOfClubs);
        builder.b(Card.sevenOfClubs, CardCode.queenOfClubs);
        builder.b(Card.eightOfClubs, CardCode.queenOfClubs);
        builder.b(Card.nineOfClubs, CardCode.queenOfClubs);
        builder.b(Card.tenOfClubs, CardCode.kingOfClubs);
        builder.b(Card.jackOfClubs, CardCode.kingOfClubs);
        builder.b(Card.queenOfClubs, CardCode.kingOfClubs);
        builder.b(Card.kingOfClubs, CardCode.kingOfClubs);
        // aceOfClubs sits between kingOfClubs and thirteenOfClubs in this range and is grouped
        // with thirteen through fifteen under tenOfClubs. The total is 20 keys per suit times 4
        // suits, plus 3 special cards, for 83 entries.
        builder.b(Card.aceOfClubs, CardCode.tenOfClubs);
        builder.b(Card.thirteenOfClubs, CardCode.tenOfClubs);
        builder.b(Card.fourteenOfClubs, CardCode.tenOfClubs);
        builder.b(Card.fifteenOfClubs, CardCode.tenOfClubs);
        builder.b(Card.sixteenOfClubs, CardCode.aceOfClubs);
        builder.b(Card.seventeenOfClubs, CardCode.aceOfClubs);
        builder.b(Card.eighteenOfClubs, CardCode.aceOfClubs);
        builder.b(Card.nineteenOfClubs, CardCode.aceOfClubs);


        builder.b(Card.twoOfDiamonds, CardCode.jackOfDiamonds);
        builder.b(Card.threeOfDiamonds, CardCode.jackOfDiamonds);
        builder.b(Card.fourOfDiamonds, CardCode.jackOfDiamonds);
        builder.b(Card.fiveOfDiamonds, CardCode.jackOfDiamonds);
        builder.b(Card.sixOfDiamonds, CardCode.queenOfDiamonds);
        builder.b(Card.sevenOfDiamonds, CardCode.queenOfDiamonds);
        builder.b(Card.eightOfDiamonds, CardCode.queenOfDiamonds);
        builder.b(Card.nineOfDiamonds, CardCode.queenOfDiamonds);
        builder.b(Card.tenOfDiamonds, CardCode.kingOfDiamonds);
        builder.b(Card.jackOfDiamonds, CardCode.kingOfDiamonds);
        builder.b(Card.queenOfDiamonds, CardCode.kingOfDiamonds);
        builder.b(Card.kingOfDiamonds, CardCode.kingOfDiamonds);
        builder.b(Card.aceOfDiamonds, CardCode.tenOfDiamonds);
        builder.b(Card.thirteenOfDiamonds, CardCode.tenOfDiamonds);
        builder.b(Card.fourteenOfDiamonds, CardCode.tenOfDiamonds);
        builder.b(Card.fifteenOfDiamonds, CardCode.tenOfDiamonds);
        builder.b(Card.sixteenOfDiamonds, CardCode.aceOfDiamonds);
        builder.b(Card.seventeenOfDiamonds, CardCode.aceOfDiamonds);
        builder.b(Card.eighteenOfDiamonds, CardCode.aceOfDiamonds);
        builder.b(Card.nineteenOfDiamonds, CardCode.aceOfDiamonds);

        builder.b(Card.twoOfHearts, CardCode.jackOfHearts);
        builder.b(Card.threeOfHearts, CardCode.jackOfHearts);
        builder.b(Card.fourOfHearts, CardCode.jackOfHearts);
        builder.b(Card.fiveOfHearts, CardCode.jackOfHearts);
        builder.b(Card.sixOfHearts, CardCode.queenOfHearts);
        builder.b(Card.sevenOfHearts, CardCode.queenOfHearts);
        builder.b(Card.eightOfHearts, CardCode.queenOfHearts);
        builder.b(Card.nineOfHearts, CardCode.queenOfHearts);
        builder.b(Card.tenOfHearts, CardCode.kingOfHearts);
        builder.b(Card.jackOfHearts, CardCode.kingOfHearts);
        builder.b(Card.queenOfHearts, CardCode.kingOfHearts);
        builder.b(Card.kingOfHearts, CardCode.kingOfHearts);
        builder.b(Card.aceOfHearts, CardCode.tenOfHearts);
        builder.b(Card.thirteenOfHearts, CardCode.tenOfHearts);
        builder.b(Card.fourteenOfHearts, CardCode.tenOfHearts);
        builder.b(Card.fifteenOfHearts, CardCode.tenOfHearts);
        builder.b(Card.sixteenOfHearts, CardCode.aceOfHearts);
        builder.b(Card.seventeenOfHearts, CardCode.aceOfHearts);
        builder.b(Card.eighteenOfHearts, CardCode.aceOfHearts);
        builder.b(Card.nineteenOfHearts, CardCode.aceOfHearts);

        builder.b(Card.twoOfSpades, CardCode.jackOfSpades);
        builder.b(Card.threeOfSpades, CardCode.jackOfSpades);
        builder.b(Card.fourOfSpades, CardCode.jackOfSpades);
        builder.b(Card.fiveOfSpades, CardCode.jackOfSpades);
        builder.b(Card.sixOfSpades, CardCode.queenOfSpades);
        builder.b(Card.sevenOfSpades, CardCode.queenOfSpades);
        builder.b(Card.eightOfSpades, CardCode.queenOfSpades);
        builder.b(Card.nineOfSpades, CardCode.queenOfSpades);
        builder.b(Card.tenOfSpades, CardCode.kingOfSpades);
        builder.b(Card.jackOfSpades, CardCode.kingOfSpades);
        builder.b(Card.queenOfSpades, CardCode.kingOfSpades);
        builder.b(Card.kingOfSpades, CardCode.kingOfSpades);
        builder.b(Card.aceOfSpades, CardCode.tenOfSpades);
        builder.b(Card.thirteenOfSpades, CardCode.tenOfSpades);
        builder.b(Card.fourteenOfSpades, CardCode.tenOfSpades);
        builder.b(Card.fifteenOfSpades, CardCode.tenOfSpades);
        builder.b(Card.sixteenOfSpades, CardCode.aceOfSpades);
        builder.b(Card.seventeenOfSpades, CardCode.aceOfSpades);
        builder.b(Card.eighteenOfSpades, CardCode.aceOfSpades);
        builder.b(Card.nineteenOfSpades, CardCode.aceOfSpades);

        builder.b(Card.arrow, CardCode.arrow);

        builder.b(Card.cardBack, CardCode.cardBack);

        builder.b(Card.transparent, CardCode.transparent);

        secondaryCardArt = builder.a();
    }
}
