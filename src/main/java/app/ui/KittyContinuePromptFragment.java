package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.cards.images.Action;
import app.play.KittyPromptHost;
import com.briteren.android.cards.layout.GameLayout;
import com.briteren.android.soldanor.R;

/**
 * A prompt with a single continue button. Clicking it removes this fragment, then makes an empty
 * move.
 */
public class KittyContinuePromptFragment extends androidx.fragment.app.o_2 {
    public static final int DEFAULT_VALUE;
    public ContinueCallback continueCallback;

    static {
        DEFAULT_VALUE = 0;
    }

    public interface ContinueCallback {
    }

    @Override
    public final View P(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.sport_kitty_continue_prompt, container, false);

        View col = v.findViewById(R.id.continue_prompt_button);
        col.setOnClickListener(new Action() {
            @Override
            public final void perform() {
                KittyContinuePromptFragment fragment = KittyContinuePromptFragment.this;
                androidx.fragment.app.y_2 manager = fragment.G;
                manager.getClass();
                androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(manager);
                // The removal is committed first. The move is made only when A() and J are both
                // non-null.
                transaction.l(fragment);
                transaction.g();
                if (fragment.A() != null && fragment.J != null) {
                    ((GameLayout) ((KittyPromptHost) fragment.continueCallback).gameLayout).makeEmptyMove();
                }
            }
        });
        return v;
    }
}
