/*
 * Cancels the dialog whichever button was pressed, which also fires the dialog's cancel listener
 * if one is set.
 */
package app.ui;

import android.content.DialogInterface;

public final class CancelListener implements DialogInterface.OnClickListener
{
    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        dialogInterface.cancel();
    }
}
