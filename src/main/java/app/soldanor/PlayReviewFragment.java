/*
 * Builds the review in order: onCreate reads the hand's state from the fragment arguments and the
 * melds from the activity intent, onCreateView inflates the table and covers it with a touch pane,
 * and onViewCreated starts the review flow that the pane's taps drive. Each tap reads the movement
 * setting afresh, so a change takes effect on the next tap.
 */
package app.soldanor;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.briteren.android.cards.AppPreferences;
import com.briteren.android.soldanor.R;
import com.briteren.android.soldanor.SoldanorCardTableLayout;

import app.ui.CardsApplication;
import statemachine.PhaseMachine;

/**
 * The hand review screen: the played hand (ARGUMENT_PARCELABLE_PLAY_REVIEW_DATA) on a card table,
 * stepped forward by a tap on the right half of the table and back by a tap on the left half.
 * Play moves a card or a trick at a time, as the review movement setting says.
 */
public class PlayReviewFragment extends PlayHost {

    public GameState state;
    public PlayReviewFlow flow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments bundle this call throws NullPointerException; a bundle without the key
        // leaves state null when the flow is built.
        state = getArguments().getParcelable("ARGUMENT_PARCELABLE_PLAY_REVIEW_DATA");
        // The melds travel beside the review data, in the extras of the intent that opened it.
        playerMelds = (java.util.List) requireActivity().getIntent().getSerializableExtra("ARGUMENT_MELD_HANDS");
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.table_layout_double_row_hand, container, false);
        // A clear pane over the whole table takes the taps, also those on cards and on the meld
        // display, which would otherwise keep them.
        View pane = new View(inflater.getContext());
        ((ViewGroup) view).addView(pane, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Only ACTION_UP steps the review, so one tap moves once rather than on both press and
        // release; returning true for every event claims the down event, which Android needs
        // before it delivers the later up, and taps before flow exists are ignored.
        pane.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP && flow != null) {
                PhaseMachine.Transition transition = CardsApplication.cardsCore.getPlayReviewMovementType()
                        == AppPreferences.PlayReviewMovementType.BY_TRICK
                        ? PhaseMachine.Transition.BY_TRICK : PhaseMachine.Transition.BY_CARD;
                // The split is at half the pane's width: on a 1080-pixel pane a tap at x 539.9
                // goes back and one at 540 goes forward.
                if (event.getX() < v.getWidth() / 2f) {
                    flow.previous(transition);
                } else {
                    flow.next(transition);
                }
            }
            return true;
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created only here because getTableLayout calls getView, which is null until onCreateView
        // has returned; each new view gets a new flow.
        flow = new PlayReviewFlow(this, state);
        flow.start();
    }

    @Override
    public SoldanorCardTableLayout getTableLayout() {
        // Looked up on every call rather than kept; calling it before the view exists or after it
        // is destroyed throws NullPointerException.
        return (SoldanorCardTableLayout) getView().findViewById(R.id.table_layout);
    }
}
