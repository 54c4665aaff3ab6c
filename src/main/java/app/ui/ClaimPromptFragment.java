package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briteren.android.soldanor.R;

import app.cards.images.Action;

public class ClaimPromptFragment extends androidx.fragment.app.o_2 {

    /**
     * J must implement this when the fragment is shown, or dismissWithResult's cast throws.
     */
    public interface ClaimResultListener {
        void onResult(boolean result);
    }

    /**
     * Does nothing unless A() and J are both non-null. The removal transaction is built and g()
     * called before the listener hears the result.
     */
    public static void dismissWithResult(ClaimPromptFragment fragment, boolean result) {
        if (fragment.A() != null && fragment.J != null) {
            androidx.fragment.app.y_2 fm = fragment.G;
            androidx.fragment.app.a_2 ft = new androidx.fragment.app.a_2(fm);
            ft.l(fragment);
            ft.g();

            ClaimResultListener callback =
                    (ClaimResultListener) fragment.J;
            callback.onResult(result);
        }
    }

    @Override
    public View P(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.claim_prompt, container, false);

        // The ARG_NAME argument fills the claim_claims format string.
        String s = G().getString(R.string.claim_claims, u.getString("ARG_NAME"));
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
