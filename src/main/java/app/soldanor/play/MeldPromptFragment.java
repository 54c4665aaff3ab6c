/*
 * Shows every seat's melded cards and meld total in a four-panel prompt and removes itself when
 * tapped. newInstance packs a CardGrid as text and the point list into the arguments, then adds
 * the fragment to meld_display_fragment_container and commits. onCreate rebuilds both from those
 * arguments, and onCreateView walks Seat.values(), using each seat's ordinal to pick its hand, its
 * points and its two view ids. A tap only dismisses when the parent fragment implements
 * OnDismissListener: the parent is told first, then this fragment removes itself.
 */
package app.soldanor.play;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.cards.images.Action;

import bridge.cards.CardGrid;
import bridge.cards.CardList;
import bridge.cards.Seat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.briteren.android.cards.layout.HandLayout;
import com.briteren.android.soldanor.R;



import androidx.activity.CompatUtils;

import java.util.ArrayList;

/**
 * A prompt that shows each player's melded cards and points. Tapping it dismisses it.
 */
public class MeldPromptFragment extends Fragment {
    private static final String ARG_HANDS = "ARG_HANDS";
    private static final String ARG_POINTS = "ARG_POINTS";
    /**
     * Position i is used for the seat whose ordinal is i, as in titleViewIds, so both arrays must
     * follow Seat's constant order with one entry per seat.
     */
    public static final int[] handViewIds = new int[]{
            R.id.meld_prompt_north_hand,
            R.id.meld_prompt_east_hand,
            R.id.meld_prompt_south_hand,
            R.id.meld_prompt_west_hand};
    public static final int[] titleViewIds = new int[]{
            R.id.meld_prompt_north_title,
            R.id.meld_prompt_east_title,
            R.id.meld_prompt_south_title,
            R.id.meld_prompt_west_title};
    public CardGrid hands;
    /**
     * Raw list from the Bundle holding Integer meld totals, one per seat in ordinal order.
     */
    public ArrayList points;

    public interface OnDismissListener {

        /**
         * Called when the dialog is dismissed.
         */
        void dismiss();
    }

    /**
     * Nothing is returned; the fragment is attached here under the tag "e". hands.toString() must
     * give text that the CardGrid String constructor in onCreate can read back, and points is
     * copied, so later changes by the caller do not reach the arguments.
     */
    public static void newInstance(FragmentManager fragmentManager,
                                   CardGrid hands,
                                   ArrayList points) {

        Fragment fragment = new MeldPromptFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_HANDS, hands.toString());
        bundle.putIntegerArrayList(ARG_POINTS, new ArrayList<>(points));
        fragment.setArguments(bundle);

        FragmentTransaction transaction =
                fragmentManager.beginTransaction();
        transaction.add(R.id.meld_display_fragment_container, fragment, "e");
        transaction.commit();
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Load the hands and points
        hands = new CardGrid(getArguments().getString(ARG_HANDS));
        points = getArguments().getIntegerArrayList(ARG_POINTS);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.meld_prompt, container,
                false);

        // Lay out all four hands in the grid.
        for (Seat seat : Seat.values()) {
            CardList hand = hands.getHand(seat.ordinal());
            // The cast unboxes the stored Integer, so a missing or null entry for a seat fails
            // here.
            int meldTotal = (int) points.get(seat.ordinal());

            int i = seat.ordinal();
            int handId = handViewIds[i];
            int titleId = titleViewIds[i];

            HandLayout handLayout = view.findViewById(handId);
            handLayout.setCards(hand.getCards());

            String pointString = CompatUtils.roundToTensString(meldTotal);
            // Each title joins the seat's player name with the rounded meld total through the
            // meld_prompt_hand_title format string.
            String seatString = SoldanorSettings.getInstance().getPlayerName(seat);
            TextView textView = view.findViewById(titleId);
            textView.setText(view.getContext().getString(
                    R.string.meld_prompt_hand_title, seatString, pointString));
        }

        // Set up to dismiss when the user taps the prompt if the parent fragment
        // is an OnDismissListener.
        if (getParentFragment() instanceof OnDismissListener) {
            // Without such a parent no click listener is set, and taps on the prompt do nothing.
            view.setOnClickListener(new Action() {
                @Override
                public final void perform() {
                    // A tap that arrives after the fragment has left its activity is ignored.
                    if (getActivity() != null) {
                        OnDismissListener dismissListener =
                                (OnDismissListener) getParentFragment();
                        if (dismissListener != null) {
                            dismissListener.dismiss();

                            // The parent hears about the dismissal before the removal is
                            // committed, so it runs while this fragment is still attached.
                            FragmentManager fragmentManager = getParentFragmentManager();
                            if (fragmentManager != null) {
                                FragmentTransaction transaction =
                                        fragmentManager.beginTransaction();
                                transaction.remove(MeldPromptFragment.this);
                                transaction.commit();
                            } else {
                                // With no fragment manager the prompt is not removed; the problem
                                // is only recorded to Crashlytics as a non-fatal exception.
                                NullPointerException exception =
                                        new NullPointerException("fragment manager is null");
                                FirebaseCrashlytics.getInstance().recordException(exception);
                            }
                        }
                    }
                }
            });
        }

        return view;
    }
}
