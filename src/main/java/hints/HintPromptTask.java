/*
 * A deferred step of the hint flow, chosen by kind. Kind 1 starts card selection in the fragment
 * with the hint check on; every other kind shows the move held by the fragment's hint task.
 */
package hints;

import com.briteren.android.cards.layout.CardGameFragment;

/**
 * Runs once the hint is computed: kind 1 asks for the card, checking the choice against the hint
 * (hints shown when different); kind 3 shows the hint.
 */
public final class HintPromptTask implements Runnable {

    public final int kind;
    public final CardGameFragment fragment;

    public HintPromptTask(int kind, CardGameFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                fragment.requestCardSelection(true);
                break;
            default:
                // The hint move is read when the task runs, so it must already be set on hintTask
                // by then.
                fragment.showHintMove(fragment.hintTask.move);
                break;
        }
    }
}
