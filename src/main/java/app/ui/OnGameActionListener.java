package app.ui;

/**
 * Callbacks that receive the hosting MainActivity when a game starts or a player name is set.
 */
public interface OnGameActionListener {
    void onGameStarted(com.briteren.android.cards.MainActivity activity);

    void onPlayerNamed(com.briteren.android.cards.MainActivity activity, String playerName);
}
