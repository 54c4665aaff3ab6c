/*
 * Tells the player that passed cards have arrived, reusing the `select_cards_prompt` layout with
 * fixed text and the info line hidden. Its continue button removes the fragment and then notifies
 * the parent, which must implement `PassDismissListener`.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briteren.android.soldanor.R;

import app.cards.images.Action;

public class PassReceivedFragment extends androidx.fragment.app.Fragment
{

    public interface PassDismissListener {
        void onDismissed();
    }

    public static final int defaultValue;
    static {
        defaultValue = 0;
    }

    public PassReceivedFragment() {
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
                        ft.remove(PassReceivedFragment.this);
                        // The removal is committed whether or not the parent check below passes;
                        // only the callback is skipped when there is no activity or parent.
                        ft.commit();

                        // With no activity or no parent fragment, the callback is skipped; a
                        // parent of any other type makes the cast throw ClassCastException.
                        if (getActivity() != null && getParentFragment() != null) {
                            PassDismissListener callback =
                                    (PassDismissListener) getParentFragment();
                            callback.onDismissed();
                        }
                    }
                };

        TextView text = v.findViewById(R.id.select_cards_prompt_line_one);
        text.setText(R.string.pass_received_dialog_line1);
        text = v.findViewById(R.id.select_cards_prompt_line_two);
        text.setText(R.string.pass_received_dialog_line2);
        v.findViewById(R.id.select_cards_prompt_info).setVisibility(View.GONE);

        View button = v.findViewById(R.id.select_cards_prompt_continue);
        // The continue button is shown explicitly here, so its visibility in the layout does not
        // matter.
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(dismissAction);

        return v;
    }
}
