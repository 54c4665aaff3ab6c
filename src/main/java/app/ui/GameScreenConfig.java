/*
 * Holds the fixed main-screen choices: the settings and play activity classes, the two spinner
 * binders, the background and card-back drawables, and that animation is on.
 */
package app.ui;

import com.briteren.android.cards.PlayActivity;
import com.briteren.android.cards.preferences.MainPreferencesActivity;
import com.briteren.android.soldanor.R;

public final class GameScreenConfig {
    public final Class<?> settingsActivity;
    public final Class<?> gameActivityClass;
    public final OnGameActionListener computerLevelBinder;
    public final OnGameActionListener gameTypeBinder;
    public final int backgroundRes;
    public final int cardBackRes;
    public final boolean animated;

    public GameScreenConfig(ComputerLevelSpinnerBinder computerLevelBinder, GameTypeSpinnerBinder gameTypeBinder) {
        // getClass() throws a NullPointerException if CardsApplication.instance is still null, so
        // this config can only be built once the instance is set.
        CardsApplication.instance.getClass();
        this.settingsActivity = MainPreferencesActivity.class;
        this.gameActivityClass = PlayActivity.class;
        this.computerLevelBinder = computerLevelBinder;
        this.gameTypeBinder = gameTypeBinder;
        this.backgroundRes = R.drawable.c23;
        this.cardBackRes = R.drawable.c50;
        this.animated = true;
    }
}
