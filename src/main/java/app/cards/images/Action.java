package app.cards.images;

import android.view.View;

/**
 * A click listener whose action is a().
 */
public abstract class Action implements View.OnClickListener {

    public void a() {
        perform();
    }

    /**
     * The action of the prompts' buttons (claim, cards received, kitty, meld).
     */
    public void perform() {
    }

    @Override
    public void onClick(View view) {
        a();
    }
}
