/*
 * Hands a game state back to the card game fragment and opens the table for the human player's
 * next move, skipping all of this once the fragment's activity is finishing.
 */
package app.cards.images;

import com.briteren.android.cards.BaseSignInActivity;
import com.briteren.android.cards.layout.CardGameFragment;
import com.briteren.android.cards.layout.CardTableLayout;
import app.game.state.GameState;

public final class HumanMoveTask implements Runnable {
    public final CardGameFragment layout;
    public final GameState state;

    public HumanMoveTask(final CardGameFragment layout, final int pos, final GameState state) {

        this.layout = layout;
        this.state = state;
    }

    @Override
    public void run() {
        // Everything below touches the activity and its views, so all of it is skipped when the
        // activity is finishing.
        if (!this.layout.isActivityFinishing()) {
            ((BaseSignInActivity) this.layout.getActivity()).releasePendingId(this.layout.moveStartTime);
            CardGameFragment.LOG.debug("getMove() - setting wait for human move");
            this.layout.canAcceptMove = true;

            // Assigned before setTableState, which is handed layout.gameState and would otherwise
            // show the previous state.
            this.layout.gameState = this.state;

            this.layout.updateMenuVisibility();

            final CardTableLayout tableLayout = this.layout.getCardTableLayout();
            this.layout.clearDialogFragments();
            tableLayout.setTableState(this.layout.gameState);

            this.layout.handleGameState();
        }
    }
}
