package app.cards.images;

/**
 * Impl class for the simple controller.
 */
public final class NoOpPromptController implements PromptController {


    /**
     * Every operation does nothing; this controller never shows a prompt.
     */
    @Override
    public void confirm() {
        // do nothing
    }

    @Override
    public void show() {
        // do nothing
    }

    @Override
    public void refresh() {
        // do nothing
    }

    @Override
    public void hide() {
        // do nothing
    }
}
