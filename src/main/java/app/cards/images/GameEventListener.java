package app.cards.images;

/**
 * Listener for game events.
 */
public interface GameEventListener {

    void onTrickEnded();

    void onPromptDismissed();

    PromptController getSelectionPrompt();
}
