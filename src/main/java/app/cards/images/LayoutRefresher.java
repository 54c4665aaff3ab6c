/*
 * Runnable that defers a call to the held fragment's makeEmptyMove until it runs, for code that
 * accepts a Runnable.
 */
package app.cards.images;

import com.briteren.android.cards.layout.CardGameFragment;

/**
 * Makes the fragment's empty move.
 */
public final class LayoutRefresher implements Runnable {

    public final CardGameFragment fragment;

    public LayoutRefresher(final CardGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.makeEmptyMove();
    }
}
