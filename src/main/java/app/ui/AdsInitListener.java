package app.ui;

/**
 * Registered by CardsApplication.onCreate; the callback body is empty.
 */
public final class AdsInitListener implements b3.c_2 {
    @Override
    public void a() {
        // nothing to do once the ads SDK has finished initializing
    }
}
