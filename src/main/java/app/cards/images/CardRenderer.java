/*
 * Draws the text on a card face (rank and suit glyphs, or the word Joker) onto a Canvas, with
 * positions and sizes given as fractions of cardWidth. The caller sets cardCode and cardWidth
 * before drawing. drawIndex chooses the glyphs and their places, drawCardText picks red or black
 * from the suit, and drawSymbol sets up the shared Paint and draws. drawSymbol loads one of two
 * asset fonts on first use and caches it in static fields.
 */
package app.cards.images;

import app.ui.CardsApplication;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.briteren.android.soldanor.R;

/**
 * Presentation class for the cards.
 */
public final class CardRenderer {

    /**
     * Loaded lazily by drawSymbol and shared by every renderer instance.
     */
    public static Typeface alphanumericTypeface;
    public static Typeface suitTypeface;
    public final Paint paint = new Paint();
    public String cardCode;
    public float cardWidth;
    public float cardHeight;

    /**
     * Maps a suit letter to its Unicode suit glyph; any letter other than S, C or D falls through
     * to the heart.
     */
    public static String suitSymbol(String suit) {
        String r;
        switch (suit) {
            case "S":
                r = "\u2660";
                break;

            case "C":
                r = "\u2663";
                break;

            case "D":
                r = "\u2666";
                break;

            default:
                r = "\u2665";
        }
        return r;
    }

    public void drawCardText(Canvas canvas, String text, float x, float y, float scale) {
        Context context = CardsApplication.appContext();
        String cardSuit = getSuit();
        int red = context.getResources().getColor(R.color.card_red_color);
        int black = context.getResources().getColor(R.color.card_black_color);
        int color;
        switch (cardSuit) {
            case "S":
            case "C":
                color = black;
                break;
            // Jokers take their colour from the first character of cardCode: R gives red, anything
            // else black.
            case "J":
                if (cardCode.substring(0,1).equals("R")) {
                    color = red;
                } else {
                    color = black;
                }
                break;
            default:
                color = red;
                break;
        }
        drawSymbol(canvas, text, x, y, scale, color);
    }

    public void drawSymbol(Canvas canvas, String glyph, float x, float y, float scale,
                           int color) {
        paint.reset();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        Typeface typeface;
        // Only the first character chooses the font: a letter or digit uses the alphanumeric font,
        // anything else the suit font.
        if (Character.isLetterOrDigit(glyph.charAt(0))) {
            if (alphanumericTypeface == null) {
                alphanumericTypeface = Typeface.createFromAsset(
                        CardsApplication.instance.getAssets(), "fonts/alphanumeric.ttf");
            }
            typeface = alphanumericTypeface;
        } else {
            if (suitTypeface == null) {
                suitTypeface = Typeface.createFromAsset(CardsApplication.instance.getAssets(),
                        "fonts/suits.otf");
            }
            typeface = suitTypeface;
        }
        paint.setTypeface(typeface);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint.setTextAlign(Paint.Align.LEFT);
        // Text size scales with the card width; for example, width 200 and scale 0.45 give size
        // 90.
        float textSize = cardWidth * scale;
        paint.setTextSize(textSize);

        Rect bounds = new Rect();
        paint.getTextBounds(glyph, 0, glyph.length(), bounds);
        // x and y arrive as fractions of cardWidth (y as well, not cardHeight). The glyph is
        // centred horizontally on x, and y becomes a baseline that centres the glyph's box
        // vertically. Example: x 0.155 at width 200 gives 31 minus half the glyph width.
        x = x * cardWidth - bounds.width()/2;
        y = y * cardWidth - bounds.height()/2 + bounds.height();

        paint.setTextSize(textSize);
        canvas.drawText(glyph, x, y, paint);
    }

    public void drawIndex(Canvas canvas) {
        String cardSuit = getSuit();
        // A joker spells Joker down the corner one letter at a time. Letter i sits at y
        // 0.17+0.18*i, so the final r lands at 0.89.
        if (cardSuit.equals("J")) {
            String text = "Joker";
            for (int i=0; i<text.length(); i++) {
                int j = i+1;
                drawCardText(canvas, text.substring(i, j), 0.12f, 0.17f+0.18f*i, 0.25f);
            }
        } else {
            // The rank is everything before the last character; for example, 10H gives 10 and QS
            // gives Q.
            String rank = cardCode.substring(0, cardCode.length()-1);
            String suit = suitSymbol(getSuit());

            // A ten, written either as a two-character rank or as T, is drawn as separate 1 and 0
            // glyphs side by side.
            if (rank.length() > 1 || rank.equals("T")) {
                drawCardText(canvas, "1", 0.045f, 0.20f, 0.45f);
                drawCardText(canvas, "0", 0.225f, 0.20f, 0.45f);
            } else {
                // Q is placed at 0.17, slightly higher than the other ranks at 0.20.
                drawCardText(canvas, rank, 0.155f, rank.equals("Q") ? 0.17f : 0.20f, 0.45f);
            }
            // text must be scaled
            float textScale = 0.25f * getTextScale();
            float xOffset = 0.155f;
            switch (getSuit()) {
                case "D":
                    // Diamonds are shifted left: 0.155 times 0.8 gives 0.124.
                    xOffset *= 0.8f;
                    break;
                default:
                    break;
            }
            drawCardText(canvas, suit, xOffset, 0.52f, textScale);
        }
    }

    /**
     * Suit glyph scale: 1.2 for diamonds and 1.1 otherwise. drawIndex multiplies it by 0.25,
     * giving 0.3 or 0.275.
     */
    public float getTextScale() {
        float textScale;
        switch (getSuit()) {
            case "D":
                textScale = 1.2f;
                break;
            default:
                textScale = 1.1f;
        }
        return textScale;
    }

    /**
     * The suit is the last character of cardCode, so every colour and glyph choice above depends
     * on it.
     */
    public String getSuit() {
        return cardCode.substring(cardCode.length()-1);
    }
}
