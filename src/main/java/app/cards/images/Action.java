/*
 * Adapts a view click to one overridable perform method; the base perform does nothing, so
 * subclasses supply the behaviour.
 */
package app.cards.images;

import android.view.View;

/**
 * A click listener whose action is perform().
 */
public abstract class Action implements View.OnClickListener {

    /**
     * The action of the prompts' buttons (claim, cards received, kitty, meld).
     */
    public void perform() {
    }

    @Override
    public void onClick(View view) {
        perform();
    }
}
