package app.ui;

import android.view.View;

public final class DismissClickListener2 implements View.OnClickListener {
    public final DismissibleFragment fragment;

    public DismissClickListener2(DismissibleFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Removes the fragment through its G. No listener is notified, unlike the claim and pass
     * prompts.
     */
    @Override public void onClick(View v) {
        androidx.fragment.app.o_2 fragment =
            this.fragment;
        androidx.fragment.app.y_2 fm = fragment.G;
        androidx.fragment.app.a_2 ft = new androidx.fragment.app.a_2(fm);
        ft.l(fragment);
        ft.g();
    }
}
