/*
 * Maps game cards to the drawable resources that picture them and answers image questions about
 * those pictures. cardTypes turns Card constants into CardFace values, and faceDrawables or
 * altFaceDrawables turn a face into a resource id for the primary or alternate picture set. The
 * parallel arrays cardFaces and altCardFaces list the same ids, plus the back, arrow and
 * transparent images, in one fixed order. Every table is filled once in the static initializer and
 * cannot change afterward. getCardAspectRatio measures the first image of the chosen set, and
 * getCardDrawable loads a face from the primary set.
 */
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

public final class CardImages {

    /**
     * Logger tagged with this class; getCardAspectRatio reports its measurement through it.
     */
    public static final Logger LOG = Logger.getLogger(CardImages.class);

    public static final Object lock = new Object();

    /**
     * Holds 55 entries: the 52 suited cards plus arrow, cardBack and transparent. The jokers that
     * faceDrawables knows have no Card key here.
     */
    public static final ImmutableMap<Card, CardFace> cardTypes;

    /**
     * Holds 57 resource ids in the same order that faces are put into faceDrawables: four suits of
     * 13 running two through king with the ace last, then redJoker and blackJoker, then the card
     * back c54, arrow and transparent. Index 0 is therefore the two of clubs image, which
     * getCardAspectRatio measures, so reordering the array changes which picture is measured.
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
     * Holds 54 entries: every suited face plus redJoker and blackJoker. cardBack, arrow and
     * transparent have no key here, which is why getCardDrawable handles them in explicit cases
     * before falling back to this map.
     */
    public static final ImmutableMap<CardFace, Integer> faceDrawables;

    /**
     * Parallel to cardFaces position by position, with ca-prefixed resources in place of
     * c-prefixed ones. The arrow and transparent images are shared by both sets. Index 0 is the
     * one measured when the deck choice is 1.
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
     * Has the same 54 keys as faceDrawables, each pointing at the matching ca resource.
     * getCardDrawable reads faceDrawables only, so a face loaded through it always comes from the
     * primary set.
     */
    public static final ImmutableMap<CardFace, Integer> altFaceDrawables;

