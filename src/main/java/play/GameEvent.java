package play;

import app.game.state.CardFormatter;

/**
 * The card formatter of this game, made by SoldanorApplication.createCardFormatter.
 */
public class GameEvent extends CardFormatter {

    public GameEvent(String[] suitNames) {
        super(suitNames);
    }
}
