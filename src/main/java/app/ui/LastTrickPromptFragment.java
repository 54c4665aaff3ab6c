/*
 * Lets the player step through the tricks passed in the arguments, starting at the last one.
 * onCreate reads the tricks, the north-seat flag and the player names. onCreateView wires tap
 * handling and hands the fragment and its view to the backward and forward button listeners.
 * bindTrick then draws the trick at trickIndex, its number, the navigation buttons that apply and
 * the winner line.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bridge.cards.TrickResult;
import com.briteren.android.cards.layout.TrickLayout;
import com.briteren.android.soldanor.R;

import java.util.ArrayList;
import java.util.List;

public class LastTrickPromptFragment extends androidx.fragment.app.Fragment {

    public static final int DEFAULT_INDEX;

    /**
     * ARG_TRICKS must hold at least one trick; an empty list makes trickIndex -1, and
     * tricks.get(-1) throws.
     */
    public List<TrickResult> tricks;
    public int trickIndex;
    public int lastIndex;
    public int trickCount;
    public ArrayList playerNames;
    public boolean playingFromNorth;

    static {
        DEFAULT_INDEX = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tricks = (List) getArguments().getSerializable("ARG_TRICKS");
        playingFromNorth = getArguments().getBoolean("ARG_PLAYING_FROM_NORTH_POSITION");
        // With 5 tricks, trickCount is 5 and trickIndex and lastIndex both start at 4, the last
        // trick.
        trickIndex = lastIndex = (trickCount = tricks.size()) - 1;
        playerNames = CardsApplication.cardsCore.getPlayerNames();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.last_trick_prompt, container, false);
        // Taps on the outer view go to FragmentClickListener. The inner container gets its own
        // listener, so taps on it are handled there and do not reach the outer view.
        view.setOnClickListener(new FragmentClickListener(0, this));
        view.findViewById(R.id.last_trick_prompt_container).setOnClickListener(new EmptyClickListener());
        view.findViewById(R.id.last_trick_prompt_backward_button)
                .setOnClickListener(new DecrementClickListener(this, view));
        view.findViewById(R.id.last_trick_prompt_forward_button)
                .setOnClickListener(new IncrementClickListener(this, view));
        boolean counterClockwise = getArguments().getBoolean("ARG_COUNTER_CLOCKWISE");
        TrickLayout trickLayout = (TrickLayout) view.findViewById(R.id.last_trick_prompt_trick);
        trickLayout.setCounterClockwise(counterClockwise);
        bindTrick(view);
        return view;
    }

    public final void bindTrick(View view) {
        TrickLayout trickLayout = (TrickLayout) view.findViewById(R.id.last_trick_prompt_trick);
        TrickResult trickResult = tricks.get(trickIndex);
        int seat = trickResult.getLeader();
        ArrayList cards = trickResult.copyCards();
        if (playingFromNorth) {
            // Seen from north, seats turn by two: leader 0 becomes 2, and leader 3 becomes (3+2)%4
            // = 1.
            seat = (seat + 2) % 4;
        }

        trickLayout.seatOffset = seat;
        // A null from copyCards is shown as an empty trick.
        trickLayout.cards = cards == null ? new ArrayList<>() : new ArrayList<>(cards);
        trickLayout.showToPlay = false;
        trickLayout.refreshCards();
        // The number shown is 1-based, so trickIndex 4 of 5 tricks reads as trick 5 of 5.
        String trickNumber = getResources().getString(R.string.last_trick_dialog_trick_number,
                new Object[]{trickIndex + 1, trickCount});
        ((TextView) view.findViewById(R.id.last_trick_prompt_trick_number)).setText(trickNumber);
        // A hidden end button keeps its space, so the layout does not shift.
        view.findViewById(R.id.last_trick_prompt_backward_button).setVisibility(trickIndex > 0 ? View.VISIBLE : View.INVISIBLE);
        // At index 0 only the forward button shows and at lastIndex only the backward button. With
        // a single trick both are hidden.
        view.findViewById(R.id.last_trick_prompt_forward_button).setVisibility(trickIndex < lastIndex ? View.VISIBLE : View.INVISIBLE);
        int winnerIndex = trickResult.getWinnerOffset();
        TextView winnerView = (TextView) view.findViewById(R.id.last_trick_prompt_winner);
        String winnerName = (String) playerNames.get(winnerIndex);
        // When the winner's name equals the localized "you" string, the win form of the message is
        // used instead of wins.
        int winsRes = winnerName.equals(getResources().getString(R.string.generic_you))
                ? R.string.last_trick_dialog_winner_win
                : R.string.last_trick_dialog_winner_wins;
        winnerView.setText(getResources().getString(winsRes, new Object[]{winnerName}));
    }
}
