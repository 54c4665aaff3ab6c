/*
 * Runs the win animation once the fragment's views exist. It shuffles a copy of the cards and puts
 * one card view per card over the deck. Each view spins, shrinks to half size and flies off a
 * random screen edge, with starts staggered. A shared countdown listener finishes the fragment
 * when all have ended. The fragment must have no animated views left from an earlier run.
 */
package app.ui;

import android.content.Context;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.briteren.android.cards.layout.CardView;
import app.cards.images.AnimationListener;
import app.cards.images.NullSafeRunnable;
import bridge.cards.Card;
import diagnostics.ErrorSettings;
import geometry.CardPoint;
import geometry.CardRect;
import geometry.CardSize;
import cards.RandomSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Starts off animation for each card randomly
 */
public final class WinAnimationStarter implements Runnable
{
    public final WinAnimationFragment owner;
    public final List cards;
    public final int delay;

    public WinAnimationStarter(WinAnimationFragment owner, ArrayList cards, int delay)
    {
        this.owner = owner;
        this.cards = cards;
        this.delay = delay;
    }

    @Override
    public final void run()
    {
        WinAnimationFragment fragment = owner;
        List cardList = cards;
        int duration = delay;

        int flag = GameOverFragment.GAME_OVER_FLAG;
        long totalDuration = duration;
        // A leftover view from an earlier run is treated as a lifecycle error and throws instead
        // of stacking two animations.
        if(fragment.animatedViews.size() > 0)
        {
            throw new RuntimeException("need to call cancelAnimation to clean up when activity is paused");
        }
        ErrorSettings.log("WinAnimationFragment", "animateStart");
        // spareViews becomes the shuffled play order; the caller's list is not reordered.
        fragment.spareViews = new ArrayList(cardList);
        fragment.state = WinAnimationFragment.AnimationState.ANIMATING;
        int left = fragment.container.getLeft();
        int top = fragment.container.getTop();
        int right = fragment.container.getRight();
        int bottom = fragment.container.getBottom();
        // The container's visible size bounds the random off-screen targets below.
        int visibleWidth = right - left;
        int visibleHeight = bottom - top;
        int width;
        int height;
        CardSize cardSize = new CardSize(width = fragment.deck.getWidth(), height = fragment.deck.getHeight());
        int deckLeft = fragment.deck.getLeft();
        int deckTop = fragment.deck.getTop();
        // Equals the deck view's width; every card view is sized like the deck view.
        int cardWidth = width + deckLeft - deckLeft;
        int cardHeight = height + deckTop - deckTop;
        Context context = fragment.container.getContext();
        RandomSource randomSource = WinAnimationFragment.randomSource;
        ArrayList shuffled = fragment.spareViews;
        // Taken under the shared random source's lock so the shuffle and later picks draw from one
        // Random without interleaving with other threads.
        synchronized(randomSource)
        {
            Random random;
            synchronized(randomSource)
            {
                random = randomSource.random;
            }
            Collections.shuffle(shuffled, random);
        }
        int count = fragment.spareViews.size();
        // The staggering is sized so the last card ends at the total duration. With 2100 ms and 21
        // cards the divisor is 20 times 0.05 plus 1, which is 2.0, so each card runs 1050 ms and
        // starts 52 ms after the previous one. The last card starts at 1040 ms and ends at 2090
        // ms. With one card it runs the full 2100 ms.
        double step = (float)totalDuration / ((count - 1) * 0.05 + 1.0);
        int offset = (int)(step * 0.05);
        int animationDuration = (int)step;
        // When the last card is off the table the animation is over and its views go.
        AnimationListener countdown = new AnimationListener(count, () -> {
            fragment.clearViews();
            fragment.state = WinAnimationFragment.AnimationState.FINISHED;
        });
        for(int index = 0; index < count; index++)
        {
            Integer zero = 0;
            CardRect rect;
            // Random targets need a container of at least 1 by 1 pixel, because nextInt requires a
            // positive bound.
            if(visibleWidth >= 1 && visibleHeight >= 1)
            {
                // Picks an edge from a five-entry table: 0, leaving past the top, has 3 chances in
                // 5, while 1, the right edge, and 3, the left edge, have 1 in 5 each.
                Integer[] dirs = {3, 1, zero, zero, zero};
                RandomSource dirSource = WinAnimationFragment.randomSource;
                Integer dir;
                synchronized(dirSource)
                {
                    dir = dirs[dirSource.nextInt(5)];
                }
                int direction = dir;
                int x;
                int y;
                if(direction != 0) {
                    if(direction != 1)
                    {
                        if(direction != 2) {
                            if(direction != 3)
                            {
                                throw new RuntimeException("bad dir");
                            }
                            // Direction 3 places the card a full card width left of the container,
                            // at a random height.
                            x = left - cardSize.width;
                            y = dirSource.nextInt(visibleHeight);
                        }
                        else
                        {
                            // Direction 2 places the card at the bottom edge, at a random x.
                            x = dirSource.nextInt(visibleWidth);
                            y = bottom;
                        }
                    }
                    else
                    {
                        y = dirSource.nextInt(visibleHeight);
                        // Direction 1 places the card at the right edge, at a random height.
                        x = right;
                    }
                }
                else
                {
                    x = dirSource.nextInt(visibleWidth);
                    // Direction 0 places the card one card height above the top, at a random x.
                    y = top - cardSize.height;
                }
                rect = new CardRect(x, y, cardSize);
            }
            else
            {
                // A zero-size container is reported to Crashlytics and the card is sent to a small
                // fixed rect at the origin instead, so the animation still completes.
                FirebaseCrashlytics.getInstance().recordException(new IllegalArgumentException("WinAnimationFragemnt problem visible rect has size 0"));
                rect = new CardRect(0, 0, 10, 10);
            }
            Card card = (Card)fragment.spareViews.get(index);
            CardView cardView = new CardView(context);
            // Every card is drawn with direction value 2.
            cardView.updateCardAndDirection(card, 2);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(cardWidth, cardHeight);
            // Each card view starts laid out exactly over the deck, so its animation begins from
            // the deck.
            params.leftMargin = deckLeft;
            params.topMargin = deckTop;
            fragment.animatedViews.add(cardView);
            fragment.container.addView(cardView, params);
            AnimationSet set = new AnimationSet(true);
            // The rotation pivots on the card's own centre (relative mode 1 at 0.5, 0.5), making
            // one full turn.
            RotateAnimation rotate = new RotateAnimation(0.0F, 360.0F, 1, 0.5f, 1, 0.5f);
            set.setInterpolator(new DecelerateInterpolator());
            set.addAnimation(rotate);
            set.addAnimation(new ScaleAnimation(1.0F, 0.5F, 1.0F, 0.5F));
            CardPoint point = rect.origin();
            // The translation is relative to the view's laid-out position at the deck, so the
            // target point is converted to an offset from the deck corner.
            int toX = point.x - deckLeft;
            int toY = point.y - deckTop;
            set.addAnimation(new TranslateAnimation(deckLeft - deckLeft, toX, deckTop - deckTop, toY));
            set.setDuration(animationDuration);
            // Card n starts n times offset milliseconds after the first, which gives the stagger
            // computed above.
            set.setStartOffset(offset * index);
            // Fill-after keeps each card at its off-screen end state until the views are cleared.
            set.setFillAfter(true);
            // Each card gets its own one-shot listener that passes its end on to the shared
            // countdown through a null-safe wrapper.
            set.setAnimationListener(new AnimationListener(1, new NullSafeRunnable(countdown)));
            cardView.startAnimation(set);
        }
    }
}
