package app.cards.images;

import app.ui.CardsApplication;
import bridge.cards.Card;
import logging.Logger;
import com.google.common.collect.ImmutableMap;
import geometry.CardSize;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.briteren.android.soldanor.R;

/**
 * Static lookup tables that link each Card to a CardCode and each CardCode to a drawable resource,
 * plus helpers for the card aspect ratio and for drawables. Every table is built once in the
 * static initializer and is immutable afterwards.
 */
public final class CardImages {

    public static final Logger LOG = Logger.getLogger(CardImages.class);

    public static final Object lock = new Object();

    public static final ImmutableMap<Card, CardCode> cardTypes;

    /**
     * Ordered by suit (clubs, diamonds, hearts, spades), each suit running from two up to ace,
     * then two jokers, the card back, the arrow and the blank, for 57 entries in all. Each ace
     * resource sits after its king: index 0 is c1, the two of clubs, and index 12 is c0, the ace
     * of clubs. Index 52 holds c53 (red joker) and index 53 holds c52 (black joker), matching
     * faceDrawables.
     */
    public static final int[] cardFaces = {
            R.drawable.c1, R.drawable.c2, R.drawable.c3, R.drawable.c4,
            R.drawable.c5, R.drawable.c6, R.drawable.c7, R.drawable.c8,
            R.drawable.c9, R.drawable.c10, R.drawable.c11, R.drawable.c12,
            R.drawable.c0, R.drawable.c14, R.drawable.c15, R.drawable.c16,
            R.drawable.c17, R.drawable.c18, R.drawable.c19, R.drawable.c20,
            R.drawable.c21, R.drawable.c22, R.drawable.c23, R.drawable.c24,
            R.drawable.c25, R.drawable.c13, R.drawable.c27, R.drawable.c28,
            R.drawable.c29, R.drawable.c30, R.drawable.c31, R.drawable.c32,
            R.drawable.c33, R.drawable.c34, R.drawable.c35, R.drawable.c36,
            R.drawable.c37, R.drawable.c38, R.drawable.c26, R.drawable.c40,
            R.drawable.c41, R.drawable.c42, R.drawable.c43, R.drawable.c44,
            R.drawable.c45, R.drawable.c46, R.drawable.c47, R.drawable.c48,
            R.drawable.c49, R.drawable.c50, R.drawable.c51, R.drawable.c39,
            R.drawable.c53, R.drawable.c52, R.drawable.c54, R.drawable.arrow,
            R.drawable.transparent};

    /**
     * Has no entries for cardBack, arrow or transparent; getCardDrawable resolves those before it
     * looks anything up here.
     */
    public static final ImmutableMap<CardCode, Integer> faceDrawables;

    /**
     * Must keep the same length and order as cardFaces, so that altCardFaces[i] and cardFaces[i]
     * show the same card. getCardAspectRatio reads index 0 from one array or the other depending
     * on card style.
     */
    public static final int[] altCardFaces = {
            R.drawable.ca1, R.drawable.ca2, R.drawable.ca3, R.drawable.ca4,
            R.drawable.ca5, R.drawable.ca6, R.drawable.ca7, R.drawable.ca8,
            R.drawable.ca9, R.drawable.ca10, R.drawable.ca11, R.drawable.ca12,
            R.drawable.ca0, R.drawable.ca14, R.drawable.ca15, R.drawable.ca16,
            R.drawable.ca17, R.drawable.ca18, R.drawable.ca19, R.drawable.ca20,
            R.drawable.ca21, R.drawable.ca22, R.drawable.ca23, R.drawable.ca24,
            R.drawable.ca25, R.drawable.ca13, R.drawable.ca27, R.drawable.ca28,
            R.drawable.ca29, R.drawable.ca30, R.drawable.ca31, R.drawable.ca32,
            R.drawable.ca33, R.drawable.ca34, R.drawable.ca35, R.drawable.ca36,
            R.drawable.ca37, R.drawable.ca38, R.drawable.ca26, R.drawable.ca40,
            R.drawable.ca41, R.drawable.ca42, R.drawable.ca43, R.drawable.ca44,
            R.drawable.ca45, R.drawable.ca46, R.drawable.ca47, R.drawable.ca48,
            R.drawable.ca49, R.drawable.ca50, R.drawable.ca51, R.drawable.ca39,
            R.drawable.ca53, R.drawable.ca52, R.drawable.ca54, R.drawable.arrow,
            R.drawable.transparent};

