/*
 * Shows a hand of cards as one CardView child per card, placing each child itself in onMeasure and
 * onLayout from the bounds that a CardLayoutStrategy config computes for the current size.
 * setCards sorts the cards with the hand sorter. When the sorted order has changed, rebuildCards
 * recreates the children and reapplies dimming and the selectable set. The selected, selectable
 * and hover state of each card lives on its CardView, and a selected or hovered card gets
 * different bounds. The layout intercepts all touches, hovers over and clicks selectable cards,
 * and exposes card bounds to animation helpers.
 */
package com.briteren.android.cards.layout;

import app.ui.CardClickListener;
import app.ui.CardsApplication;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.RelativeLayout;

import bridge.cards.Card;
import bridge.cards.CardList;
import bridge.cards.Seat;
import bridge.cards.Strain;

import com.briteren.android.cards.AppPreferences;
import com.briteren.android.soldanor.R;

import bridge.cards.CardConstants;

import geometry.CardRect;
import geometry.CardSize;

import logging.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import placement.CardBoundsProvider;
import placement.CardLayoutParams;
import placement.CardLayoutStrategy;

import sorting.HandComparator;
import sorting.HandSorter;
import sorting.HandSorter.HandSortType;

import app.cards.images.CardImages;
import app.cards.images.OnSelectCardsListener;

public class HandLayout extends RelativeLayout {

    public static final Logger LOG = Logger.getLogger(HandLayout.class);

    public enum HandDisplayType
    {
        /**
         * Arrange the hands with 2 rows only when necessary.
         * Fairly close card packing.
         */
        TWO_ROWS_WHEN_NEEDED_CLOSE_PACKING,
        /**
         * Arrange the hands with 2 rows only when necessary.
         * Standard card packing.
         */
        TWO_ROWS_WHEN_NEEDED_STANDARD_PACKING,
        /**
         * Arrange the hands in a single row.
         * Obey fixed max spacing between cards.
         */
        SINGLE_ROW_HALF_CARD_MAX_SPACING,

        /**
         * Single row with spacing up to 1.1. The constructor's attribute parsing never picks this
         * value; only setHandDisplayType can set it.
         */
        SINGLE_ROW_FULL_MAX_SPACING

    }

    // -----------------------------------------------------------------------
    //    external API
    // -----------------------------------------------------------------------

