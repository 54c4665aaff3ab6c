/*
 * Hosts a fireworks animation driven by a `CardDealAnimator`, which is rebuilt on every resume and
 * torn down on pause.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briteren.android.soldanor.R;

import java.util.ArrayList;

public class FireworksFragment extends androidx.fragment.app.Fragment {

    public CardDealAnimator animator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        return inflater.inflate(R.layout.suit_fireworks_animation_fragment, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Relies on `onResume` having created `animator`. Flying views have their animations
        // stopped and are removed from the container only while `cardIndex` is positive. The count
        // is then lowered to balance the increment in `onResume`.
        if (animator.cardIndex > 0) {
            for (View view : (ArrayList<View>) animator.flyingViews) {
                view.clearAnimation();
                view.setVisibility(View.GONE);
                animator.container.removeView(view);
            }
            animator.flyingViews.clear();
        }

        animator.cardIndex--;
    }

    @Override
    public void onResume() {
        super.onResume();

        // start the animation
        ViewGroup v = (ViewGroup) getView();
        long duration = getArguments().getLong("ARG_DURATION");
        animator = new CardDealAnimator(v, duration);
        animator.cardIndex++;
        animator.flyingViews = new ArrayList<>();
        // Posting defers `start` until after `onResume` returns.
        v.post(
                animator::start);
    }
}
