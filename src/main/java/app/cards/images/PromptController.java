package app.cards.images;

/**
 * Controls a prompt shown while cards are selected.
 */
public interface PromptController {

    /**
     * May do nothing when the selection does not meet the prompt's rule.
     */
    void confirm();

    void show();

    void refresh();

    /**
     * A confirmed selection was turned down in favour of the hint: the prompt is put back so the
     * player can confirm again.
     */
    void hide();
}
