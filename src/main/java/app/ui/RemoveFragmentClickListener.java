/*
 * Removes the fragment it was given from that fragment's parent fragment manager each time the
 * view is clicked.
 */
package app.ui;

import android.view.View;

public final class RemoveFragmentClickListener implements View.OnClickListener {
    public final androidx.fragment.app.Fragment fragment;

    public RemoveFragmentClickListener(androidx.fragment.app.Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Removes the fragment through its fragment manager. No listener is notified, unlike the claim and pass
     * prompts.
     */
    @Override public void onClick(View v) {
        androidx.fragment.app.Fragment fragment =
            this.fragment;
        androidx.fragment.app.FragmentManager fm = fragment.getParentFragmentManager();
        androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
        ft.remove(fragment);
        // commit schedules the removal rather than running it. getParentFragmentManager throws
        // IllegalStateException once the fragment is no longer attached to a manager.
        ft.commit();
    }
}
