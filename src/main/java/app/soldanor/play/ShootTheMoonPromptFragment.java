/*
 * Shows a yes/no prompt nested in a parent fragment; either button removes the prompt with a
 * fragment transaction and then hands the choice to the parent through the Listener interface.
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
 * Asks the declarer whether to shoot the moon. The answer goes to the parent fragment, which must
 * be a Listener.
 */
public class ShootTheMoonPromptFragment extends Fragment {

    public interface Listener {
        /**
         * True to shoot the moon.
         */
        void onShootTheMoonChoice(boolean accept);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.yes_no_prompt, container, false);
        ((TextView) v.findViewById(R.id.yes_no_prompt_title)).setText(R.string.shoot_the_moon_prompt_title);
        Button yes = v.findViewById(R.id.yes_no_prompt_yes);
        yes.setText(R.string.generic_yes);
        yes.setOnClickListener(view -> dismiss(true));
        Button no = v.findViewById(R.id.yes_no_prompt_no);
        no.setText(R.string.generic_no);
        no.setOnClickListener(view -> dismiss(false));
        return v;
    }

    public final void dismiss(boolean accept) {
        // These checks cover a tap arriving after the prompt was detached; then nothing is removed
        // and no choice is sent. A parent that is not a Listener makes the cast throw
        // ClassCastException after commit was already called.
        if (getActivity() != null && getParentFragment() != null) {
            FragmentTransaction ft = getParentFragmentManager().beginTransaction();
            ft.remove(this);
            // commit schedules the removal instead of doing it at once, so the parent is told of
            // the choice while the prompt may still be on screen.
            ft.commit();
            ((Listener) getParentFragment()).onShootTheMoonChoice(accept);
        }
    }
}
