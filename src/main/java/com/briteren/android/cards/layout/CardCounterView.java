/*
 * Inflates a card counter layout into this FrameLayout and publishes tables of the view ids for
 * its card slots and count slots. It also has a static helper that turns a map from cards to
 * counts into the text shown for one card. The helper reads only the map it is given, not the
 * counts field.
 */
package com.briteren.android.cards.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;

import bridge.cards.Card;

import com.briteren.android.soldanor.R;

public class CardCounterView extends FrameLayout {
    /**
     * Fifty-four view ids for the card slots, indexed 0 to 53 in the same order as their id
     * suffixes.
     */
    public static final int[] cardIds = new int[]{
            R.id.card_counter_card_0, R.id.card_counter_card_1, R.id.card_counter_card_2, R.id.card_counter_card_3,
            R.id.card_counter_card_4, R.id.card_counter_card_5, R.id.card_counter_card_6, R.id.card_counter_card_7,
            R.id.card_counter_card_8, R.id.card_counter_card_9, R.id.card_counter_card_10, R.id.card_counter_card_11,
            R.id.card_counter_card_12, R.id.card_counter_card_13, R.id.card_counter_card_14, R.id.card_counter_card_15,
            R.id.card_counter_card_16, R.id.card_counter_card_17, R.id.card_counter_card_18, R.id.card_counter_card_19,
            R.id.card_counter_card_20, R.id.card_counter_card_21, R.id.card_counter_card_22, R.id.card_counter_card_23,
            R.id.card_counter_card_24, R.id.card_counter_card_25, R.id.card_counter_card_26, R.id.card_counter_card_27,
            R.id.card_counter_card_28, R.id.card_counter_card_29, R.id.card_counter_card_30, R.id.card_counter_card_31,
            R.id.card_counter_card_32, R.id.card_counter_card_33, R.id.card_counter_card_34, R.id.card_counter_card_35,
            R.id.card_counter_card_36, R.id.card_counter_card_37, R.id.card_counter_card_38, R.id.card_counter_card_39,
            R.id.card_counter_card_40, R.id.card_counter_card_41, R.id.card_counter_card_42, R.id.card_counter_card_43,
            R.id.card_counter_card_44, R.id.card_counter_card_45, R.id.card_counter_card_46, R.id.card_counter_card_47,
            R.id.card_counter_card_48, R.id.card_counter_card_49, R.id.card_counter_card_50, R.id.card_counter_card_51,
            R.id.card_counter_card_52, R.id.card_counter_card_53,
    };
    /**
     * Thirteen view ids for the count slots, indexed 0 to 12, so one index can walk both arrays
     * together only up to 12.
     */
    public static final int[] countIds = new int[]{
            R.id.card_counter_count_0, R.id.card_counter_count_1, R.id.card_counter_count_2, R.id.card_counter_count_3,
            R.id.card_counter_count_4, R.id.card_counter_count_5, R.id.card_counter_count_6, R.id.card_counter_count_7,
            R.id.card_counter_count_8, R.id.card_counter_count_9, R.id.card_counter_count_10, R.id.card_counter_count_11,
            R.id.card_counter_count_12,
    };

    /**
     * Raw map with no type arguments; getCountText casts its values to Integer, so any map read
     * through that helper must hold Integer values.
     */
    public HashMap counts;

    public CardCounterView(Context context,
                           AttributeSet attrs) {
        super(context, attrs);

        // Passing this as the root attaches the inflated layout under the FrameLayout, so the ids
        // in the tables above can be found from this view once the constructor returns.
        View.inflate(getContext(), R.layout.layout_card_counter, this);
    }

    // The card's count, "x" when counts are hidden, or an empty string when the card is not in the map.
    public static String getCountText(HashMap hashMap, boolean showCount, Card card) {
        // With a card mapped to 3, showCount true gives "3" and false gives "x". A card mapped to
        // a null value throws when unboxed, and so does a null map.
        return hashMap.containsKey(card) ? showCount ? Integer.toString(((Integer) hashMap.get(card)).intValue()) : "x" : "";
    }
}
