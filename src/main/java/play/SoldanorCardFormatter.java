/*
 * Subclasses CardFormatter only to pass this game's suit names to its constructor.
 */
package play;

import app.game.state.CardFormatter;

/**
 * The card formatter of this game, made by SoldanorApplication.createCardFormatter.
 */
public class SoldanorCardFormatter extends CardFormatter {

    public SoldanorCardFormatter(String[] suitNames) {
        super(suitNames);
    }
}
