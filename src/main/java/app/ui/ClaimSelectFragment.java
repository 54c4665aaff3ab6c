/*
 * Tells the player whether a claim was accepted or rejected, using the `accepted` flag from the
 * fragment arguments. The player dismisses the notice with an OK button, which removes the
 * fragment and notifies the parent.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briteren.android.soldanor.R;

import app.cards.images.Action;

public class ClaimSelectFragment extends androidx.fragment.app.Fragment {

    public interface ClaimDismissListener {
        void onDismissed();
    }

    public static final int defaultValue;
    static {
        defaultValue = 0;
    }

    /**
     * Overwritten in `onCreate` from the arguments, so the initial true holds only until then.
     */
    public boolean accepted = true;

    public ClaimSelectFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle info = getArguments();
        // `Bundle.getBoolean` returns false for a missing key, so an absent flag shows the
        // rejected text; a null arguments Bundle throws NullPointerException.
        accepted = info.getBoolean("accepted");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.select_cards_prompt, container, false);

        Action dismissAction =
                new Action() {
                    @Override
                    public void perform() {
                        androidx.fragment.app.FragmentManager fm = getParentFragmentManager();
                        androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
                        // Unlike `ClaimPromptFragment`, the removal is queued unconditionally;
                        // only the callback below depends on being attached.
                        ft.remove(ClaimSelectFragment.this);
                        ft.commit();

                        if (getActivity() != null && getParentFragment() != null) {
                            ClaimDismissListener callback =
                                    (ClaimDismissListener) getParentFragment();
                            callback.onDismissed();
                        }
                    }
                };

        TextView text = v.findViewById(R.id.select_cards_prompt_line_one);
        text.setText(R.string.generic_claim);
        text = v.findViewById(R.id.select_cards_prompt_line_two);
        text.setText(accepted ? R.string.claim_accepted : R.string.claim_rejected);
        // The shared `select_cards_prompt` layout has an info line that this notice does not use.
        v.findViewById(R.id.select_cards_prompt_info).setVisibility(View.GONE);

        text = v.findViewById(R.id.select_cards_prompt_continue);
        text.setText(R.string.generic_ok);
        text.setVisibility(View.VISIBLE);
        text.setOnClickListener(dismissAction);

        return v;
    }
}
