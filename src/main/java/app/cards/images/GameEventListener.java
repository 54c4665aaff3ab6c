package app.cards.images;

/**
 * Listener for game events.
 */
public interface GameEventListener {

    void onPlayReviewRequested();

    void onPromptDismissed();

    PromptController getSelectionPrompt();
}