    /**
     * Alternate-style counterpart of faceDrawables, with the same keys.
     */
    public static final ImmutableMap<CardCode, Integer> altFaceDrawables;

    /**
     * Null until the first getInstance call creates it.
     */
    public static CardImages instance;

    /**
     * Draws the faces of the large font style; shared, so it is used on the UI thread only.
     */
    public static final CardRenderer renderer = new CardRenderer();

    public enum CardStyle {
        GRAPHIC,
        LARGE_GRAPHIC,
        LARGE_FONT
    }

    static {
        // Covers the 52 playing cards plus arrow, cardBack and transparent; no Card maps to either
        // joker face. Guava's builder rejects a repeated key when build() runs, so a duplicate put
        // here makes class initialisation fail instead of overwriting the earlier entry.
        ImmutableMap.Builder<Card, CardCode> cardTypesBuilder = new ImmutableMap.Builder<>();
        cardTypesBuilder.put(Card.twoOfClubs, CardCode.twoOfClubs);
        cardTypesBuilder.put(Card.threeOfClubs, CardCode.threeOfClubs);
        cardTypesBuilder.put(Card.fourOfClubs, CardCode.fourOfClubs);
        cardTypesBuilder.put(Card.fiveOfClubs, CardCode.fiveOfClubs);
        cardTypesBuilder.put(Card.sixOfClubs, CardCode.sixOfClubs);
        cardTypesBuilder.put(Card.sevenOfClubs, CardCode.sevenOfClubs);
        cardTypesBuilder.put(Card.eightOfClubs, CardCode.eightOfClubs);
        cardTypesBuilder.put(Card.nineOfClubs, CardCode.nineOfClubs);
        cardTypesBuilder.put(Card.tenOfClubs, CardCode.tenOfClubs);
        cardTypesBuilder.put(Card.jackOfClubs, CardCode.jackOfClubs);
        cardTypesBuilder.put(Card.queenOfClubs, CardCode.queenOfClubs);
        cardTypesBuilder.put(Card.kingOfClubs, CardCode.kingOfClubs);
        cardTypesBuilder.put(Card.aceOfClubs, CardCode.aceOfClubs);
        cardTypesBuilder.put(Card.twoOfDiamonds, CardCode.twoOfDiamonds);
        cardTypesBuilder.put(Card.threeOfDiamonds, CardCode.threeOfDiamonds);
        cardTypesBuilder.put(Card.fourOfDiamonds, CardCode.fourOfDiamonds);
        cardTypesBuilder.put(Card.fiveOfDiamonds, CardCode.fiveOfDiamonds);
        cardTypesBuilder.put(Card.sixOfDiamonds, CardCode.sixOfDiamonds);
        cardTypesBuilder.put(Card.sevenOfDiamonds, CardCode.sevenOfDiamonds);
        cardTypesBuilder.put(Card.eightOfDiamonds, CardCode.eightOfDiamonds);
        cardTypesBuilder.put(Card.nineOfDiamonds, CardCode.nineOfDiamonds);
        cardTypesBuilder.put(Card.tenOfDiamonds, CardCode.tenOfDiamonds);
        cardTypesBuilder.put(Card.jackOfDiamonds, CardCode.jackOfDiamonds);
        cardTypesBuilder.put(Card.queenOfDiamonds, CardCode.queenOfDiamonds);
        cardTypesBuilder.put(Card.kingOfDiamonds, CardCode.kingOfDiamonds);
        cardTypesBuilder.put(Card.aceOfDiamonds, CardCode.aceOfDiamonds);
        cardTypesBuilder.put(Card.twoOfHearts, CardCode.twoOfHearts);
        cardTypesBuilder.put(Card.threeOfHearts, CardCode.threeOfHearts);
        cardTypesBuilder.put(Card.fourOfHearts, CardCode.fourOfHearts);
        cardTypesBuilder.put(Card.fiveOfHearts, CardCode.fiveOfHearts);
        cardTypesBuilder.put(Card.sixOfHearts, CardCode.sixOfHearts);
        cardTypesBuilder.put(Card.sevenOfHearts, CardCode.sevenOfHearts);
        cardTypesBuilder.put(Card.eightOfHearts, CardCode.eightOfHearts);
        cardTypesBuilder.put(Card.nineOfHearts, CardCode.nineOfHearts);
        cardTypesBuilder.put(Card.tenOfHearts, CardCode.tenOfHearts);
        cardTypesBuilder.put(Card.jackOfHearts, CardCode.jackOfHearts);
        cardTypesBuilder.put(Card.queenOfHearts, CardCode.queenOfHearts);
        cardTypesBuilder.put(Card.kingOfHearts, CardCode.kingOfHearts);
        cardTypesBuilder.put(Card.aceOfHearts, CardCode.aceOfHearts);
        cardTypesBuilder.put(Card.twoOfSpades, CardCode.twoOfSpades);
        cardTypesBuilder.put(Card.threeOfSpades, CardCode.threeOfSpades);
        cardTypesBuilder.put(Card.fourOfSpades, CardCode.fourOfSpades);
        cardTypesBuilder.put(Card.fiveOfSpades, CardCode.fiveOfSpades);
        cardTypesBuilder.put(Card.sixOfSpades, CardCode.sixOfSpades);
        cardTypesBuilder.put(Card.sevenOfSpades, CardCode.sevenOfSpades);
        cardTypesBuilder.put(Card.eightOfSpades, CardCode.eightOfSpades);
        cardTypesBuilder.put(Card.nineOfSpades, CardCode.nineOfSpades);
        cardTypesBuilder.put(Card.tenOfSpades, CardCode.tenOfSpades);
        cardTypesBuilder.put(Card.jackOfSpades, CardCode.jackOfSpades);
        cardTypesBuilder.put(Card.queenOfSpades, CardCode.queenOfSpades);
        cardTypesBuilder.put(Card.kingOfSpades, CardCode.kingOfSpades);
        cardTypesBuilder.put(Card.aceOfSpades, CardCode.aceOfSpades);
        cardTypesBuilder.put(Card.arrow, CardCode.arrow);
        cardTypesBuilder.put(Card.cardBack, CardCode.cardBack);
        cardTypesBuilder.put(Card.transparent, CardCode.transparent);
        cardTypes = cardTypesBuilder.build();

        // Each value is the resource found at that card's index in cardFaces. For example,
        // aceOfDiamonds maps to c13, which is cardFaces[25], the last diamond slot.
        ImmutableMap.Builder<CardCode, Integer> faceDrawablesBuilder = new ImmutableMap.Builder<>();

        faceDrawablesBuilder.put(CardCode.twoOfClubs, R.drawable.c1);
        faceDrawablesBuilder.put(CardCode.threeOfClubs, R.drawable.c2);
        faceDrawablesBuilder.put(CardCode.fourOfClubs, R.drawable.c3);
        faceDrawablesBuilder.put(CardCode.fiveOfClubs, R.drawable.c4);
        faceDrawablesBuilder.put(CardCode.sixOfClubs, R.drawable.c5);
        faceDrawablesBuilder.put(CardCode.sevenOfClubs, R.drawable.c6);
        faceDrawablesBuilder.put(CardCode.eightOfClubs, R.drawable.c7);
        faceDrawablesBuilder.put(CardCode.nineOfClubs, R.drawable.c8);
        faceDrawablesBuilder.put(CardCode.tenOfClubs, R.drawable.c9);
        faceDrawablesBuilder.put(CardCode.jackOfClubs, R.drawable.c10);
        faceDrawablesBuilder.put(CardCode.queenOfClubs, R.drawable.c11);
        faceDrawablesBuilder.put(CardCode.kingOfClubs, R.drawable.c12);
        faceDrawablesBuilder.put(CardCode.aceOfClubs, R.drawable.c0);
        faceDrawablesBuilder.put(CardCode.twoOfDiamonds, R.drawable.c14);
        faceDrawablesBuilder.put(CardCode.threeOfDiamonds, R.drawable.c15);
        faceDrawablesBuilder.put(CardCode.fourOfDiamonds, R.drawable.c16);
        faceDrawablesBuilder.put(CardCode.fiveOfDiamonds, R.drawable.c17);
        faceDrawablesBuilder.put(CardCode.sixOfDiamonds, R.drawable.c18);
        faceDrawablesBuilder.put(CardCode.sevenOfDiamonds, R.drawable.c19);
        faceDrawablesBuilder.put(CardCode.eightOfDiamonds, R.drawable.c20);
        faceDrawablesBuilder.put(CardCode.nineOfDiamonds, R.drawable.c21);
        faceDrawablesBuilder.put(CardCode.tenOfDiamonds, R.drawable.c22);
        faceDrawablesBuilder.put(CardCode.jackOfDiamonds, R.drawable.c23);
        faceDrawablesBuilder.put(CardCode.queenOfDiamonds, R.drawable.c24);
        faceDrawablesBuilder.put(CardCode.kingOfDiamonds, R.drawable.c25);
        faceDrawablesBuilder.put(CardCode.aceOfDiamonds, R.drawable.c13);
        faceDrawablesBuilder.put(CardCode.twoOfHearts, R.drawable.c27);
        faceDrawablesBuilder.put(CardCode.threeOfHearts, R.drawable.c28);
        faceDrawablesBuilder.put(CardCode.fourOfHearts, R.drawable.c29);
        faceDrawablesBuilder.put(CardCode.fiveOfHearts, R.drawable.c30);
        faceDrawablesBuilder.put(CardCode.sixOfHearts, R.drawable.c31);
        faceDrawablesBuilder.put(CardCode.sevenOfHearts, R.drawable.c32);
        faceDrawablesBuilder.put(CardCode.eightOfHearts, R.drawable.c33);
        faceDrawablesBuilder.put(CardCode.nineOfHearts, R.drawable.c34);
        faceDrawablesBuilder.put(CardCode.tenOfHearts, R.drawable.c35);
        faceDrawablesBuilder.put(CardCode.jackOfHearts, R.drawable.c36);
        faceDrawablesBuilder.put(CardCode.queenOfHearts, R.drawable.c37);
        faceDrawablesBuilder.put(CardCode.kingOfHearts, R.drawable.c38);
        faceDrawablesBuilder.put(CardCode.aceOfHearts, R.drawable.c26);
        faceDrawablesBuilder.put(CardCode.twoOfSpades, R.drawable.c40);
        faceDrawablesBuilder.put(CardCode.threeOfSpades, R.drawable.c41);
        faceDrawablesBuilder.put(CardCode.fourOfSpades, R.drawable.c42);
        faceDrawablesBuilder.put(CardCode.fiveOfSpades, R.drawable.c43);
        faceDrawablesBuilder.put(CardCode.sixOfSpades, R.drawable.c44);
        faceDrawablesBuilder.put(CardCode.sevenOfSpades, R.drawable.c45);
        faceDrawablesBuilder.put(CardCode.eightOfSpades, R.drawable.c46);
        faceDrawablesBuilder.put(CardCode.nineOfSpades, R.drawable.c47);
        faceDrawablesBuilder.put(CardCode.tenOfSpades, R.drawable.c48);
        faceDrawablesBuilder.put(CardCode.jackOfSpades, R.drawable.c49);
        faceDrawablesBuilder.put(CardCode.queenOfSpades, R.drawable.c50);
        faceDrawablesBuilder.put(CardCode.kingOfSpades, R.drawable.c51);
        faceDrawablesBuilder.put(CardCode.aceOfSpades, R.drawable.c39);
        faceDrawablesBuilder.put(CardCode.redJoker, R.drawable.c53);
        faceDrawablesBuilder.put(CardCode.blackJoker, R.drawable.c52);

        faceDrawables = faceDrawablesBuilder.build();

        // Same keys in the same order as faceDrawables, using the ca resources in place of the c
        // ones; the two maps have to be edited together.
        ImmutableMap.Builder<CardCode, Integer> altFaceDrawablesBuilder = new ImmutableMap.Builder<>();

        altFaceDrawablesBuilder.put(CardCode.twoOfClubs, R.drawable.ca1);
        altFaceDrawablesBuilder.put(CardCode.threeOfClubs, R.drawable.ca2);
        altFaceDrawablesBuilder.put(CardCode.fourOfClubs, R.drawable.ca3);
        altFaceDrawablesBuilder.put(CardCode.fiveOfClubs, R.drawable.ca4);
        altFaceDrawablesBuilder.put(CardCode.sixOfClubs, R.drawable.ca5);
        altFaceDrawablesBuilder.put(CardCode.sevenOfClubs, R.drawable.ca6);
        altFaceDrawablesBuilder.put(CardCode.eightOfClubs, R.drawable.ca7);
        altFaceDrawablesBuilder.put(CardCode.nineOfClubs, R.drawable.ca8);
        altFaceDrawablesBuilder.put(CardCode.tenOfClubs, R.drawable.ca9);
        altFaceDrawablesBuilder.put(CardCode.jackOfClubs, R.drawable.ca10);
        altFaceDrawablesBuilder.put(CardCode.queenOfClubs, R.drawable.ca11);
        altFaceDrawablesBuilder.put(CardCode.kingOfClubs, R.drawable.ca12);
        altFaceDrawablesBuilder.put(CardCode.aceOfClubs, R.drawable.ca0);
        altFaceDrawablesBuilder.put(CardCode.twoOfDiamonds, R.drawable.ca14);
        altFaceDrawablesBuilder.put(CardCode.threeOfDiamonds, R.drawable.ca15);
        altFaceDrawablesBuilder.put(CardCode.fourOfDiamonds, R.drawable.ca16);
        altFaceDrawablesBuilder.put(CardCode.fiveOfDiamonds, R.drawable.ca17);
        altFaceDrawablesBuilder.put(CardCode.sixOfDiamonds, R.drawable.ca18);
        altFaceDrawablesBuilder.put(CardCode.sevenOfDiamonds, R.drawable.ca19);
        altFaceDrawablesBuilder.put(CardCode.eightOfDiamonds, R.drawable.ca20);
        altFaceDrawablesBuilder.put(CardCode.nineOfDiamonds, R.drawable.ca21);
        altFaceDrawablesBuilder.put(CardCode.tenOfDiamonds, R.drawable.ca22);
        altFaceDrawablesBuilder.put(CardCode.jackOfDiamonds, R.drawable.ca23);
        altFaceDrawablesBuilder.put(CardCode.queenOfDiamonds, R.drawable.ca24);
        altFaceDrawablesBuilder.put(CardCode.kingOfDiamonds, R.drawable.ca25);
        altFaceDrawablesBuilder.put(CardCode.aceOfDiamonds, R.drawable.ca13);
        altFaceDrawablesBuilder.put(CardCode.twoOfHearts, R.drawable.ca27);
        altFaceDrawablesBuilder.put(CardCode.threeOfHearts, R.drawable.ca28);
        altFaceDrawablesBuilder.put(CardCode.fourOfHearts, R.drawable.ca29);
        altFaceDrawablesBuilder.put(CardCode.fiveOfHearts, R.drawable.ca30);
        altFaceDrawablesBuilder.put(CardCode.sixOfHearts, R.drawable.ca31);
        altFaceDrawablesBuilder.put(CardCode.sevenOfHearts, R.drawable.ca32);
        altFaceDrawablesBuilder.put(CardCode.eightOfHearts, R.drawable.ca33);
        altFaceDrawablesBuilder.put(CardCode.nineOfHearts, R.drawable.ca34);
        altFaceDrawablesBuilder.put(CardCode.tenOfHearts, R.drawable.ca35);
        altFaceDrawablesBuilder.put(CardCode.jackOfHearts, R.drawable.ca36);
        altFaceDrawablesBuilder.put(CardCode.queenOfHearts, R.drawable.ca37);
        altFaceDrawablesBuilder.put(CardCode.kingOfHearts, R.drawable.ca38);
        altFaceDrawablesBuilder.put(CardCode.aceOfHearts, R.drawable.ca26);
        altFaceDrawablesBuilder.put(CardCode.twoOfSpades, R.drawable.ca40);
        altFaceDrawablesBuilder.put(CardCode.threeOfSpades, R.drawable.ca41);
        altFaceDrawablesBuilder.put(CardCode.fourOfSpades, R.drawable.ca42);
        altFaceDrawablesBuilder.put(CardCode.fiveOfSpades, R.drawable.ca43);
        altFaceDrawablesBuilder.put(CardCode.sixOfSpades, R.drawable.ca44);
        altFaceDrawablesBuilder.put(CardCode.sevenOfSpades, R.drawable.ca45);
        altFaceDrawablesBuilder.put(CardCode.eightOfSpades, R.drawable.ca46);
        altFaceDrawablesBuilder.put(CardCode.nineOfSpades, R.drawable.ca47);
        altFaceDrawablesBuilder.put(CardCode.tenOfSpades, R.drawable.ca48);
        altFaceDrawablesBuilder.put(CardCode.jackOfSpades, R.drawable.ca49);
        altFaceDrawablesBuilder.put(CardCode.queenOfSpades, R.drawable.ca50);
        altFaceDrawablesBuilder.put(CardCode.kingOfSpades, R.drawable.ca51);
        altFaceDrawablesBuilder.put(CardCode.aceOfSpades, R.drawable.ca39);
        altFaceDrawablesBuilder.put(CardCode.redJoker, R.drawable.ca53);
        altFaceDrawablesBuilder.put(CardCode.blackJoker, R.drawable.ca52);

        altFaceDrawables = altFaceDrawablesBuilder.build();
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static CardImages getInstance() {
        if (instance == null) {
            instance = new CardImages();
        }
        return instance;
    }

    /**
     * Width divided by height of the first face image in the active style. For example, a 250 by
     * 350 pixel image gives about 0.714. Returns a fixed 0.7 when there is no application instance
     * to load resources from.
     */
    public static float getCardAspectRatio() {
        Context context = CardsApplication.instance;
        if (context == null) {
            return 0.7f;
        }
        context = context.getApplicationContext();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the image bounds are written into options and no pixels are allocated, so the
        // return value of the decode below is not needed.
        options.inJustDecodeBounds = true;
        int bitmapId;
        // style 1 uses the alternate card face set
        if (CardsApplication.cardsCore.getDeckChoice() == 1) {
            bitmapId = altCardFaces[0];
        } else {
            bitmapId = cardFaces[0];
        }
        BitmapFactory.decodeResource(context.getResources(), bitmapId, options);
        CardSize size = new CardSize(options.outWidth, options.outHeight);
        // Casting before the division keeps the fraction; integer division would give 0 for any
        // card taller than it is wide.
        float cardAspectRatio = (float) options.outWidth / options.outHeight;
        LOG.info(size, cardAspectRatio, "BitmapInfo size: {} density: {} cardAspectRatio: {} ");
        return cardAspectRatio;
    }

    public static Drawable getCardDrawable(Context context, CardCode cardFace) {
        // The back, arrow and transparent faces are handled here because faceDrawables holds no
        // entry for them.
        switch (cardFace) {
            case cardBack:
                return context.getResources().getDrawable(R.drawable.c54);
            case arrow:
                return context.getResources().getDrawable(R.drawable.arrow);
            case transparent:
                return context.getResources().getDrawable(R.drawable.transparent);
            default:
                // Unboxing the map result throws NullPointerException for any face without an
                // entry in faceDrawables, so every face that reaches this branch must be in that
                // map.
                int resId = faceDrawables.get(cardFace);
                return context.getResources().getDrawable(resId);
        }
    }
}
