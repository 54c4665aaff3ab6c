package app.ui;

import android.view.ViewGroup;
import android.view.animation.AnimationSet;

import com.briteren.android.soldanor.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

/**
 * CARD_SUIT_RES lists club, diamond, spade, heart in that order.
 */
public final class CardDealAnimator {
    public static final List<Integer> CARD_SUIT_RES = Arrays.asList(new Integer[]{R.drawable.ic_club, R.drawable.ic_diamond,
            R.drawable.ic_spade, R.drawable.ic_heart});

    public ArrayList cards;
    public AnimationSet animation;
    public ArrayList flyingViews;
    public HashSet animations;
    public final ViewGroup container;
    public int cardIndex;
    public final Random random;
    public final long cardUnit;
    public final long remainder;

    public CardDealAnimator(ViewGroup container, long duration) {
        this.container = container;
        cardIndex = 0;
        random = new Random();
        // Integer division truncates. A duration of 2000 gives 2000/2/23 = 43 per card, and the
        // remainder is 2000 - 989 = 1011.
        cardUnit = duration / 2L / 23L;
        remainder = duration - cardUnit * 23L;
    }
}
