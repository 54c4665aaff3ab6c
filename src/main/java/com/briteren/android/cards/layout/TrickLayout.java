/*
 * Shows one trick as four CardViews, one per table side, inflated from trick_layout into a
 * ConstraintLayout. toSeatIndex maps a card's position in play order to a side, using seatOffset,
 * the player's direction from preferences and the counterClockwise flag. refreshCards places the
 * trick's cards on those sides and an arrow where the next card will go. Setters that change the
 * mapping or the arrow call refreshCards.
 */
package com.briteren.android.cards.layout;

import app.ui.CardsApplication;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import bridge.cards.Card;

import com.briteren.android.cards.AppPreferences;
import com.briteren.android.soldanor.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.cards.images.CardImages;

/**
 * Exactly 4 cards (or empty trick squares).
 */
public class TrickLayout extends ConstraintLayout {

    public ArrayList<CardView> cardViews;
    public ArrayList<Integer> directions;
    public List<Card> cards = Collections.emptyList();
    public int seatOffset = 0;
    public boolean showToPlay = true;
    public boolean counterClockwise = false;

    public TrickLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TrickLayout);
        try {
            seatOffset = ta.getInt(R.styleable.TrickLayout_seatOffset, 0);
            String cardsStr = ta.getString(R.styleable.TrickLayout_cards);
            cards = Card.cardListFromString(cardsStr != null ? cardsStr : "");
            showToPlay = ta.getBoolean(R.styleable.TrickLayout_showToPlay, true);
            counterClockwise = ta.getBoolean(R.styleable.TrickLayout_counterClockwise, false);
        } finally {
            ta.recycle();
        }
        inflate(getContext(), R.layout.trick_layout, this);
        setClipChildren(false);

        // initialize subviews
        cardViews = new ArrayList<>();
        // The list order fixes seat indexes 0 to 3 as north, east, south and west.
        for (Integer id : Arrays.asList(
                R.id.trick_layout_north_card_view,
                R.id.trick_layout_east_card_view,
                R.id.trick_layout_south_card_view,
                R.id.trick_layout_west_card_view))
            cardViews.add((CardView) findViewById(id));

        // make the card views keep a constant aspect ratio
        float scale = CardImages.getInstance().getCardAspectRatio();
        for (int i = 0; i < 4; i++) {
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) cardViews.get(i).getLayoutParams();
            // dimensionRatio is width:height, so north and south get scale:1 while east and west
            // get the inverse for sideways cards. For example, scale 0.7 gives 0.7:1 and 1:0.7.
            if (i % 2 == 0)
                lp.dimensionRatio = scale + ":1";
            else
                lp.dimensionRatio = "1:" + scale;
        }

        // Each side's card direction starts as its own index until setCardDirection overrides it.
        directions = new ArrayList<>();
        for (int i = 0; i < 4; i++)
            directions.add(i);

        // initialize cards
        refreshCards();
    }

    public final int toSeatIndex(int playOrderIndex) {
        // Example with seatOffset 0 and play-as direction 0: clockwise, play orders 0, 1, 2 and 3
        // land on sides 2, 3, 0 and 1, and counter-clockwise on 2, 1, 0 and 3. The added 4 or 8
        // keep the dividend non-negative for Java's % as long as seatOffset minus the play-as
        // direction is not below -6. In edit mode preferences are not read and 0 is used.
        int playAsDirection = 0;
        if (!isInEditMode()) {
            AppPreferences prefs = CardsApplication.cardsCore;
            playAsDirection = prefs.getPlayAsDirection();
        }
        if (counterClockwise) {
            return (8 + ((seatOffset - playAsDirection + 2) - playOrderIndex)) % 4;
        } else {
            return (4 + ((seatOffset - playAsDirection + 2) + playOrderIndex)) % 4;
        }
    }

    public void setShowToPlay(boolean showToPlay) {
        if (this.showToPlay != showToPlay) {
            this.showToPlay = showToPlay;
            refreshCards();
        }
    }

    public void setCounterClockwise(boolean counterClockwise) {
        if (this.counterClockwise != counterClockwise) {
            this.counterClockwise = counterClockwise;
            refreshCards();
        }
    }

    public final void setCardDirection(int seatIndex, int direction) {
        // Stores the direction for later refreshes and applies it to that side's view at once.
        directions.set(seatIndex, direction);
        CardView cardView = cardViews.get(seatIndex);
        cardView.setDirection(direction);
    }

    public final void refreshCards() {
        // draw cards
        for (int playOrder = 0; playOrder < 4; playOrder++) {
            int seatIndex = toSeatIndex(playOrder);
            CardView cv = cardViews.get(seatIndex);
            if (cards.size() > playOrder) {
                cv.updateCardAndDirection(cards.get(playOrder), directions.get(seatIndex));
                cv.bringToFront();
            } else {
                cv.setCard(Card.transparent);
            }
        }
        // draw to play cue arrow
        if (showToPlay && cards.size() < 4) {
            // The arrow goes to the side of the next player and takes its direction from the side
            // index, not from the directions list.
            int seatIndex = toSeatIndex(cards.size());
            CardView cv = cardViews.get(seatIndex);
            cv.updateCardAndDirection(Card.arrow, seatIndex);
        }
    }

}
