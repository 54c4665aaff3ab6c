/*
 * On a dialog button press it resets the shared game core and then refreshes the main activity's
 * UI, in that order, so the refresh shows the reset state.
 */
package app.ui;

import android.content.DialogInterface;

import com.briteren.android.cards.MainActivity;

/**
 * reset game listener
 */
public final class ResetGameListener implements DialogInterface.OnClickListener
{
    public final MainActivity game;

    public ResetGameListener(MainActivity mainActivity)
    {
        this.game = mainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        final MainActivity game = this.game;
        game.getClass();
        CardsApplication.cardsCore.resetGame();
        game.refreshUi();
    }
}
