/*
 * Builds and starts one Android view animation that moves a card from a start rectangle to a
 * destination rectangle, turning and resizing it on the way. The view stays laid out at
 * currentBounds and currentRotation. Rotation, scale and translation are each expressed relative
 * to that resting state, so the fields must be filled before animate is called. All three run
 * together in one AnimationSet and share its duration and start offset.
 */
package com.briteren.android.cards.layout;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import geometry.CardPoint;
import geometry.CardRect;

import logging.Logger;

import app.cards.images.AnimationListener;
import app.cards.images.OptionalRunnable;

/**
 * Move animation.
 *
 */
public final class CardMoveAnimation {

    public static final Logger logger = Logger.getLogger(CardMoveAnimation.class);

    /**
     * The target rotation during the interpolation.
     */
    public int endRotation;
    /**
     * Original rotation.
     */
    public int currentRotation;
    /**
     * Start rotation.
     */
    public int startRotation;
    /**
     * The start position.
     */
    public CardRect startBounds;
    /**
     * The destination position.
     */
    public CardRect destBounds;
    /**
     * The original size of the card.
     */
    public CardRect currentBounds;
    /**
     * The duration of the animation.
     */
    public int duration;
    /**
     * The start time offset
     */
    public int timeOffset;

    @Override
    public final String toString() {
        return "[ca "
                + " src: " + startBounds
                + " dest: " + destBounds
                + " original: " + currentBounds
                + " rot: " + startRotation
                + " " + endRotation
                + " originalRotation: " + currentRotation
                + " timeOff: " + timeOffset
                + "]";
    }

    public final void animate(View view, AnimationListener l) {
        AnimationSet set = new AnimationSet(true);
        TranslateAnimation translate;
        {
            {
                // Angles are differences from the resting rotation. For example, currentRotation
                // 90, startRotation 0 and endRotation 90 turn the card from 90 to 0 degrees about
                // its centre. When both differences match, no rotation is added.
                float z1 = currentRotation - startRotation;
                float z2 = currentRotation - endRotation;
                if (z1 != z2) {
                    Animation rotate1 = new RotateAnimation(z1,
                            z2,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    set.setInterpolator(new LinearInterpolator());
                    set.addAnimation(rotate1);
                }
            }
            // A difference that is not a multiple of 180, negatives such as -90 included, means
            // the card is drawn sideways, so its width is scaled against the resting height and
            // vice versa. Example: resting size 100x150 and start bounds 150x100 at a 90 degree
            // difference give an x scale of 150/150 = 1 and a y scale of 100/100 = 1.
            boolean startSideways = (currentRotation - startRotation) % 180 != 0;
            boolean endSideways = (currentRotation - endRotation) % 180 != 0;
            {
                Animation scale = new ScaleAnimation(
                        (float) startBounds.width / (startSideways ? currentBounds.height : currentBounds.width),
                        (float) destBounds.width / (endSideways ? currentBounds.height : currentBounds.width),
                        (float) startBounds.height / (startSideways ? currentBounds.width : currentBounds.height),
                        (float) destBounds.height / (endSideways ? currentBounds.width : currentBounds.height)
                );
                set.addAnimation(scale);
            }
        }

        {
            // Offsets are relative to the resting origin: resting at (10,20) with the destination
            // at (110,20) gives a translation that ends at (100,0).
            CardPoint dest2 = destBounds.origin().minus(currentBounds.origin());
            CardPoint src2 = startBounds.origin().minus(currentBounds.origin());
            translate = new TranslateAnimation(
                    src2.x,
                    dest2.x,
                    src2.y,
                    dest2.y);
            set.addAnimation(translate);

        }
        set.setDuration(duration);
        set.setStartOffset(timeOffset);
        // With fillAfter false, the view returns to its laid-out position once the animation ends.
        set.setFillAfter(false);
        set.setAnimationListener(new AnimationListener(1, new OptionalRunnable(l)));
        view.startAnimation(set);
    }

}
