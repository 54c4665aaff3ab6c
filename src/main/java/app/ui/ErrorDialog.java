package app.ui;

import android.app.AlertDialog;
import android.content.Context;

import com.briteren.android.soldanor.R;

import callbacks.RunnableCallback;

/**
 * A dialog to show error info to users. Builds dialog box with message and
 * "Ok" button.
 */
public final class ErrorDialog
{
    /**
     * Holds the Context the dialog is built with.
     */
    public final Context context;
    public final int messageRes;
    public final Runnable onOk;

    /**
     * Uses the deal-sequence share failure message and a null Ok callback.
     */
    public ErrorDialog(Context context)
    {
        this(context, R.string.deal_sequence_share_failed, null);
    }

    public ErrorDialog(Context context,
                       int messageRes,
                       final RunnableCallback onOk)
    {
        this.context = context;
        this.messageRes = messageRes;
        this.onOk = onOk;
    }

    /**
     * Not cancelable, so the back key does not close it; the user leaves through Ok, whose
     * listener receives this dialog.
     */
    public final void show()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.generic_error);
        builder.setMessage(messageRes)
                .setCancelable(false)
                .setPositiveButton(R.string.generic_ok, new RunnableClickListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