    public HandLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        scale = CardImages.getInstance().getCardAspectRatio();

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HandLayout);

        List<Card> cards = new ArrayList<>();
        List<Card> selectedCards = new ArrayList<>();
        List<Card> selectableCards = new ArrayList<>();
        // In edit mode the hand is filled from the cards, selectedCards and selectableCards
        // attributes, and a missing attribute counts as an empty list.
        if (isInEditMode()) {
            // some fake data to be displayed in edit mode
            String cardsStr = ta.getString(R.styleable.HandLayout_cards);
            cards = new CardList(cardsStr == null ? "" : cardsStr).toList();
            String selectedStr = ta.getString(R.styleable.HandLayout_selectedCards);
            selectedCards = Card.cardListFromString(selectedStr == null ? "" : selectedStr);
            String selectableStr = ta.getString(R.styleable.HandLayout_selectableCards);
            selectableCards = Card.cardListFromString(selectableStr != null ? selectableStr : "");
        }

        String dirStr = ta.getString(R.styleable.HandLayout_direction);
        // The direction name must be a key of directionsByName. Without the attribute the
        // direction is 0.
        int direction = dirStr != null ? CardConstants.directionsByName.get(dirStr) : 0;
        float middleAngle = ta.getFloat(R.styleable.HandLayout_middleAngle, 0.1f);
        String handDisplayType = ta.getString(R.styleable.HandLayout_handDisplayType);
        if (handDisplayType == null)
            handDisplayType = "single_row_half_card_max_spacing";

        // Only three attribute strings are accepted, with single_row_half_card_max_spacing as the
        // default. Any other value throws IllegalArgumentException.
        HandDisplayType type;
        if (handDisplayType.equals("two_rows_when_needed_standard_packing"))
            type = HandDisplayType.TWO_ROWS_WHEN_NEEDED_STANDARD_PACKING;
        else
        if (handDisplayType.equals("two_rows_when_needed_close_packing"))
            type = HandDisplayType.TWO_ROWS_WHEN_NEEDED_CLOSE_PACKING;
        else
        if (handDisplayType.equals("single_row_half_card_max_spacing"))
            type = HandDisplayType.SINGLE_ROW_HALF_CARD_MAX_SPACING;
        else throw new IllegalArgumentException();

        ta.recycle();

        // initialize
        this.direction = direction;
        // The middleAngle attribute, 0.1 by default, is used as the spacing fraction.
        spacingFraction = middleAngle;

        AppPreferences p = CardsApplication.cardsCore;
        handSortType =
                new HandSortType(
                        p.getRankSortType(),
                        p.getSuitSortType(),
                        p.getTrumpLocationType(),
                        Strain.NOTRUMP,
                        p.prefs.getBoolean("handSortingAlternateRedAndBlackSuits", false));
        handSorter = new HandSorter(handSortType);
        this.handDisplayType = type;
        // A placeholder size lets a strategy exist before the first layout pass. onLayout replaces
        // it with the real size.
        layoutSize = new CardSize(100, 100);
        layoutStrategy = createLayoutStrategy();

        // Cards must be set before updateSelectable, because it walks the children that
        // rebuildCards creates. The constructor allows one card to be selected.
        setCards(cards);
        updateSelectable(1, selectableCards);

        // initialize selection
        setSelectedCards(selectedCards);

    }

    public void setCards(List<Card> cards) {
        // Sorts a copy, so the caller's list is not reordered. When the sorted result equals the
        // current list (same cards in the same order), nothing is rebuilt, though an empty hand
        // still clears the views first. cards is null before the first call, so the first call
        // always rebuilds.
        HandSorter.SortKey handInfo = handSorter.new SortKey(cards);
        ArrayList<Card> sorted = new ArrayList<>(cards);
        Collections.sort(sorted, new HandComparator(handInfo));
        if (sorted.size() == 0)
            removeAllViews(); // clear old cards
        if (sorted.equals(this.cards))
            return;
        this.cards = sorted;
        rebuildCards();
    }

    /**
     * The maximum number of cards which can be selected.
     *
     * @return the maximum number of cards the player can select at this time.
     */
    public int getMaxCardsToSelect() {
        return maxCardsToSelect;
    }

    public void setOnSelectCardsListener(OnSelectCardsListener listener) {
        onSelectCardsListener = listener;
    }

    /**
     * Reads each child's cardSelected flag.
     */
    public CardList getSelectedCards() {
        // The result follows child order, which is the order of the computed layout.
        CardList result = new CardList();
        for (int i = 0; i < getChildCount(); i++) {
            CardView cardView = (CardView) getChildAt(i);
            if (cardView.cardSelected) {
                result.add(cardView.getCard());
            }
        }
        return result;
    }

    public HandSorter getHandSorter() {
        return handSorter;
    }

    public int getNumCards() {
        return getChildCount();
    }

    public void setUnplayableCards(List<Card> cards) {
        // we assume list elements are equal when contents
        // are the same and the element order is the same.
        if (!unplayableCards.equals(cards)) {
            // Keeps the caller's list itself. applyDimState reads it to show these cards as
            // EXTRA_DIM.
            unplayableCards = cards;
            rebuildCards();
        }
    }

    public void setDimUnselectableCardsDuringSelection(boolean dimUnselectableCards) {
        // Rebuilds only when the flag really changes. updateDimming reads the flag.
        if (this.dimUnselectableCards != dimUnselectableCards) {
            this.dimUnselectableCards = dimUnselectableCards;
            rebuildCards();
        }
    }

    public void setSelectedCards(List<Card> list) {
        // Matches children by Card equality, and cards not in the list are deselected.
        // requestLayout is needed because a selected card takes different bounds in onLayout.
        for (int i = 0; i < getChildCount(); i++) {
            CardView cardView = (CardView) getChildAt(i);
            boolean selected = list.contains(cardView.getCard());
            cardView.setCardSelected(selected);
        }
        requestLayout();
    }

    public void setDimmedCards(List<Card> dimmedCards) {
        for (int i = 0; i < getChildCount(); i++) {
            CardView cardView = (CardView) getChildAt(i);
            applyDimState(cardView, dimmedCards.contains(cardView.getCard()));
        }
    }

    public void setNotDimmedCards(List<Card> list) {
        // The inverse of setDimmedCards: every card not in the list is dimmed. Unplayable cards
        // stay EXTRA_DIM either way.
        for (int i = 0; i < getChildCount(); i++) {
            CardView cardView = (CardView) getChildAt(i);
            applyDimState(cardView, !list.contains(cardView.getCard()));
        }
    }

    public final void clearSelection() {
        // Makes no card selectable and sets the limit to zero. The cardSelected flags on the
        // children are left as they are.
        updateSelectable(0, new ArrayList<>());
    }

    public List<Card> getCards() {
        return cards;
    }

    public void setHandDisplayType(HandDisplayType handDisplayType) {
        if (this.handDisplayType != handDisplayType) {
            this.handDisplayType = handDisplayType;
            layoutStrategy = createLayoutStrategy();
            requestLayout();
        }
    }

    public HandDisplayType handDisplayType;
    public boolean dimUnselectableCards = true;

    public void setHandSortType(HandSortType handSortType) {
        // Builds a new sorter and re-sorts the current cards through setCards, which rebuilds only
        // if the order has changed.
        if (!this.handSortType.equals(handSortType)) {
            this.handSortType = handSortType;
            this.handSorter = new HandSorter(handSortType);
            setCards(getCards());
        }
    }

    /**
     * The sorted hand. rebuildCards creates one child per entry and takes each child's card from
     * layout at the same index.
     */
    public ArrayList<Card> cards;
    public int direction;
    public float scale;
    /**
     * Holds the list last given to updateSelectable; rebuildCards reapplies it.
     */
    public List<Card> selectableCards = new ArrayList<>();

    /**
     * Holds bounds for each child index, with separate bounds for the selected and unselected
     * state. It is recomputed in rebuildCards and onLayout.
     */
    public CardBoundsProvider layout;

    public float spacingFraction;

    public CardSize layoutSize;
    public CardLayoutStrategy.CardLayoutConfig layoutStrategy;

    /**
     * The limit stored by updateSelectable and passed back to it on every rebuild.
     */
    public int maxCardsToSelect;
    public OnSelectCardsListener onSelectCardsListener;

    public HandSortType handSortType;
    public HandSorter handSorter;

    public List<Card> unplayableCards = new ArrayList<Card>();


    public final void updateDimming() {
        // Acts only while at least one child is selectable. Then each non-selectable card is
        // dimmed if dimUnselectableCards is set, and the other cards return to NORMAL, which also
        // clears a HOVER state. Example: 13 cards with 3 selectable give 10 DIM and 3 NORMAL, with
        // unplayable cards shown as EXTRA_DIM instead. With no selectable child, every state is
        // left as it is.
        boolean hasSelected = false;
        for (int i = 0; i < getChildCount(); i++)
            if (((CardView) getChildAt(i)).cardSelectable) {
                hasSelected = true;
                break;
            }
        if (hasSelected) {
            for (int i = 0; i < getChildCount(); i++) {
                CardView cardView = (CardView) getChildAt(i);
                boolean dim = false;
                for (int j = 0; j < getChildCount(); j++)
                    if (((CardView) getChildAt(j)).cardSelectable) {
                        dim = dimUnselectableCards && !cardView.cardSelectable;
                        break;
                    }
                applyDimState(cardView, dim);
            }
        }
    }

    public final void rebuildCards() {
        // update children.
        removeAllViews();
        layout = layoutStrategy.computeLayout(cards);
        CardClickListener clickListener = new CardClickListener(1, this);
        for (int i = 0; i < cards.size(); i++) {
            // Each child's card comes from the computed layout at index i, which keeps child index
            // and bounds index aligned.
            Card card = layout.getCard(i);
            CardView cardView = new CardView(getContext());
            cardView.updateCardAndDirection(card, direction);
            cardView.setOnClickListener(clickListener);
            addView(cardView);
        }
        // An empty dimmed list resets every card to NORMAL, or to EXTRA_DIM if it is unplayable,
        // before selectability dims cards again.
        setDimmedCards(Collections.emptyList());
        updateSelectable(maxCardsToSelect, this.selectableCards);
        requestLayout();
    }

    public final void updateSelectable(int maxCards, List<Card> cards) {
        // Stores the list itself so that rebuildCards can reapply it. Cards are matched by
        // equality, and dimming is refreshed at the end.
        this.maxCardsToSelect = maxCards;
        this.selectableCards = cards;
        for (int i = 0; i < getChildCount(); i++) {
            CardView cardView = (CardView) getChildAt(i);
            if (cards.contains(cardView.getCard())) {
                cardView.setCardSelectable(true);
            } else {
                cardView.setCardSelectable(false);
            }
        }
        updateDimming();
    }

    public final void applyDimState(CardView cardView, boolean dimmed) {
        // Unplayable cards take precedence and are EXTRA_DIM whatever dimmed says.
        if (unplayableCards.contains(cardView.getCard())) {
            cardView.setState(CardView.CardState.EXTRA_DIM);
        } else {
            cardView.setState(dimmed ? CardView.CardState.DIM : CardView.CardState.NORMAL);
        }
    }

    /**
     * Turns the display type into CardLayoutParams, then into a config bound to the current seat,
     * size, card aspect ratio and spacing fraction. Single-row types allow spacing up to 0.5 or
     * 1.1. Two-row types use spacing 1.1 with a row overlap of 0.16 (close) or 0.3 (standard).
     */
    public final CardLayoutStrategy.CardLayoutConfig createLayoutStrategy() {
        CardLayoutParams lp;
        switch (handDisplayType) {
            case SINGLE_ROW_FULL_MAX_SPACING:
                lp = new CardLayoutParams();
                lp.rowMode = CardLayoutParams.RowMode.ONE_ROW_ALWAYS;
                lp.maxSpacing = 1.1f;
                break;
            case SINGLE_ROW_HALF_CARD_MAX_SPACING:
                lp = new CardLayoutParams();
                lp.rowMode = CardLayoutParams.RowMode.ONE_ROW_ALWAYS;
                lp.maxSpacing = 0.5f;
                break;
            case TWO_ROWS_WHEN_NEEDED_CLOSE_PACKING:
                lp = new CardLayoutParams();
                lp.rowMode = CardLayoutParams.RowMode.TWO_ROWS_WHEN_NEEDED;
                lp.maxSpacing = 1.1f;
                lp.rowOverlap = 0.16f;
                break;
            case TWO_ROWS_WHEN_NEEDED_STANDARD_PACKING:
                lp = new CardLayoutParams();
                lp.rowMode = CardLayoutParams.RowMode.TWO_ROWS_WHEN_NEEDED;
                lp.maxSpacing = 1.1f;
                lp.rowOverlap = 0.3f;
                break;
            default:
                throw new IllegalStateException();
        }
        lp.seat = Seat.get(direction);
        lp.layoutSize = layoutSize;
        lp.cardScale = scale;
        lp.spacingFraction = spacingFraction;

        // A non-positive card aspect ratio is rejected, and a negative spacing fraction falls back
        // to 0.1.
        if (lp.cardScale <= 0.0f)
            throw new IllegalArgumentException();
        if (lp.spacingFraction < 0.0f)
            lp.spacingFraction = 0.1f;
        switch (lp.rowMode) {
            case ONE_ROW_ALWAYS:
                // a single row layout takes no row overlap
                if (lp.rowOverlap != null)
                    throw new IllegalArgumentException();
                // Single-row configs receive a fixed row overlap of 0.001 in place of
                // lp.rowOverlap.
                return new CardLayoutStrategy.CardLayoutConfig(
                        lp.seat, lp.layoutSize, lp.cardScale, lp.spacingFraction, lp.maxSpacing, 0.001f);
            case TWO_ROWS_WHEN_NEEDED:
                return new CardLayoutStrategy.CardLayoutConfig(
                        lp.seat, lp.layoutSize, lp.cardScale, lp.spacingFraction, lp.maxSpacing, lp.rowOverlap);
            default:
                throw new IllegalArgumentException();
        }
    }

    //From here for animation

    public final HandAnimationHelper createCardLayout(
            List<Card> newHand) {
        // Computes target bounds for a different hand with the current strategy and size, without
        // touching this view's children or its layout field.
        CardLayoutStrategy.CardLayoutConfig newLayout = layoutStrategy;
        CardBoundsProvider target = newLayout.computeLayout(newHand);
        return new HandAnimationHelper(HandLayout.this, target);
    }


    /**
     * Get animation helper.
     *
     * @return a card view helper. This always returns a new instance.
     */
    public AnimationHelper getAnimationHelper() {
        // The helper reads the layout field on each call, so after a rebuild or a size change it
        // reports the new bounds.
        return new AnimationHelper() {
            @Override
            public final View getChildView(int index) {
                return getChildAt(index);
            }

            @Override
            public final int findCardIndex(Card card) {
                return layout.indexOf(card);
            }

            @Override
            public final CardRect getScreenBounds(int index) {
                CardView cardView = (CardView) getChildAt(index);
                CardRect localBounds = layout.getBounds(index, cardView.cardSelected);
                // Adds this view's left and top within its parent: local bounds at (30,10) with
                // the view at (200,500) give (230,510).
                int left = getLeft();
                int top = getTop();
                return new CardRect(localBounds.left + left, localBounds.top + top,
                        new CardSize(localBounds.width, localBounds.height));
            }

            @Override
            public final CardRect getLocalBounds(int index) {
                CardView cardView = (CardView) getChildAt(index);
                return layout.getBounds(index, cardView.cardSelected);
            }
        };
    }

    public interface AnimationHelper {
        @Deprecated
        View getChildView(int i);

        int findCardIndex(Card card);

        CardRect getScreenBounds(int i);

        CardRect getLocalBounds(int i);
    }

    /**
     * Get card size.
     *
     * @return the card size
     */
    public CardSize getCardSize() {
        return layout.getCardSize();
    }

    public int getDirection() {
        return direction;
    }

    @Override
    public final boolean onRequestSendAccessibilityEvent(View child, AccessibilityEvent event) {
        // Tracks which card has accessibility focus so that onTouchEvent can click it on
        // ACTION_UP. Returning true lets every event continue upward.
        CardView cardView = (CardView) child;
        switch (event.getEventType()) {
            case AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED:
                LOG.debug(cardView.getCard(), "focus set: {}");
                focusedView = cardView;
                break;
            case AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED:
                LOG.debug(cardView.getCard(), "focus clear: {}");
                focusedView = null;
                break;
            case AccessibilityEvent.TYPE_VIEW_CLICKED:
                LOG.debug(cardView.getCard(), "clicked: {}");
                break;
        }
        return true;
    }

    public CardView focusedView;

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        // handle all touches here instead of in the card views
        return true;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        // Each touch first reruns updateDimming, which clears an earlier HOVER. ACTION_UP with an
        // accessibility-focused card clicks that card. Otherwise children are hit-tested from the
        // last added, which is drawn on top, downward, and only the first hit counts: a selectable
        // card hovers on down or move and is clicked on up.
        updateDimming();

        boolean hasFinishedDrag = true;
        if (motionEvent.getAction() == MotionEvent.ACTION_UP && focusedView != null) {
            focusedView.performClick();
            focusedView = null;
        } else {
            hasFinishedDrag = false;
            for (int i = getChildCount() - 1; i >= 0; i--) {
                CardView cardView = (CardView) getChildAt(i);
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                int left = cardView.getLeft();
                int top = cardView.getTop();
                if (x >= left && x < cardView.getWidth() + left
                        && y >= top && y < cardView.getHeight() + top) {
                    if (cardView.cardSelectable) {
                        // hover effect
                        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN
                                || motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                            cardView.setState(CardView.CardState.HOVER);
                            hasFinishedDrag = true;
                        }
                        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                            cardView.performClick();
                            hasFinishedDrag = true;
                        }
                    }
                    break;
                }
            }
        }
        // make sure the view is redrawn
        if (hasFinishedDrag) requestLayout();
        // Returns false when no selectable card was hit. For ACTION_DOWN, Android then sends no
        // further events of that gesture to this view.
        return hasFinishedDrag;
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        // On a size change the strategy is rebuilt with the new size and the bounds are
        // recomputed. Otherwise the existing bounds are reused.
        if (changed) {
            // recompute layout
            this.layoutSize = new CardSize(r - l, b - t);
            this.layoutStrategy = createLayoutStrategy();
            layout = layoutStrategy.computeLayout(cards);
        }
        int cc = getChildCount();
        for (int i = 0; i < cc; i++) {
            CardView cardView = (CardView) getChildAt(i);
            if (cardView.getVisibility() == View.GONE)
                continue;
            CardView cardView2 = (CardView) getChildAt(i);
            CardRect localBounds = layout.getBounds(i, cardView2.cardSelected);
            // A hovered card is placed at the bounds of its opposite selection state. onMeasure
            // uses the same rule, so the measured size matches.
            if (cardView.getState() == CardView.CardState.HOVER) {
                localBounds = layout.getBounds(i, !cardView.cardSelected);
            } else {
                localBounds = layout.getBounds(i, cardView.cardSelected);
            }
            // This is the net padding offset. For example, paddingLeft 8 and paddingRight 2 shift
            // the cards 6 pixels to the right.
            int yOffset = getPaddingTop() - getPaddingBottom();
            int xOffset = getPaddingLeft() - getPaddingRight();
            cardView.layout(
                    localBounds.left + xOffset,
                    localBounds.top + yOffset,
                    localBounds.right + xOffset,
                    localBounds.bottom + yOffset);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures each visible child at exactly the size of its bounds, choosing the bounds by
        // the same hover rule as onLayout so that the measured and laid-out sizes agree.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int newCC = getChildCount();
        for (int i = 0; i < newCC; i++) {
            CardView cardView = (CardView) getChildAt(i);
            if (cardView.getVisibility() == View.GONE)
                continue;
            CardRect size;
            if (cardView.getState() == CardView.CardState.HOVER) {
                size = layout.getBounds(i, !cardView.cardSelected);
            } else {
                size = layout.getBounds(i, cardView.cardSelected);
            }
            cardView.measure(
                    MeasureSpec.makeMeasureSpec(size.width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(size.height, MeasureSpec.EXACTLY));
        }
    }

}
