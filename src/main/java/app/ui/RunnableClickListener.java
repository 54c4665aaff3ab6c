/*
 * Runs the `ErrorDialog` holder's `onOk` action when a dialog button is clicked, and does nothing
 * if `onOk` is null.
 */
package app.ui;

import android.content.DialogInterface;

public final class RunnableClickListener implements DialogInterface.OnClickListener {
    public final ErrorDialog holder;

    public RunnableClickListener(ErrorDialog holder) {
        this.holder = holder;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        // Read at click time, so setting `onOk` after construction still takes effect.
        Runnable onOk = holder.onOk;
        if (onOk != null) {
            onOk.run();
        }
    }
}
