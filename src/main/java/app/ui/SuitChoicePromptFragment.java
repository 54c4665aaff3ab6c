/*
 * Asks the player to pick one of four suits. The title and the legal suits come from the fragment
 * arguments, the no-trump row is hidden, and all suit buttons share one click listener. Buttons
 * for suits outside the legal list stay visible but are disabled. BID_CHOICE_IDS maps button ids
 * to suits in both directions, so one table attaches the listeners by id and finds each suit's
 * button.
 */
package app.ui;

import logging.Logger;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bridge.cards.CardSuit;
import com.briteren.android.soldanor.R;

import com.google.common.collect.ImmutableBiMap;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class SuitChoicePromptFragment extends androidx.fragment.app.Fragment {
    public static final ImmutableBiMap<Integer, CardSuit> BID_CHOICE_IDS = ImmutableBiMap.of(R.id.bid_choice_clubs, CardSuit.CLUBS, R.id.bid_choice_diamonds, CardSuit.DIAMONDS, R.id.bid_choice_hearts, CardSuit.HEARTS, R.id.bid_choice_spades, CardSuit.SPADES);
    public static final Logger LOGGER = Logger.getLogger(SuitChoicePromptFragment.class);
    public static final String LEGAL_CHOICES_ARG;
    public static final String PROMPT_TITLE_ARG;

    /**
     * Never assigned in this class.
     */
    public BillingSignInCallback choiceListener;
    public List<CardSuit> legalSuits;

    /**
     * A single ActionClickListener built with this fragment serves all four suit buttons.
     */
    public final ActionClickListener onSuitClick = new ActionClickListener(1, this);

    static {
        LEGAL_CHOICES_ARG = "ARG_LEGAL_CHOICES";
        PROMPT_TITLE_ARG = "ARG_PROMPT_TITLE";
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LOGGER.g("onCreate");
        // ARG_LEGAL_CHOICES must be present, because onCreateView calls contains on this list for
        // every suit.
        this.legalSuits = (List) getArguments().getSerializable(LEGAL_CHOICES_ARG);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.suit_choice_prompt, container, false);
        String title = getArguments().getString(PROMPT_TITLE_ARG);
        TextView promptText = (TextView) view.findViewById(R.id.suit_choice_prompt);
        promptText.setText(title);

        // GONE removes the no-trump row from the layout entirely, unlike INVISIBLE, which keeps
        // its space.
        view.findViewById(R.id.bid_choice_notrump_row).setVisibility(View.GONE);
        ImmutableBiMap<Integer, CardSuit> suitIds = BID_CHOICE_IDS;
        Set<Integer> idSet = suitIds.keySet();
        Iterator iterator = idSet.iterator();
        while (iterator.hasNext()) {
            view.findViewById((Integer) iterator.next()).setOnClickListener(onSuitClick);
        }

        for (CardSuit suit : CardSuit.SUITS_WITHOUT_JOKERS) {
            // Each suit in SUITS_WITHOUT_JOKERS needs an entry in BID_CHOICE_IDS. Otherwise a null
            // id is unboxed here and throws.
            int bidButton = (Integer) suitIds.inverse().get(suit);
            boolean legal = legalSuits.contains(suit);

            // An empty legal list disables all four buttons.
            view.findViewById(bidButton).setEnabled(legal);
        }
        return view;
    }
}
