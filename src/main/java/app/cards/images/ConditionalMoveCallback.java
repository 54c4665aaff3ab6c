/*
 * MoveCallback that sends a selection through a hint query (QueryTask) instead of passing it on,
 * when prompting is enabled, the hint setting is WHEN_DIFFERENT and done is false. In any other
 * case it forwards the selection to next and clears the fragment's selection prompt.
 */
package app.cards.images;

import app.tasks.QueryTask;

import com.briteren.android.cards.AppPreferences;
import com.briteren.android.cards.layout.CardGameFragment;

import bridge.cards.CardList;

/**
 * Impl class for the move call back.
 */
public final class ConditionalMoveCallback implements MoveCallback {

    public final CardGameFragment fragment;
    public final boolean promptEnabled;
    public final MoveCallback next;
    /**
     * While true, selections skip the hint query and go straight to next.
     */
    public boolean done;

    public ConditionalMoveCallback(CardGameFragment fragment, boolean promptEnabled, MoveCallback next) {
        this.fragment = fragment;
        this.promptEnabled = promptEnabled;
        this.next = next;
        done = false;
    }

    @Override
    public void onCardsSelected(CardList selection) {
        if (!done && promptEnabled && fragment.getSettings().getPlayHintsType()
                .equals(AppPreferences.HintsType.WHEN_DIFFERENT)) {
            fragment.startHintTask(new QueryTask(1, this, selection, next));
        } else {
            next.onCardsSelected(selection);
            fragment.selectionPrompt = null;
        }
    }
}
