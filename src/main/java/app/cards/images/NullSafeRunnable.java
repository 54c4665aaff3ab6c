package app.cards.images;

/**
 * Wraps a {@code Runnable} that may be {@code null} so its body can run
 * unconditionally via {@link #run()}. Lets callers fire optional
 * completion callbacks without {@code if != null} boilerplate.
 */
public final class NullSafeRunnable implements Runnable {

    public final Runnable action;

    public NullSafeRunnable(final Runnable action) {
        this.action = action;
    }

    @Override
    public void run() {
        // A null action makes run() a no-op instead of throwing.
        if (action != null) {
            action.run();
        }
    }
}
