/*
 * Holds the views of the win animation and removes them when the fragment pauses. `onCreate`
 * starts the state at INIT with an empty view list, and `onCreateView` looks up the container and
 * deck. `onPause` records an entry through ErrorSettings, then cancels. Cancelling clears the
 * views only if the state is ANIMATING, and then marks it CANCELLED.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briteren.android.soldanor.R;

import java.util.ArrayList;

import diagnostics.ErrorSettings;
import cards.RandomSource;
import bridge.cards.Card;

/**
 * A celebration animation that streams cards across the playing area.
 */
public class WinAnimationFragment extends androidx.fragment.app.Fragment {

    public static final RandomSource randomSource = RandomSource.getInstance();

    public ViewGroup container;

    public enum AnimationState {
        INIT, ANIMATING, CANCELLED, FINISHED
    }

    public ViewGroup deck;
    /**
     * Pausing in any state other than ANIMATING leaves the state and the views unchanged.
     */
    public AnimationState state;
    public ArrayList<View> animatedViews;
    public ArrayList<Card> spareViews;

    public WinAnimationFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        state = AnimationState.INIT;
        animatedViews = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.win_animation_fragment, container, false);
        // `this.` is needed because the parameter named `container` shadows the field.
        this.container = (ViewGroup) view.findViewById(R.id.win_animation_container);
        this.deck = (ViewGroup) view.findViewById(R.id.win_animation_deck);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        ErrorSettings.record("WinAnimationFragment", "onPause");

        cancelAnimation();
    }

    @Override
    public void onResume() {
        super.onResume();
        ErrorSettings.record("WinAnimationFragment", "onResume");
    }

    private void cancelAnimation() {
        // The state is recorded on every call, including when nothing is cancelled.
        ErrorSettings.record("WinAnimationFragment", "cancelAnimation, state:  " + state);

        if (state == AnimationState.ANIMATING) {
            clearViews();

            state = AnimationState.CANCELLED;
        }
    }

    public final void clearViews() {
        for (View view : animatedViews) {
            view.clearAnimation();
            container.removeView(view);
        }
        // Emptying the list makes a second call a no-op.
        animatedViews.clear();
    }
}