    /**
     * Stays null until the first getInstance call creates it.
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
        // Guava's builder keeps insertion order, and build() throws IllegalArgumentException on a
        // repeated key. Because this runs during class initialization, a duplicated put would make
        // the first use of CardImages fail with ExceptionInInitializerError.
        ImmutableMap.Builder<Card, CardFace> cardTypesBuilder = new ImmutableMap.Builder<>();
        cardTypesBuilder.put(Card.twoOfClubs, CardFace.twoOfClubs);
        cardTypesBuilder.put(Card.threeOfClubs, CardFace.threeOfClubs);
        cardTypesBuilder.put(Card.fourOfClubs, CardFace.fourOfClubs);
        cardTypesBuilder.put(Card.fiveOfClubs, CardFace.fiveOfClubs);
        cardTypesBuilder.put(Card.sixOfClubs, CardFace.sixOfClubs);
        cardTypesBuilder.put(Card.sevenOfClubs, CardFace.sevenOfClubs);
        cardTypesBuilder.put(Card.eightOfClubs, CardFace.eightOfClubs);
        cardTypesBuilder.put(Card.nineOfClubs, CardFace.nineOfClubs);
        cardTypesBuilder.put(Card.tenOfClubs, CardFace.tenOfClubs);
        cardTypesBuilder.put(Card.jackOfClubs, CardFace.jackOfClubs);
        cardTypesBuilder.put(Card.queenOfClubs, CardFace.queenOfClubs);
        cardTypesBuilder.put(Card.kingOfClubs, CardFace.kingOfClubs);
        cardTypesBuilder.put(Card.aceOfClubs, CardFace.aceOfClubs);
        cardTypesBuilder.put(Card.twoOfDiamonds, CardFace.twoOfDiamonds);
        cardTypesBuilder.put(Card.threeOfDiamonds, CardFace.threeOfDiamonds);
        cardTypesBuilder.put(Card.fourOfDiamonds, CardFace.fourOfDiamonds);
        cardTypesBuilder.put(Card.fiveOfDiamonds, CardFace.fiveOfDiamonds);
        cardTypesBuilder.put(Card.sixOfDiamonds, CardFace.sixOfDiamonds);
        cardTypesBuilder.put(Card.sevenOfDiamonds, CardFace.sevenOfDiamonds);
        cardTypesBuilder.put(Card.eightOfDiamonds, CardFace.eightOfDiamonds);
        cardTypesBuilder.put(Card.nineOfDiamonds, CardFace.nineOfDiamonds);
        cardTypesBuilder.put(Card.tenOfDiamonds, CardFace.tenOfDiamonds);
        cardTypesBuilder.put(Card.jackOfDiamonds, CardFace.jackOfDiamonds);
        cardTypesBuilder.put(Card.queenOfDiamonds, CardFace.queenOfDiamonds);
        cardTypesBuilder.put(Card.kingOfDiamonds, CardFace.kingOfDiamonds);
        cardTypesBuilder.put(Card.aceOfDiamonds, CardFace.aceOfDiamonds);
        cardTypesBuilder.put(Card.twoOfHearts, CardFace.twoOfHearts);
        cardTypesBuilder.put(Card.threeOfHearts, CardFace.threeOfHearts);
        cardTypesBuilder.put(Card.fourOfHearts, CardFace.fourOfHearts);
        cardTypesBuilder.put(Card.fiveOfHearts, CardFace.fiveOfHearts);
        cardTypesBuilder.put(Card.sixOfHearts, CardFace.sixOfHearts);
        cardTypesBuilder.put(Card.sevenOfHearts, CardFace.sevenOfHearts);
        cardTypesBuilder.put(Card.eightOfHearts, CardFace.eightOfHearts);
        cardTypesBuilder.put(Card.nineOfHearts, CardFace.nineOfHearts);
        cardTypesBuilder.put(Card.tenOfHearts, CardFace.tenOfHearts);
        cardTypesBuilder.put(Card.jackOfHearts, CardFace.jackOfHearts);
        cardTypesBuilder.put(Card.queenOfHearts, CardFace.queenOfHearts);
        cardTypesBuilder.put(Card.kingOfHearts, CardFace.kingOfHearts);
        cardTypesBuilder.put(Card.aceOfHearts, CardFace.aceOfHearts);
        cardTypesBuilder.put(Card.twoOfSpades, CardFace.twoOfSpades);
        cardTypesBuilder.put(Card.threeOfSpades, CardFace.threeOfSpades);
        cardTypesBuilder.put(Card.fourOfSpades, CardFace.fourOfSpades);
        cardTypesBuilder.put(Card.fiveOfSpades, CardFace.fiveOfSpades);
        cardTypesBuilder.put(Card.sixOfSpades, CardFace.sixOfSpades);
        cardTypesBuilder.put(Card.sevenOfSpades, CardFace.sevenOfSpades);
        cardTypesBuilder.put(Card.eightOfSpades, CardFace.eightOfSpades);
        cardTypesBuilder.put(Card.nineOfSpades, CardFace.nineOfSpades);
        cardTypesBuilder.put(Card.tenOfSpades, CardFace.tenOfSpades);
        cardTypesBuilder.put(Card.jackOfSpades, CardFace.jackOfSpades);
        cardTypesBuilder.put(Card.queenOfSpades, CardFace.queenOfSpades);
        cardTypesBuilder.put(Card.kingOfSpades, CardFace.kingOfSpades);
        cardTypesBuilder.put(Card.aceOfSpades, CardFace.aceOfSpades);
        cardTypesBuilder.put(Card.arrow, CardFace.arrow);
        cardTypesBuilder.put(Card.cardBack, CardFace.cardBack);
        cardTypesBuilder.put(Card.transparent, CardFace.transparent);
        cardTypes = cardTypesBuilder.build();

        // Keys here are CardFace values rather than Card values. The jokers are included even
        // though cardTypes gives no Card for them.
        ImmutableMap.Builder<CardFace, Integer> faceDrawablesBuilder = new ImmutableMap.Builder<>();

        faceDrawablesBuilder.put(CardFace.twoOfClubs, R.drawable.c1);
        faceDrawablesBuilder.put(CardFace.threeOfClubs, R.drawable.c2);
        faceDrawablesBuilder.put(CardFace.fourOfClubs, R.drawable.c3);
        faceDrawablesBuilder.put(CardFace.fiveOfClubs, R.drawable.c4);
        faceDrawablesBuilder.put(CardFace.sixOfClubs, R.drawable.c5);
        faceDrawablesBuilder.put(CardFace.sevenOfClubs, R.drawable.c6);
        faceDrawablesBuilder.put(CardFace.eightOfClubs, R.drawable.c7);
        faceDrawablesBuilder.put(CardFace.nineOfClubs, R.drawable.c8);
        faceDrawablesBuilder.put(CardFace.tenOfClubs, R.drawable.c9);
        faceDrawablesBuilder.put(CardFace.jackOfClubs, R.drawable.c10);
        faceDrawablesBuilder.put(CardFace.queenOfClubs, R.drawable.c11);
        faceDrawablesBuilder.put(CardFace.kingOfClubs, R.drawable.c12);
        // Each suit's ace is put after its king and gets the lowest-numbered resource of that
        // suit's block; for example, aceOfClubs maps to c0 and aceOfDiamonds to c13. cardFaces
        // repeats this exact order.
        faceDrawablesBuilder.put(CardFace.aceOfClubs, R.drawable.c0);
        faceDrawablesBuilder.put(CardFace.twoOfDiamonds, R.drawable.c14);
        faceDrawablesBuilder.put(CardFace.threeOfDiamonds, R.drawable.c15);
        faceDrawablesBuilder.put(CardFace.fourOfDiamonds, R.drawable.c16);
        faceDrawablesBuilder.put(CardFace.fiveOfDiamonds, R.drawable.c17);
        faceDrawablesBuilder.put(CardFace.sixOfDiamonds, R.drawable.c18);
        faceDrawablesBuilder.put(CardFace.sevenOfDiamonds, R.drawable.c19);
        faceDrawablesBuilder.put(CardFace.eightOfDiamonds, R.drawable.c20);
        faceDrawablesBuilder.put(CardFace.nineOfDiamonds, R.drawable.c21);
        faceDrawablesBuilder.put(CardFace.tenOfDiamonds, R.drawable.c22);
        faceDrawablesBuilder.put(CardFace.jackOfDiamonds, R.drawable.c23);
        faceDrawablesBuilder.put(CardFace.queenOfDiamonds, R.drawable.c24);
        faceDrawablesBuilder.put(CardFace.kingOfDiamonds, R.drawable.c25);
        faceDrawablesBuilder.put(CardFace.aceOfDiamonds, R.drawable.c13);
        faceDrawablesBuilder.put(CardFace.twoOfHearts, R.drawable.c27);
        faceDrawablesBuilder.put(CardFace.threeOfHearts, R.drawable.c28);
        faceDrawablesBuilder.put(CardFace.fourOfHearts, R.drawable.c29);
        faceDrawablesBuilder.put(CardFace.fiveOfHearts, R.drawable.c30);
        faceDrawablesBuilder.put(CardFace.sixOfHearts, R.drawable.c31);
        faceDrawablesBuilder.put(CardFace.sevenOfHearts, R.drawable.c32);
        faceDrawablesBuilder.put(CardFace.eightOfHearts, R.drawable.c33);
        faceDrawablesBuilder.put(CardFace.nineOfHearts, R.drawable.c34);
        faceDrawablesBuilder.put(CardFace.tenOfHearts, R.drawable.c35);
        faceDrawablesBuilder.put(CardFace.jackOfHearts, R.drawable.c36);
        faceDrawablesBuilder.put(CardFace.queenOfHearts, R.drawable.c37);
        faceDrawablesBuilder.put(CardFace.kingOfHearts, R.drawable.c38);
        faceDrawablesBuilder.put(CardFace.aceOfHearts, R.drawable.c26);
        faceDrawablesBuilder.put(CardFace.twoOfSpades, R.drawable.c40);
        faceDrawablesBuilder.put(CardFace.threeOfSpades, R.drawable.c41);
        faceDrawablesBuilder.put(CardFace.fourOfSpades, R.drawable.c42);
        faceDrawablesBuilder.put(CardFace.fiveOfSpades, R.drawable.c43);
        faceDrawablesBuilder.put(CardFace.sixOfSpades, R.drawable.c44);
        faceDrawablesBuilder.put(CardFace.sevenOfSpades, R.drawable.c45);
        faceDrawablesBuilder.put(CardFace.eightOfSpades, R.drawable.c46);
        faceDrawablesBuilder.put(CardFace.nineOfSpades, R.drawable.c47);
        faceDrawablesBuilder.put(CardFace.tenOfSpades, R.drawable.c48);
        faceDrawablesBuilder.put(CardFace.jackOfSpades, R.drawable.c49);
        faceDrawablesBuilder.put(CardFace.queenOfSpades, R.drawable.c50);
        faceDrawablesBuilder.put(CardFace.kingOfSpades, R.drawable.c51);
        faceDrawablesBuilder.put(CardFace.aceOfSpades, R.drawable.c39);
        // The joker ids run against put order: redJoker takes c53 and blackJoker c52, and
        // cardFaces lists them in that same order.
        faceDrawablesBuilder.put(CardFace.redJoker, R.drawable.c53);
        faceDrawablesBuilder.put(CardFace.blackJoker, R.drawable.c52);

        faceDrawables = faceDrawablesBuilder.build();

        // Mirrors the block above key for key. A face added to one map needs a matching entry in
        // the other to keep both sets complete.
        ImmutableMap.Builder<CardFace, Integer> altFaceDrawablesBuilder = new ImmutableMap.Builder<>();

        altFaceDrawablesBuilder.put(CardFace.twoOfClubs, R.drawable.ca1);
        altFaceDrawablesBuilder.put(CardFace.threeOfClubs, R.drawable.ca2);
        altFaceDrawablesBuilder.put(CardFace.fourOfClubs, R.drawable.ca3);
        altFaceDrawablesBuilder.put(CardFace.fiveOfClubs, R.drawable.ca4);
        altFaceDrawablesBuilder.put(CardFace.sixOfClubs, R.drawable.ca5);
        altFaceDrawablesBuilder.put(CardFace.sevenOfClubs, R.drawable.ca6);
        altFaceDrawablesBuilder.put(CardFace.eightOfClubs, R.drawable.ca7);
        altFaceDrawablesBuilder.put(CardFace.nineOfClubs, R.drawable.ca8);
        altFaceDrawablesBuilder.put(CardFace.tenOfClubs, R.drawable.ca9);
        altFaceDrawablesBuilder.put(CardFace.jackOfClubs, R.drawable.ca10);
        altFaceDrawablesBuilder.put(CardFace.queenOfClubs, R.drawable.ca11);
        altFaceDrawablesBuilder.put(CardFace.kingOfClubs, R.drawable.ca12);
        altFaceDrawablesBuilder.put(CardFace.aceOfClubs, R.drawable.ca0);
        altFaceDrawablesBuilder.put(CardFace.twoOfDiamonds, R.drawable.ca14);
        altFaceDrawablesBuilder.put(CardFace.threeOfDiamonds, R.drawable.ca15);
        altFaceDrawablesBuilder.put(CardFace.fourOfDiamonds, R.drawable.ca16);
        altFaceDrawablesBuilder.put(CardFace.fiveOfDiamonds, R.drawable.ca17);
        altFaceDrawablesBuilder.put(CardFace.sixOfDiamonds, R.drawable.ca18);
        altFaceDrawablesBuilder.put(CardFace.sevenOfDiamonds, R.drawable.ca19);
        altFaceDrawablesBuilder.put(CardFace.eightOfDiamonds, R.drawable.ca20);
        altFaceDrawablesBuilder.put(CardFace.nineOfDiamonds, R.drawable.ca21);
        altFaceDrawablesBuilder.put(CardFace.tenOfDiamonds, R.drawable.ca22);
        altFaceDrawablesBuilder.put(CardFace.jackOfDiamonds, R.drawable.ca23);
        altFaceDrawablesBuilder.put(CardFace.queenOfDiamonds, R.drawable.ca24);
        altFaceDrawablesBuilder.put(CardFace.kingOfDiamonds, R.drawable.ca25);
        altFaceDrawablesBuilder.put(CardFace.aceOfDiamonds, R.drawable.ca13);
        altFaceDrawablesBuilder.put(CardFace.twoOfHearts, R.drawable.ca27);
        altFaceDrawablesBuilder.put(CardFace.threeOfHearts, R.drawable.ca28);
        altFaceDrawablesBuilder.put(CardFace.fourOfHearts, R.drawable.ca29);
        altFaceDrawablesBuilder.put(CardFace.fiveOfHearts, R.drawable.ca30);
        altFaceDrawablesBuilder.put(CardFace.sixOfHearts, R.drawable.ca31);
        altFaceDrawablesBuilder.put(CardFace.sevenOfHearts, R.drawable.ca32);
        altFaceDrawablesBuilder.put(CardFace.eightOfHearts, R.drawable.ca33);
        altFaceDrawablesBuilder.put(CardFace.nineOfHearts, R.drawable.ca34);
        altFaceDrawablesBuilder.put(CardFace.tenOfHearts, R.drawable.ca35);
        altFaceDrawablesBuilder.put(CardFace.jackOfHearts, R.drawable.ca36);
        altFaceDrawablesBuilder.put(CardFace.queenOfHearts, R.drawable.ca37);
        altFaceDrawablesBuilder.put(CardFace.kingOfHearts, R.drawable.ca38);
        altFaceDrawablesBuilder.put(CardFace.aceOfHearts, R.drawable.ca26);
        altFaceDrawablesBuilder.put(CardFace.twoOfSpades, R.drawable.ca40);
        altFaceDrawablesBuilder.put(CardFace.threeOfSpades, R.drawable.ca41);
        altFaceDrawablesBuilder.put(CardFace.fourOfSpades, R.drawable.ca42);
        altFaceDrawablesBuilder.put(CardFace.fiveOfSpades, R.drawable.ca43);
        altFaceDrawablesBuilder.put(CardFace.sixOfSpades, R.drawable.ca44);
        altFaceDrawablesBuilder.put(CardFace.sevenOfSpades, R.drawable.ca45);
        altFaceDrawablesBuilder.put(CardFace.eightOfSpades, R.drawable.ca46);
        altFaceDrawablesBuilder.put(CardFace.nineOfSpades, R.drawable.ca47);
        altFaceDrawablesBuilder.put(CardFace.tenOfSpades, R.drawable.ca48);
        altFaceDrawablesBuilder.put(CardFace.jackOfSpades, R.drawable.ca49);
        altFaceDrawablesBuilder.put(CardFace.queenOfSpades, R.drawable.ca50);
        altFaceDrawablesBuilder.put(CardFace.kingOfSpades, R.drawable.ca51);
        altFaceDrawablesBuilder.put(CardFace.aceOfSpades, R.drawable.ca39);
        altFaceDrawablesBuilder.put(CardFace.redJoker, R.drawable.ca53);
        altFaceDrawablesBuilder.put(CardFace.blackJoker, R.drawable.ca52);

        altFaceDrawables = altFaceDrawablesBuilder.build();
    }

    /**
     * Creates the CardImages object on the first call and returns that same object on every later
     * call.
     */
    public static CardImages getInstance() {
        if (instance == null) {
            instance = new CardImages();
        }
        return instance;
    }

