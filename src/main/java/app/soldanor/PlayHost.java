/*
 * Base fragment for a screen that replays a hand: subclasses supply the table layout, and the
 * per-seat meld list is kept here for the replay to read.
 */
package app.soldanor;

import androidx.fragment.app.Fragment;

import com.briteren.android.soldanor.SoldanorCardTableLayout;

import java.util.List;

/**
 * A screen that shows a played hand on a card table, as the review steps through it.
 */
public abstract class PlayHost extends Fragment {

    /**
     * Each seat's meld in the hand, in seat order (null when the hand had no meld).
     */
    public List playerMelds;

    public abstract SoldanorCardTableLayout getTableLayout();
}
