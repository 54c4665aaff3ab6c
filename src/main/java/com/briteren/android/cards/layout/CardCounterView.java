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
     * Entries are not in ascending order, so reordering either array changes the id each index
     * maps to.
     */
    public static final int[] cardIds = new int[]{2131361965, 2131361966, 2131361977, 2131361988, 2131361999, 2131362010, 2131362015, 2131362016, 2131362017, 2131362018, 2131361967, 2131361968, 2131361969, 2131361970, 2131361971, 2131361972, 2131361973, 2131361974, 2131361975, 2131361976, 2131361978, 2131361979, 2131361980, 2131361981, 2131361982, 2131361983, 2131361984, 2131361985, 2131361986, 2131361987, 2131361989, 2131361990, 2131361991, 2131361992, 2131361993, 2131361994, 2131361995, 2131361996, 2131361997, 2131361998, 2131362000, 2131362001, 2131362002, 2131362003, 2131362004, 2131362005, 2131362006, 2131362007, 2131362008, 2131362009, 2131362011, 2131362012, 2131362013, 2131362014,};
    public static final int[] countIds = new int[]{2131362020, 2131362021, 2131362025, 2131362026, 2131362027, 2131362028, 2131362029, 2131362030, 2131362031, 2131362032, 2131362022, 2131362023, 2131362024,};

    public HashMap counts;

    public CardCounterView(Context context,
                           AttributeSet attrs) {
        super(context, attrs);

        // Passing this as root attaches the inflated children directly to this FrameLayout.
        View.inflate(getContext(), R.layout.layout_card_counter, this);
    }

    // The card's count, "x" when counts are hidden, or an empty string when the card is not in the map.
    public static String getCountText(HashMap hashMap, boolean showCount, Card card) {
        // Shown counts unbox the value, so a null value throws NullPointerException and a
        // non-Integer value throws ClassCastException.
        return hashMap.containsKey(card) ? showCount ? Integer.toString(((Integer) hashMap.get(card)).intValue()) : "x" : "";
    }
}
