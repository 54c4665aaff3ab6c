/*
 * Shows one playing card as an image, picks its picture from the game's deck type and the player's
 * deck choice, and turns it to face one of four directions. updateImage builds the drawable; it
 * runs again whenever the card, direction or view size changes, and does nothing while the view
 * has no width. onDraw then fits that drawable into the view with a rotate-and-scale image matrix,
 * which takes effect because the scale type is MATRIX. setState tints the picture with a colour
 * filter for each highlight state, while the two selection flags are only stored.
 */
package com.briteren.android.cards.layout;

import app.ui.CardsApplication;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import app.cards.images.CardFace;
import app.cards.images.CardImages;
import app.cards.images.CardRenderer;
import app.soldanor.play.MeldPointTables;
import app.soldanor.play.SoldanorSettings;

import bridge.SoldanorRules;
import bridge.cards.Card;

import com.briteren.android.soldanor.R;

import bridge.cards.CardConstants;

import java.util.Map;

/**
 * Card View shows the front or back of a playing card
 */
public class CardView extends AppCompatImageView {
    /**
     * Card.twoOfClubs until an attribute or setter changes it.
     */
    public Card card;
    /**
     * Index into rotationDegrees, so it must be 0 to 3; the default 2 means no rotation.
     */
    public int direction;
    public boolean cardSelectable;
    public boolean cardSelected;
    /**
     * Starts null, so the first setState call always applies its filter.
     */
    public CardState state;
    /**
     * Amount to rotate the image by for each direction
     */
    public static final float[] rotationDegrees = new float[]{180, -90, 0, 90};

    public enum CardState {
        HOVER, DIM, NORMAL, EXTRA_DIM
    }

    public CardView(Context context) {
        super(context, null);
        card = Card.twoOfClubs;
        direction = 2;
        initAttributes(null);
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        card = Card.twoOfClubs;
        direction = 2;
        initAttributes(attrs);
    }

