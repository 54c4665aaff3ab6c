/*
 * Dispatches a view click by mode: mode 0 is the game over screen's "play again" button, and any
 * other mode is a card tapped in a hand. For a hand tap it updates the selection according to the
 * hand's selection limit and then always reports the current selection to the hand's listener, if
 * one is set.
 */
package app.ui;

import android.view.View;

import bridge.cards.Card;
import com.briteren.android.cards.layout.CardView;
import com.briteren.android.cards.layout.HandLayout;
import app.cards.images.OnSelectCardsListener;

import java.util.ArrayList;

public final class CardClickListener implements View.OnClickListener
{
    public final int mode;
    public final Object target;

    public CardClickListener(int i, Object target)
    {
        this.mode = i;
        this.target = target;
    }

    @Override
    public final void onClick(View v)
    {
        final int mode = this.mode;
        final Object target = this.target;
        switch (mode)
        {
            case 0:
              {
                // Dismissing with true tells the parent that the player wants another game.
                int flag = GameOverFragment.GAME_OVER_FLAG;
                ((GameOverFragment)target).dismiss(true);
                return;
              }
            default:
              {
                HandLayout owner = (HandLayout)target;
                HandLayout.LOG.debug(((CardView)v).getCard(), "clicked on {}");
                // A limit of 1 makes selection exclusive: the whole selection is cleared and the
                // tapped card is selected.
                if (owner.maxCardsToSelect == 1)
                {
                    owner.setSelectedCards(new ArrayList<Card>());
                    ((CardView)v).setCardSelected(true);
                }
                else if (owner.maxCardsToSelect > 0)
                    ((CardView)v).setCardSelected(owner.getSelectedCards().contains(((CardView)v).getCard()) ^ true);

                OnSelectCardsListener listener = owner.onSelectCardsListener;

                // The listener is notified even when the selection did not change.
                if (listener != null)
                    listener.onSelectCards(owner.getSelectedCards());

                return;
              }
        }
    }
}
