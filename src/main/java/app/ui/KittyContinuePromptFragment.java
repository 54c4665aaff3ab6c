/*
 * Shows a single continue button. A click removes this fragment through its parent fragment
 * manager. Then, if the fragment still has an activity and a parent fragment, it calls
 * continueCallback so the owner can move on.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.cards.images.Action;
import com.briteren.android.soldanor.R;

public class KittyContinuePromptFragment extends androidx.fragment.app.Fragment {
    public static final int DEFAULT_VALUE;
    /**
     * This class never assigns it, so it has to be set from outside before the button is clicked.
     */
    public ContinueCallback continueCallback;

    static {
        DEFAULT_VALUE = 0;
    }

    public interface ContinueCallback {
        void onContinue();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.sport_kitty_continue_prompt, container, false);

        View col = v.findViewById(R.id.continue_prompt_button);
        col.setOnClickListener(new Action() {
            @Override
            public final void perform() {
                KittyContinuePromptFragment fragment = KittyContinuePromptFragment.this;
                androidx.fragment.app.FragmentManager manager = fragment.getParentFragmentManager();
                // getClass() throws a NullPointerException here if the manager is null, before any
                // transaction starts.
                manager.getClass();
                androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
                transaction.remove(fragment);
                // commit is asynchronous, so the fragment can still be attached when the checks
                // below run.
                transaction.commit();
                if (fragment.getActivity() != null && fragment.getParentFragment() != null) {
                    fragment.continueCallback.onContinue();
                }
            }
        });
        return v;
    }
}
