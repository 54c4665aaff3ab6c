/*
 * Runs when the seed dialog appears and wires its negative button to a DealSequenceShareListener.
 */
package app.cards.images;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;

/**
 * Installs the share listener on the dialog's negative button when the dialog is shown.
 */
public final class SeedDialogShowListener implements DialogInterface.OnShowListener {

    public final DealSequenceDialogHelper owner;
    public final AlertDialog dialog;
    public final EditText input;
    public final long defaultValue;

    public SeedDialogShowListener(DealSequenceDialogHelper owner, AlertDialog dialog,
                           EditText input, long defaultValue) {
        this.owner = owner;
        this.dialog = dialog;
        this.input = input;
        this.defaultValue = defaultValue;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // The button is fetched in onShow because an AlertDialog's buttons exist only once it is
        // shown. Setting the listener directly replaces the default handler, so tapping share does
        // not dismiss the dialog.
        Button shareButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        shareButton.setOnClickListener(new DealSequenceShareListener(owner, input, defaultValue));
    }
}
