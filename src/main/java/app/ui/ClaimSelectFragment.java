package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briteren.android.soldanor.R;

import app.cards.images.Action;

public class ClaimSelectFragment extends androidx.fragment.app.o_2 {

    public interface ClaimDismissListener {
        void onDismissed2();
    }

    public static final int defaultValue;
    static {
        defaultValue = 0;
    }

    /**
     * N overwrites this from the Bundle u, and a missing 'accepted' key reads as false.
     */
    public boolean accepted = true;

    public ClaimSelectFragment() {
    }

    @Override
    public void N(Bundle savedInstanceState) {
        super.N(savedInstanceState);

        Bundle info = u;
        accepted = info.getBoolean("accepted");
    }

    @Override
    public View P(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.select_cards_prompt, container, false);

        Action dismissAction =
                new Action() {
                    @Override
                    public void perform() {
                        // Removal always happens. The listener is told only when A() and J are
                        // non-null, and J must implement ClaimDismissListener or the cast throws.
                        androidx.fragment.app.y_2 fm = G;
                        androidx.fragment.app.a_2 ft = new androidx.fragment.app.a_2(fm);
                        ft.l(ClaimSelectFragment.this);
                        ft.g();

                        if (A() != null && J != null) {
                            ClaimDismissListener callback =
                                    (ClaimDismissListener) J;
                            callback.onDismissed2();
                        }
                    }
                };

        TextView text = v.findViewById(R.id.select_cards_prompt_line_one);
        text.setText(R.string.generic_claim);
        text = v.findViewById(R.id.select_cards_prompt_line_two);
        // Line two reports the outcome held in accepted.
        text.setText(accepted ? R.string.claim_accepted : R.string.claim_rejected);
        // The select_cards_prompt layout is shared with PassReceivedFragment: the info line is
        // hidden, and the continue text becomes OK and is made visible.
        v.findViewById(R.id.select_cards_prompt_info).setVisibility(View.GONE);

        text = v.findViewById(R.id.select_cards_prompt_continue);
        text.setText(R.string.generic_ok);
        text.setVisibility(View.VISIBLE);
        text.setOnClickListener(dismissAction);

        return v;
    }
}