    /**
     * Init or update card view attributes
     *
     * @param attrs attributes object
     */
    public final void initAttributes(AttributeSet attrs) {
        setSoundEffectsEnabled(false);
        // With the MATRIX scale type the view draws through the matrix that onDraw sets.
        setScaleType(ImageView.ScaleType.MATRIX);
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CardView);
            // direction attribute
            String d = a.getString(R.styleable.CardView_direction);
            if (d == null) {
                d = null;
            }
            // A direction name must be a key of CardConstants.directionsByName; without the
            // attribute the direction is 2.
            direction = (d == null) ? 2 : CardConstants.directionsByName.get(d);
            // card attribute
            String c = a.getString(R.styleable.CardView_card);
            if (c != null) {
                // The card is looked up by name with Card.get; when the attribute is absent the
                // current card is kept.
                card = Card.get(c);
            }
            // The TypedArray has to be recycled once its values are read.
            a.recycle();
        }
        // Builds the image even without attributes, though updateImage does nothing until the view
        // has a width.
        updateCardAndDirection(card, direction);
    }

    /**
     * Stores both values and rebuilds the drawable; setCard and setDirection pass the current
     * value of the other field through here.
     */
    public final void updateCardAndDirection(Card newCard, int newDirection) {
        card = newCard;
        direction = newDirection;
        updateImage();
    }

    public final void updateImage() {
        // The width is 0 before layout, so nothing is built yet; onSizeChanged calls again once
        // the size is known.
        if (getWidth() != 0) {
            Drawable d;
            Context context = getContext();
            if (isInEditMode()) {
                // In the layout editor the generic card drawable is used instead of the game
                // settings.
                d = CardImages.getInstance().getCardDrawable(context, CardImages.cardTypes.get(card));
            } else {
                CardImages.getInstance();
                int width = getWidth();
                int height = getHeight();
                SoldanorSettings settings = (SoldanorSettings) CardsApplication.cardsCore;
                // Loads the game config on first use and keeps it in the shared settings for later
                // calls.
                if (settings.game == null) {
                    settings.game = settings.getGameConfig();
                }
                SoldanorRules.DeckType deckType = ((SoldanorRules) settings.game).deckType;
                Map faces;
                // SINGLE and DOUBLE decks take each card's face from different art tables; any
                // other deck type throws.
                switch (deckType) {
                    case SINGLE:
                        faces = MeldPointTables.primaryCardArt;
                        break;
                    case DOUBLE:
                        faces = MeldPointTables.secondaryCardArt;
                        break;
                    default:
                        throw new UnsupportedOperationException();
                }
                CardFace face = (CardFace) faces.get(card);
                int cardStyle = CardsApplication.cardsCore.getDeckChoice();
                // Deck choice 0 gives GRAPHIC, 1 gives LARGE_GRAPHIC and every other value gives
                // LARGE_FONT.
                CardImages.CardStyle style = cardStyle == 0 ? CardImages.CardStyle.GRAPHIC
                        : cardStyle == 1 ? CardImages.CardStyle.LARGE_GRAPHIC : CardImages.CardStyle.LARGE_FONT;
                switch (style) {
                    case LARGE_GRAPHIC:
                        switch (face) {
                            case arrow:
                                d = context.getResources().getDrawable(R.drawable.arrow);
                                break;
                            case transparent:
                                d = context.getResources().getDrawable(R.drawable.transparent);
                                break;
                            case cardBack:
                                d = context.getResources().getDrawable(R.drawable.ca54);
                                break;
                            default: {
                                // Faces other than arrow, transparent and the card back come from
                                // the alternate drawable table.
                                int resId = CardImages.altFaceDrawables.get(face).intValue();
                                d = context.getResources().getDrawable(resId);
                                break;
                            }
                        }
                        break;
                    case LARGE_FONT:
                        switch (face) {
                            case arrow:
                                d = context.getResources().getDrawable(R.drawable.arrow);
                                break;
                            case transparent:
                                d = context.getResources().getDrawable(R.drawable.transparent);
                                break;
                            case cardBack:
                                d = context.getResources().getDrawable(R.drawable.c54);
                                break;
                            default: {
                                // Draw the card face into a portrait bitmap
                                Bitmap bitmap = Bitmap.createBitmap(Math.min(width, height),
                                        Math.max(width, height), Bitmap.Config.ARGB_8888);
                                // The bitmap is always portrait: a 300 by 200 view gets a 200 by
                                // 300 bitmap, and onDraw turns it as needed.
                                Canvas canvas = new Canvas(bitmap);
                                String faceName = face.toString();
                                CardRenderer renderer = CardImages.renderer;
                                // The renderer is shared through CardImages, so its code and size
                                // are set here before any renderer call below.
                                renderer.cardCode = faceName;
                                renderer.cardWidth = canvas.getWidth();
                                renderer.cardHeight = canvas.getHeight();
                                Paint paint = renderer.paint;
                                paint.reset();
                                // Colour 0 is fully transparent, so this fill leaves the bitmap
                                // clear outside the rounded face.
                                paint.setColor(0);
                                RectF background = new RectF();
                                background.set(0.0F, 0.0F, renderer.cardWidth, renderer.cardHeight);
                                canvas.drawRect(background, paint);
                                // White rounded face with a translucent black border
                                paint.setColor(-1);
                                RectF outline = new RectF();
                                outline.set(0.0F, 0.0F, renderer.cardWidth, renderer.cardHeight);
                                // For a card 200 pixels wide, the corner radius is 12 and the
                                // border is 3 pixels.
                                float cornerRadius = renderer.cardWidth * 0.06F;
                                canvas.drawRoundRect(outline, cornerRadius, cornerRadius, paint);
                                float strokeWidth = renderer.cardWidth * 0.015F;
                                paint.setStyle(Paint.Style.STROKE);
                                paint.setStrokeWidth(strokeWidth);
                                // Integer.MIN_VALUE is 0x80000000, which is black at half alpha.
                                paint.setColor(Integer.MIN_VALUE);
                                canvas.drawRoundRect(outline, cornerRadius, cornerRadius, paint);
                                if (renderer.getSuit().equals("J")) {
                                    // Joker shows one symbol of each suit
                                    Context appContext = CardsApplication.getAppContext();
                                    int red = appContext.getResources().getColor(R.color.card_red_color);
                                    int black = appContext.getResources().getColor(R.color.card_black_color);
                                    // Clubs and spades are drawn in the black card colour,
                                    // diamonds and hearts in the red one.
                                    renderer.drawSymbol(canvas, CardRenderer.suitSymbol("C"), 0.36F, 0.555F, 0.28F, black);
                                    renderer.drawSymbol(canvas, CardRenderer.suitSymbol("D"), 0.605F, 0.555F, 0.28F, red);
                                    renderer.drawSymbol(canvas, CardRenderer.suitSymbol("H"), 0.36F, 0.83500004F, 0.28F, red);
                                    renderer.drawSymbol(canvas, CardRenderer.suitSymbol("S"), 0.62F, 0.83500004F, 0.28F, black);
                                } else {
                                    String symbol = CardRenderer.suitSymbol(renderer.getSuit());
                                    // The centre symbol is sized at 44% of the renderer's text
                                    // scale.
                                    float textSize = renderer.getTextScale() * 0.44F;
                                    // Per-suit adjustments of the centre symbol
                                    float xAdjust;
                                    switch (renderer.getSuit()) {
                                        case "C":
                                            xAdjust = 1.02F;
                                            break;
                                        case "D":
                                            xAdjust = 0.95F;
                                            break;
                                        case "H":
                                            xAdjust = 1.06F;
                                            break;
                                        default:
                                            xAdjust = 1.0F;
                                            break;
                                    }
                                    // Example: hearts get an xFactor of 0.45 * 1.06 = 0.477, while
                                    // spades keep 0.45.
                                    float xFactor = 0.45F * xAdjust;
                                    float yAdjust;
                                    switch (renderer.getSuit()) {
                                        case "C":
                                            yAdjust = 0.99F;
                                            break;
                                        case "D":
                                            yAdjust = 0.95F;
                                            break;
                                        default:
                                            yAdjust = 1.0F;
                                            break;
                                    }
                                    // The vertical factor is yAdjust times 0.7: 0.665 for
                                    // diamonds, 0.693 for clubs and 0.7 for the other suits.
                                    renderer.drawCardText(canvas, symbol, xFactor, yAdjust * 0.7F, textSize);
                                }
                                // Index in one corner, then in the opposite corner
                                renderer.drawIndex(canvas);
                                // Turning the canvas half a turn about its centre makes the second
                                // drawIndex land in the opposite corner, upside down.
                                canvas.rotate(-180.0F, renderer.cardWidth / 2.0F, renderer.cardHeight / 2.0F);
                                renderer.drawIndex(canvas);
                                d = new BitmapDrawable(context.getResources(), bitmap);
                                break;
                            }
                        }
                        break;
                    default:
                        // GRAPHIC uses the standard drawable for the face.
                        d = CardImages.getCardDrawable(context, face);
                        break;
                }
            }
            setImageDrawable(d);
        }
    }

    public Card getCard() {
        return card;
    }

    public int getDirection() {
        return direction;
    }

    public CardState getState() {
        return state;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        int height = getHeight();
        int width = getWidth();
        Drawable drawable = getDrawable();
        if (drawable != null) {
            int intrinsicWidth = drawable.getIntrinsicWidth();
            int intrinsicHeight = drawable.getIntrinsicHeight();
            Matrix matrix = new Matrix();
            // Direction 0 turns the picture 180 degrees, 1 turns it -90, 2 leaves it as is and 3
            // turns it 90.
            float rotationAngle = rotationDegrees[direction];
            // Portrait view: the drawable is centred on the origin, turned, stretched by view size
            // over intrinsic size and moved to the view centre. Example: a 100 by 150 drawable in
            // a 200 by 300 view at direction 2 spans -50..50 by -75..75, scales by 2 and lands on
            // 0..200 by 0..300.
            if (height > width) {
                float scaleDx = (float) width;
                float scaleDy = (float) height;
                // Scale the drawable so it fills the view
                // Set the rotation pivot point to the center of the drawable
                matrix.postTranslate(-(float)intrinsicWidth/2, -(float)intrinsicHeight/2);

                // Apply the rotation
                matrix.postRotate(rotationAngle);
                matrix.postScale(scaleDx/intrinsicWidth, scaleDy/intrinsicHeight);
                matrix.postTranslate(scaleDx/2, scaleDy/2);
            } else {
                // Otherwise width and height are swapped for a quarter turn. Example: a 100 by 150
                // drawable at direction 1 spans -75..75 by -50..50 after turning and 0..150 by
                // 0..100 after the move; a 300 by 200 view then scales it by 2 to fill it.
                float scaleDx = (float)intrinsicHeight;
                float scaleDy = (float)intrinsicWidth;
                // Set the rotation pivot point to the center of the drawable
                matrix.postTranslate(-(float)intrinsicWidth/2, -(float)intrinsicHeight/2);

                // Apply the rotation
                matrix.postRotate(rotationAngle);
                matrix.postTranslate(scaleDx/2, scaleDy/2);
                matrix.postScale((float)width/scaleDx, (float)height/scaleDy);
            }
            setImageMatrix(matrix);
        }
        // The superclass draws the drawable through the matrix just set.
        super.onDraw(canvas);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the larger of the offered size and the layout parameter. MATCH_PARENT and
        // WRAP_CONTENT are negative, so the offered size wins for them; an offered width of 0 with
        // a layout width of 120 measures 120. Layout params must be set before measuring.
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        ViewGroup.LayoutParams lp = getLayoutParams();
        int maxWidth = Math.max(widthSize, lp.width);
        int maxHeight = Math.max(heightSize, lp.height);
        setMeasuredDimension(maxWidth, maxHeight);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Rebuilds the drawable, because the large-font bitmap is sized to the view and the first
        // build waits for a non-zero width.
        updateImage();
    }

    public void setCard(Card c) {
        updateCardAndDirection(c, direction);
    }

    public void setCardSelectable(boolean selectable) {
        // Only stored; the image does not change.
        this.cardSelectable = selectable;
    }

    public void setCardSelected(boolean selected) {
        this.cardSelected = selected;
    }

    public void setDirection(int direction) {
        updateCardAndDirection(card, direction);
    }

    public void setState(CardState state) {
        // A repeated state leaves the current filter in place.
        if (state != this.state) {
            this.state = state;
            switch (state) {
                case HOVER:
                    // LightingColorFilter multiplies each colour channel by the mul value.
                    // 0xFFFFFF60 keeps red and green and cuts blue to about 38%, giving a yellow
                    // tint; DIM keeps about 80% (0xCC) and EXTRA_DIM 40% (0x66).
                    setColorFilter(new LightingColorFilter(0xFFFFFF60, 0));
                    break;
                case DIM:
                    setColorFilter(new LightingColorFilter(0xFFCCCCCC, 0));
                    break;
                case EXTRA_DIM:
                    setColorFilter(new LightingColorFilter(0xFF666666, 0));
                    break;
                default:
                    // NORMAL removes any tint.
                    clearColorFilter();
                    break;
            }
        }
    }
}
