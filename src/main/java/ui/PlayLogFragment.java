/*
 * Shows a read-only log of the current hand. create packs the contract's text, the deck type, the
 * tricks and the seat names into the fragment's arguments. onCreateView rebuilds the contract from
 * that text and writes one line per trick, naming each card with the seat that played it. faceName
 * turns each card into the name of the face it is drawn with. The OK button removes the fragment
 * through the parent's fragment manager.
 */
package ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.CompatUtils;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.briteren.android.soldanor.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.cards.images.CardFace;
import app.cards.images.CardImages;
import app.game.state.GameRules;
import app.soldanor.play.MeldPointTables;
import bridge.SoldanorRules;
import bridge.bid.BidChoiceAction;
import bridge.cards.Card;
import bridge.cards.TrickResult;

/**
 * The play log: the contract and the tricks of the hand so far, each with the cards in the order
 * played (from the leader) and the winner. OK closes it.
 */
public class PlayLogFragment extends Fragment {

    /**
     * The rules are cast to SoldanorRules, so any other GameRules fails here with a
     * ClassCastException. Both lists are copied into ArrayLists so the Bundle holds a Serializable
     * and a String list, and the trick objects must be serializable for the arguments to be saved.
     * A null contract is stored as a null string, which later hides the contract line.
     */
    public static PlayLogFragment create(GameRules rules, BidChoiceAction contract, ArrayList tricks,
                                         ArrayList names) {
        PlayLogFragment fragment = new PlayLogFragment();
        Bundle args = new Bundle();
        args.putString("ARG_CONTRACT", contract == null ? null : contract.toString());
        args.putBoolean("ARG_DOUBLE_DECK", ((SoldanorRules) rules).deckType == SoldanorRules.DeckType.DOUBLE);
        args.putSerializable("ARG_TRICKS", new ArrayList<>(tricks));
        args.putStringArrayList("ARG_NAMES", new ArrayList<String>(names));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.play_log_prompt, container, false);
        Bundle args = getArguments();
        List<String> names = args.getStringArrayList("ARG_NAMES");
        String contractText = args.getString("ARG_CONTRACT");
        TextView contractView = v.findViewById(R.id.play_log_contract);
        if (contractText != null) {
            BidChoiceAction contract = new BidChoiceAction(contractText);
            // Names are indexed by the declarer's ordinal, so they must be in seat order. A
            // missing declarer or trump suit leaves that part of the text empty rather than
            // failing.
            String declarer = contract.declarer == null ? "" : names.get(contract.declarer.ordinal());
            String trump = contract.trumpSuit == null ? "" : " " + contract.trumpSuit;
            contractView.setText(getString(R.string.play_log_contract_format,
                    declarer + " " + CompatUtils.roundToTensString(contract.bidPoints) + trump));
        } else {
            contractView.setVisibility(View.GONE);
        }

        Map<Card, CardFace> faces = args.getBoolean("ARG_DOUBLE_DECK") ? MeldPointTables.secondaryCardArt
                : MeldPointTables.primaryCardArt;
        StringBuilder text = new StringBuilder();
        List tricks = (List) args.getSerializable("ARG_TRICKS");
        // Each line is numbered by the trick's index i, not by a count of shown lines, so skipped
        // empty tricks leave gaps: if the third trick is empty, the lines read 1, 2, 4.
        for (int i = 0; i < tricks.size(); i++) {
            TrickResult trick = (TrickResult) tricks.get(i);
            if (trick.size() == 0) {
                continue;
            }
            StringBuilder cards = new StringBuilder();
            for (int j = 0; j < trick.size(); j++) {
                Card card = trick.get(j);
                // Cards are stored starting from the leader, so card j belongs to seat (leader +
                // j) mod 4. With leader 3, the second card (j = 1) is seat 0's.
                int seat = (trick.getLeader() + j) % 4;
                cards.append(names.get(seat)).append(' ').append(faceName(card, faces)).append("  ");
            }
            text.append(getString(R.string.play_log_trick_format, i + 1, cards.toString().trim()));
            // Only a finished trick with a known winner offset gets a winner. The offset is used
            // directly as an index into names.
            if (trick.isFinished() && trick.getWinnerOffset() != null) {
                text.append(" - ").append(getString(R.string.play_log_trick_winner_format,
                        names.get(trick.getWinnerOffset())));
            }
            text.append('\n');
        }
        ((TextView) v.findViewById(R.id.play_log_tricks)).setText(text.toString());

        v.findViewById(R.id.play_log_ok).setOnClickListener(view -> {
            FragmentTransaction ft = getParentFragmentManager().beginTransaction();
            ft.remove(PlayLogFragment.this);
            ft.commit();
        });
        return v;
    }

    /**
     * The card as its picture shows it, e.g. "10H" or "AS": the engine's rank code tells copies of
     * one face apart and is not what a player knows the card by.
     */
    static String faceName(Card card, Map<Card, CardFace> faces) {
        // Looks up the face the deck draws this card with, then searches CardImages.cardTypes for
        // a card with that same face. It returns that card's rank text plus the character at index
        // 1 of this card's own string. When no entry matches, it returns the card's own string.
        CardFace face = faces.get(card);
        for (Map.Entry<Card, CardFace> e : CardImages.cardTypes.entrySet()) {
            // Faces are compared by identity, so both tables must share the same CardFace objects.
            if (e.getValue() == face) {
                return e.getKey().getRank().toPrettyString() + card.toString().charAt(1);
            }
        }
        return card.toString();
    }
}
