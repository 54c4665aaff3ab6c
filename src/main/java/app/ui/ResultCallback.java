/*
 * One-method callback that receives the bid the user accepted.
 */
package app.ui;

import bridge.cards.Bid;

public interface ResultCallback
{
    void onBidSelected(Bid accepted);
}
