/*
 * Runs the wrapped action when a consent form fails to load. The FormError is ignored, so every
 * load error takes the same path.
 */
package app.ui;

import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public final class RunnableWrapper implements UserMessagingPlatform.OnConsentFormLoadFailureListener {
    public final Runnable action;

    public RunnableWrapper(Runnable action) {
        this.action = action;
    }

    @Override
    public final void onConsentFormLoadFailure(FormError result) {
        this.action.run();
    }
}
