/*
 * Dialog click handler that reads the entered seed and hands it to the helper's onSeedSelected
 * consumer.
 */
package app.cards.images;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Impl class for the seed confirm.
 */
public final class SeedEntryConfirmListener implements DialogInterface.OnClickListener {

    public final DealSequenceDialogHelper owner;
    public final EditText input;
    public final long defaultValue;

    public SeedEntryConfirmListener(DealSequenceDialogHelper owner, EditText input,
                             long defaultValue) {
        this.owner = owner;
        this.input = input;
        this.defaultValue = defaultValue;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String inputString = input.getText().toString();
        long seedValue;
        // Input that does not parse as a long, empty input included, gives defaultValue, so the
        // consumer always receives a number.
        try {
            seedValue = Long.parseLong(inputString);
        } catch (NumberFormatException e) {
            seedValue = defaultValue;
        }
        owner.onSeedSelected.accept(seedValue);
    }
}
