/*
 * Builds the card-selection prompt from its fragment arguments. The two text lines are always set,
 * while the info line and the confirm button are shown only when their resource ids are given. A
 * tap on the button is passed to the selection prompt of the parent fragment. The info and button
 * views and their ids are kept in public fields that are set while the view is created.
 */
package com.briteren.android.cards.layout;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.briteren.android.soldanor.R;

import app.cards.images.GameEventListener;

/**
 * The prompt shown while the player picks cards (to pass or to discard): two lines of text, a
 * line saying how many cards to pick, and the confirm button, which the selection prompt
 * controller shows once the count is right. The button confirms the parent's selection prompt.
 */
public class SelectCardsPromptFragment extends Fragment {

    /**
     * The resource id read from ARG_INFO, or -1 when that argument is absent; buttonResId does the
     * same for ARG_BUTTON.
     */
    public int infoResId = -1;
    public TextView infoView;
    public int buttonResId = -1;
    public TextView buttonView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.select_cards_prompt, container, false);
        // Arguments must be set before the view is created, since a null Bundle fails on the first
        // getInt below.
        Bundle args = getArguments();
        ((TextView) v.findViewById(R.id.select_cards_prompt_line_one)).setText(args.getInt("ARG_LINE1"));
        ((TextView) v.findViewById(R.id.select_cards_prompt_line_two)).setText(args.getInt("ARG_LINE2"));
        infoView = v.findViewById(R.id.select_cards_prompt_info);
        buttonView = v.findViewById(R.id.select_cards_prompt_continue);
        infoResId = args.getInt("ARG_INFO", -1);
        buttonResId = args.getInt("ARG_BUTTON", -1);
        // -1 leaves a line or the button hidden.
        if (infoResId != -1) {
            infoView.setText(infoResId);
            infoView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the view's space, so the rest of the prompt does
            // not shift when it appears.
            infoView.setVisibility(View.INVISIBLE);
        }
        if (buttonResId != -1) {
            buttonView.setText(buttonResId);
            buttonView.setVisibility(View.VISIBLE);
        } else {
            buttonView.setVisibility(View.INVISIBLE);
        }
        // The listener is set even while the button is hidden. The parent fragment must implement
        // GameEventListener, or the cast fails on the first tap.
        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((GameEventListener) getParentFragment()).getSelectionPrompt().confirm();
            }
        });
        return v;
    }
}
