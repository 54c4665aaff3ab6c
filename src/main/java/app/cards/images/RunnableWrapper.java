package app.cards.images;

/**
 * Runs the wrapped action; kind 0 runs it directly, other kinds skip a
 * {@code null} action.
 */
public final class RunnableWrapper implements Runnable {

    public final int kind;
    public final Runnable action;

    /**
     * The AnimationListener is stored as a Runnable, so it must implement Runnable.
     */
    public RunnableWrapper(final int kind, final AnimationListener action) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public void run() {
        switch (kind) {
            // Kind 0 throws NullPointerException on a null action; other kinds skip it.
            case 0:
                action.run();
                break;
            default: {
                Runnable x = action;
                if (x != null) {
                    x.run();
                }
                break;
            }
        }
    }
}
