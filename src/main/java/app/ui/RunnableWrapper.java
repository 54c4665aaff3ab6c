package app.ui;

/**
 * Runs the action whenever a() is called and ignores the result.
 */
public final class RunnableWrapper implements j6.e_2 {
    public final Runnable action;

    public RunnableWrapper(Runnable action) {
        this.action = action;
    }

    @Override
    public final void a(a0.k_2 result) {
        this.action.run();
    }
}
