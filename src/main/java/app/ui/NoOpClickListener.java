/*
 * Dialog button handler with an empty body; pressing the button triggers nothing here.
 */
package app.ui;

public final class NoOpClickListener implements android.content.DialogInterface.OnClickListener {
    @Override
    public final void onClick(android.content.DialogInterface dialog, int which) {
    }
}
