package app.cards.images;

import android.content.DialogInterface;

import com.briteren.android.cards.layout.CardGameFragment;

/**
 * Marks the game as no longer started, then finishes the hosting activity.
 */
public final class ExitDialogListener implements DialogInterface.OnClickListener {

    public final CardGameFragment fragment;

    public ExitDialogListener(final CardGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Cleared before finishing, so the flag is already false when the activity starts to
        // close.
        fragment.gameStarted = false;
        fragment.requireActivity().finish();
    }
}
