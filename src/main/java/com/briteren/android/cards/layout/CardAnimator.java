/*
 * Animates cards as they pass between hand layouts. First every layout is set to its before cards
 * so the screen bounds of the leaving cards can be read, and then every layout switches to its
 * after cards. After that a CardMoveAnimation flies each moving card from its recorded start to
 * its slot in the target layout. All the cards share one AnimationListener built with the total
 * count and done, and a card that cannot be placed is counted off on it at once. animate builds
 * the two-layout case for a single move, and findIndex pairs cards with slots, using each slot
 * once.
 */
package com.briteren.android.cards.layout;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.cards.images.AnimationListener;

import bridge.cards.Card;
import bridge.cards.CardConstants;

import geometry.CardRect;

/**
 * Moves cards between hands: each hand is shown as it is before the move, then as it is after,
 * while the moving cards fly from their places in the hands they leave to their places in the
 * hands they join.
 */
public final class CardAnimator {

    /**
     * The hands taking part. Every list below is indexed in step with this one, and the entries of
     * to are indexes into it.
     */
    public final List<HandLayout> layouts;
    /** The cards of each layout before and after the move. */
    public final List<List<Card>> before;
    public final List<List<Card>> after;
    /** The cards each layout gives, as they are shown in flight. */
    public final List<List<Card>> moving;
    /** The index of the layout each layout gives its cards to, or null. */
    public final List<Integer> to;

    /**
     * The lists are kept as passed in, not copied, and start becomes moving; all five lists must
     * be as long as layouts.
     */
    public CardAnimator(List<HandLayout> layouts, ArrayList before, ArrayList after, ArrayList start,
                        ArrayList<Integer> to) {
        this.layouts = layouts;
        this.before = before;
        this.after = after;
        this.moving = start;
        this.to = to;
    }

    /**
     * Moves the cards shown from the hand from into the hand to; real are the cards that leave
     * from, which shows card backs in their place when it hides its cards.
     */
    public static void animate(HandLayout to, HandLayout from, List<Card> shown, List<Card> real, int durationMillis,
                               Runnable done) {
        List<Card> fromBefore = new ArrayList<>(from.getCards());
        List<Card> fromAfter = new ArrayList<>(fromBefore);
        // For each leaving card, from drops the real card if it holds it, else the shown card,
        // else its last card. Example: from [K,Q,J] with real [Q] gives [K,J]. If from holds
        // neither real.get(0) nor shown.get(0), [K,Q,J] becomes [K,Q]. An empty list stays empty.
        for (int i = 0; i < real.size(); i++) {
            if (!fromAfter.remove(real.get(i)) && !fromAfter.remove(shown.get(i)) && !fromAfter.isEmpty()) {
                fromAfter.remove(fromAfter.size() - 1);
            }
        }
        List<Card> toBefore = new ArrayList<>(to.getCards());
        List<Card> toAfter = new ArrayList<>(toBefore);
        // The moving cards join the end of the target hand in the order shown.
        toAfter.addAll(shown);
        // Layout 0 gives to layout 1 and layout 1 gives nothing, which is why its moving list is
        // empty.
        new CardAnimator(Arrays.asList(from, to),
                new ArrayList<>(Arrays.asList(fromBefore, toBefore)),
                new ArrayList<>(Arrays.asList(fromAfter, toAfter)),
                new ArrayList<>(Arrays.asList(shown, Collections.<Card>emptyList())),
                new ArrayList<>(Arrays.asList(1, null))).start(durationMillis, done);
    }

    public void start(int durationMillis, Runnable done) {
        // Where each moving card starts: its place in the hand it leaves, as that hand is now.
        List<List<CardRect>> startBounds = new ArrayList<>();
        for (int i = 0; i < layouts.size(); i++) {
            HandLayout layout = layouts.get(i);
            // Bounds must be read while the before cards are laid out. Switching to the after
            // cards first would place the starts at the new positions.
            layout.setCards(before.get(i));
            List<CardRect> bounds = new ArrayList<>();
            if (to.get(i) != null) {
                HandLayout.AnimationHelper helper = layout.getAnimationHelper();
                for (int index : findIndices(layout.getCards(), moving.get(i))) {
                    // A card with no slot in its old hand gets a null start and is later counted
                    // off without being animated.
                    bounds.add(index < 0 ? null : helper.getScreenBounds(index));
                }
            }
            startBounds.add(bounds);
        }
        for (int i = 0; i < layouts.size(); i++) {
            layouts.get(i).setCards(after.get(i));
        }

        // Only the layouts that give cards add to the count, because only their cards are
        // animated.
        int count = 0;
        for (int i = 0; i < layouts.size(); i++) {
            if (to.get(i) != null) {
                count += moving.get(i).size();
            }
        }
        AnimationListener listener = new AnimationListener(count, done);
        // When nothing moves, done runs right away instead of waiting on the listener.
        if (count == 0) {
            done.run();
            return;
        }
        // Cards joining one hand from several others take distinct places in it.
        List<Set<Integer>> taken = new ArrayList<>();
        for (int i = 0; i < layouts.size(); i++) {
            taken.add(new HashSet<>());
        }
        for (int i = 0; i < layouts.size(); i++) {
            if (to.get(i) == null) {
                continue;
            }
            HandLayout source = layouts.get(i);
            HandLayout target = layouts.get(to.get(i));
            HandLayout.AnimationHelper helper = target.getAnimationHelper();
            List<Card> cards = moving.get(i);
            for (int c = 0; c < cards.size(); c++) {
                int index = findIndex(target.getCards(), cards.get(c), taken.get(to.get(i)));
                CardRect start = startBounds.get(i).get(c);
                // Without a target slot or a start, the card is counted off on the listener at
                // once, so the listener still gets one run per counted card.
                if (index < 0 || start == null) {
                    listener.run();
                    continue;
                }
                // The target already holds its after cards, so the destination is the card's final
                // slot and the view it animates is the one already placed there.
                CardRect dest = helper.getScreenBounds(index);
                CardMoveAnimation animation = new CardMoveAnimation();
                animation.duration = durationMillis;
                animation.startRotation = CardConstants.rotations[source.getDirection()];
                animation.endRotation = CardConstants.rotations[target.getDirection()];
                // The current values start equal to the end values: destination bounds and the
                // target's rotation.
                animation.currentRotation = animation.endRotation;
                animation.startBounds = start;
                animation.destBounds = dest;
                animation.currentBounds = dest;
                View view = helper.getChildView(index);
                animation.animate(view, listener);
            }
        }
    }

    /**
     * The place in hand of each of cards, each place used once; a card not in hand takes the
     * last free place, and -1 when none is left.
     */
    public static List<Integer> findIndices(List<Card> hand, List<Card> cards) {
        Set<Integer> used = new HashSet<>();
        List<Integer> indices = new ArrayList<>();
        for (Card card : cards) {
            indices.add(findIndex(hand, card, used));
        }
        return indices;
    }

    /**
     * Scans forward for the first unused equal card, then backward for the last unused slot, and
     * returns -1 when none is left. The slot it returns is added to used. Example: hand [A,B,A]
     * with used empty gives A→0, then A→2, then C→1, then -1.
     */
    public static int findIndex(List<Card> hand, Card card, Set<Integer> used) {
        for (int j = 0; j < hand.size(); j++) {
            if (!used.contains(j) && hand.get(j).equals(card)) {
                used.add(j);
                return j;
            }
        }
        for (int j = hand.size() - 1; j >= 0; j--) {
            if (!used.contains(j)) {
                used.add(j);
                return j;
            }
        }
        return -1;
    }
}
