package app.cards.images;

/**
 * Runs the wrapped task only when it is non-null.
 */
public final class OptionalRunnable implements Runnable {

    public final Runnable action;

    /**
     * The AnimationListener is stored as a Runnable; a null one is skipped.
     */
    public OptionalRunnable(final AnimationListener action) {
        this.action = action;
    }

    @Override
    public void run() {
        Runnable x = action;
        if (x != null) {
            action.run();
        }
    }
}
