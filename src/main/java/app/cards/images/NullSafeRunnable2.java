package app.cards.images;

/**
 * Impl class for the null safe task.
 */
public final class NullSafeRunnable2 implements Runnable {

    public final Runnable delegate;

    public NullSafeRunnable2(Runnable delegate) {
        this.delegate = delegate;
    }

    @Override
    public void run() {
        // A null delegate makes run a no-op.
        if (delegate != null) {
            delegate.run();
        }
    }
}
