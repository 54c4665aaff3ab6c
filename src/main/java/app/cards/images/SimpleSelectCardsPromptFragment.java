/*
 * Fragment that inflates a layout holding one TextView and fills it with the prompt string stored
 * in its arguments under ARG_PROMPT_STRING.
 */
package app.cards.images;

import logging.Logger;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.briteren.android.soldanor.R;

/**
 * Fragment that shows a simple prompt for selecting cards.
 */
public class SimpleSelectCardsPromptFragment extends Fragment {

    public static final Logger log = Logger.getLogger(SimpleSelectCardsPromptFragment.class);
    private static final String ARG_PROMPT_STRING = "ARG_PROMPT_STRING";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        log.g("onCreateView");
        // Inflated with attachToRoot false, because the fragment manager adds the returned view to
        // the container itself.
        View view = inflater.inflate(R.layout.simple_select_cards_prompt_fragment, container, false);
        TextView textView = view.findViewById(R.id.simple_select_cards_prompt_text_view);
        // Arguments must have been set with setArguments before the view is created; a null bundle
        // here would throw.
        Bundle arguments = getArguments();
        textView.setText(arguments.getString(ARG_PROMPT_STRING));
        return view;
    }
}
