/*
 * Plays a burst of 23 randomly chosen suit icons across a container. Timing comes from the
 * constructor's duration, which is split into a per-card launch step and a flight length. Each
 * card's set carries a CardAnimationListener, which hands the finished view to
 * CardAnimationCleanup. That cleanup removes the view from the container and its set from
 * animations, so the container, the fade set and that set are shared with those classes.
 */
package app.ui;

import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.briteren.android.soldanor.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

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
        // With a duration of 4600 ms, cardUnit is 4600/2/23 = 100 ms, so launches span 2300 ms,
        // and remainder is 4600 - 2300 = 2300 ms, which is each card's flight time. Integer
        // division truncates, so any duration under 46 gives cardUnit 0.
        cardUnit = duration / 2L / 23L;
        remainder = duration - cardUnit * 23L;
    }

    /**
     * Fires the 23 suit icons: one leaves the bottom middle of the container every cardUnit ms and
     * flies to a random spot, growing and fading out over the remainder. The container itself
     * fades in first, with animation.
     */
    public void start() {
        animations = new HashSet();
        cards = new ArrayList();
        // The floor of 1 keeps random.nextInt(width) and random.nextInt(height) legal before
        // layout, when the container still measures 0.
        int width = Math.max(container.getWidth(), 1);
        int height = Math.max(container.getHeight(), 1);
        animation = new AnimationSet(true);
        animation.addAnimation(new AlphaAnimation(0f, 1f));
        // The Math.max floor keeps the fade-in duration positive when cardUnit is 0.
        animation.setDuration(Math.max(cardUnit, 1));
        container.startAnimation(animation);
        for (int i = 0; i < 23; i++) {
            ImageView view = new ImageView(container.getContext());
            int res = CARD_SUIT_RES.get(random.nextInt(CARD_SUIT_RES.size()));
            view.setImageResource(res);
            cards.add(res);
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            flyingViews.add(view);
            AnimationSet set = new AnimationSet(true);
            // Each card starts at the horizontal centre on the bottom edge (y = height) and ends
            // at a random point inside the container.
            set.addAnimation(new TranslateAnimation(width / 2f, random.nextInt(width), height, random.nextInt(height)));
            set.addAnimation(new ScaleAnimation(0.5f, 2f, 0.5f, 2f));
            AlphaAnimation fade = new AlphaAnimation(1f, 0f);
            // The fade begins half the flight time in, for example 1150 ms when remainder is 2300.
            fade.setStartOffset(remainder / 2);
            set.addAnimation(fade);
            // Card i launches i * cardUnit ms after start, so with cardUnit 100 the last card (i =
            // 22) leaves at 2200 ms.
            set.setStartOffset(cardUnit * i);
            set.setDuration(Math.max(remainder, 1));
            // fillAfter keeps the faded end state on screen until the cleanup removes the view.
            set.setFillAfter(true);
            set.setAnimationListener(new CardAnimationListener(this, view));
            animations.add(set);
            view.startAnimation(set);
        }
    }
}
