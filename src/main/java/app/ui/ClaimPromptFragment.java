/*
 * Asks the player to accept or reject a claim and reports the choice to the parent fragment. The
 * claimant's name comes from the `ARG_NAME` argument. The accept and reject buttons both go
 * through `dismissWithResult`, passing true and false.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briteren.android.soldanor.R;

import app.cards.images.Action;

public class ClaimPromptFragment extends androidx.fragment.app.Fragment {

    public interface ClaimResultListener {
        void onResult(boolean result);
    }

    /**
     * Acts only while the fragment is attached to an activity and nested in a parent fragment;
     * otherwise nothing is removed and no result is sent. The parent must implement
     * `ClaimResultListener`, or the cast throws ClassCastException.
     */
    public static void dismissWithResult(ClaimPromptFragment fragment, boolean result) {
        if (fragment.getActivity() != null && fragment.getParentFragment() != null) {
            androidx.fragment.app.FragmentManager fm = fragment.getParentFragmentManager();
            androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
            ft.remove(fragment);
            ft.commit();

            ClaimResultListener callback =
                    (ClaimResultListener) fragment.getParentFragment();
            callback.onResult(result);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.claim_prompt, container, false);

        // The arguments must be set and hold `ARG_NAME`; a fragment built without arguments throws
        // NullPointerException here.
        String s = getResources().getString(R.string.claim_claims, getArguments().getString("ARG_NAME"));
        TextView text = v.findViewById(R.id.claim_prompt_title);
        text.setText(s);

        View btn = v.findViewById(R.id.claim_prompt_accept);
        btn.setOnClickListener(
                new Action() {
                    @Override
                    public void perform() {
                        dismissWithResult(ClaimPromptFragment.this, true);
                    }
                });
        btn = v.findViewById(R.id.claim_prompt_reject);
        btn.setOnClickListener(
                new Action() {
                    @Override
                    public void perform() {
                        dismissWithResult(ClaimPromptFragment.this, false);
                    }
                });

        return v;
    }
}
