/*
 * Runs one of three actions on a single Object target, chosen by kind, so one class can serve
 * several posted callbacks. The target's type must match the kind; a wrong type throws
 * ClassCastException when the callback runs.
 */
package callbacks;

import android.app.Activity;

import com.briteren.android.cards.billing.BillingDataSource;

/**
 * Runnable chosen by kind: 0 reconnects the BillingDataSource target to billing, 1 runs the
 * Runnable target when there is one, any other kind finishes the Activity target.
 */
public final class RunnableCallback implements Runnable {
    public final int kind;
    public final Object target;

    public RunnableCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                BillingDataSource dataSource = (BillingDataSource) target;
                // The data source itself is passed as the connection listener.
                dataSource.billingClient.startConnection(dataSource);
                break;
            }
            case 1: {
                Runnable action = (Runnable) target;
                // For kind 1, a null target does nothing.
                if (action != null) {
                    action.run();
                }
                break;
            }
            default:
                ((Activity) target).finish();
                break;
        }
    }
}