    /**
     * Returns the width divided by the height of the first face image in the selected set. The
     * file's dimensions are read without decoding its pixels.
     */
    public static float getCardAspectRatio() {
        Context context = CardsApplication.instance;
        // Before the application object exists, the fixed ratio 0.7 is returned without reading
        // any resource.
        if (context == null) {
            return 0.7f;
        }
        context = context.getApplicationContext();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeResource fills outWidth and outHeight and returns no
        // bitmap, so the measurement costs no pixel memory.
        options.inJustDecodeBounds = true;
        int bitmapId;
        // style 1 uses the alternate card face set
        if (CardsApplication.cardsCore.getDeckChoice() == 1) {
            // altCardFaces[0] is the ca counterpart of cardFaces[0], so both branches measure the
            // same card in different sets.
            bitmapId = altCardFaces[0];
        } else {
            bitmapId = cardFaces[0];
        }
        // The returned bitmap is null in bounds-only mode; the dimensions arrive in options
        // instead.
        BitmapFactory.decodeResource(context.getResources(), bitmapId, options);
        // size is used only in the log call below.
        CardSize size = new CardSize(options.outWidth, options.outHeight);
        // The cast happens before the division, so the fraction is kept: a 250 by 350 image gives
        // about 0.714, where integer division would give 0.
        float cardAspectRatio = (float) options.outWidth / options.outHeight;
        LOG.info(size, cardAspectRatio, "BitmapInfo size: {} density: {} cardAspectRatio: {} ");
        return cardAspectRatio;
    }

    /**
     * Loads the picture for a face from the primary resource set. cardBack, arrow and transparent
     * go to fixed resources because faceDrawables has no keys for them. Every other face passed in
     * must be one of the 54 keys in faceDrawables.
     */
    public static Drawable getCardDrawable(Context context, CardFace cardFace) {
        switch (cardFace) {
            case cardBack:
                return context.getResources().getDrawable(R.drawable.c54);
            case arrow:
                return context.getResources().getDrawable(R.drawable.arrow);
            case transparent:
                return context.getResources().getDrawable(R.drawable.transparent);
            default:
                // For example, twoOfHearts resolves to R.drawable.c27 here, and aceOfSpades
                // resolves to R.drawable.c39.
                int resId = faceDrawables.get(cardFace);
                return context.getResources().getDrawable(resId);
        }
    }
}
