/*
 * Dialog button handler that cancels its dialog, whichever button was pressed.
 */
package app.ui;

public final class CancelClickListener implements android.content.DialogInterface.OnClickListener {
    @Override
    public final void onClick(android.content.DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
