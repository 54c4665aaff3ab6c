/*
 * Holds the views and the choice of the computer levels dialog: five level spinners, filled by
 * index, and a flag that keeps all levels the same.
 */
package dialogs;

import android.view.View;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;

/**
 * The custom computer levels dialog: one level spinner for each of the five levels in customView,
 * and whether they are kept at the same level (ActionClickListener kind 2).
 */
public class CustomLevelDialogFragment extends DialogFragment {
    public View customView;
    public final Spinner[] levelSpinners = new Spinner[5];
    public boolean sameLevel;

    public Spinner getLevelSpinner(int index) {
        // The index must be 0 to 4, or ArrayIndexOutOfBoundsException is thrown; a slot not yet
        // filled returns null.
        return levelSpinners[index];
    }

    public void setSameLevel(boolean sameLevel) {
        this.sameLevel = sameLevel;
    }
}
