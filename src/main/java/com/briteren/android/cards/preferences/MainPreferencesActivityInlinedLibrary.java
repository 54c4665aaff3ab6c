// AndroidX internals that R8 had inlined into MainPreferencesActivity; replaced there by one call each of the
// library's public API (addOnBackStackChangedListener, Preference.getExtras, addToBackStack); kept out of the build, see README.
package com.briteren.android.cards.preferences;

import androidx.fragment.app.y_2;
import java.util.ArrayList;

/**
 * Registers a BackStackTitleListener with the activity's fragment manager. When a preference is
 * picked, it prepares a fragment transaction on fragmentManager that uses the preference's extras
 * as arguments.
 */
final class MainPreferencesActivityInlinedLibrary {

    public void onCreate(Bundle savedInstanceState) {
		y_2 manager = n();
		// The listener is given the activity so that it can act on it when the back stack changes.
		BackStackTitleListener listener = new BackStackTitleListener(this);
		// The listener list is created on first use, before the listener is added to it.
		if (manager.l == null)
			manager.l = new ArrayList<>();
		manager.l.add(listener);
    }

    public final void d(androidx.preference.b_2 caller, Preference pref) {
		// Extras are created on first use, so args is never null and the Bundle stays with the
		// preference for later picks.
		if (pref.C == null)
			pref.C = new Bundle();
		final Bundle args = pref.C;
		androidx.fragment.app.a_2 f = new androidx.fragment.app.a_2(fragmentManager);
		// Adding to the back stack throws when the transaction disallows it. The entry lets back
		// return to the previous screen.
		if (!f.h)
			throw new IllegalStateException("This FragmentTransaction is not allowed to be added " +
					"to the back stack.");
		// These two field writes run only after the check above has passed.
		f.g = true;
		f.i = null;
    }
}
