/*
 * Shows the shared yes/no prompt layout relabelled as surrender and play, and reports which button
 * was pressed. Either button calls dismiss, which removes this prompt through the parent's
 * fragment manager and then passes the choice to the parent fragment. The prompt must therefore be
 * added as a child of a fragment that implements Listener.
 */
package app.soldanor.play;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.briteren.android.soldanor.R;

/**
 * Asks the declarer whether to surrender the hand or play it. The answer goes to the parent
 * fragment, which must be a Listener.
 */
public class SurrenderPromptFragment extends Fragment {

    public interface Listener {
        /**
         * True to surrender the hand, false to play it.
         */
        void onPlayChoice(boolean surrender);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.yes_no_prompt, container, false);
        ((TextView) v.findViewById(R.id.yes_no_prompt_title)).setText(R.string.surrender_prompt_title);
        Button surrender = v.findViewById(R.id.yes_no_prompt_yes);
        surrender.setText(R.string.surrender_prompt_surrender);
        surrender.setOnClickListener(view -> dismiss(true));
        Button play = v.findViewById(R.id.yes_no_prompt_no);
        play.setText(R.string.surrender_prompt_play);
        play.setOnClickListener(view -> dismiss(false));
        return v;
    }

    /**
     * Does nothing while detached from an activity or with no parent fragment, so a late click
     * neither removes the prompt nor reports a choice. A parent that is not a Listener throws
     * ClassCastException, but only after the removal has been committed.
     */
    public final void dismiss(boolean surrender) {
        if (getActivity() != null && getParentFragment() != null) {
            FragmentTransaction ft = getParentFragmentManager().beginTransaction();
            ft.remove(this);
            // commit only schedules the removal, so the parent's callback runs while this fragment
            // may still be attached.
            ft.commit();
            ((Listener) getParentFragment()).onPlayChoice(surrender);
        }
    }
}
