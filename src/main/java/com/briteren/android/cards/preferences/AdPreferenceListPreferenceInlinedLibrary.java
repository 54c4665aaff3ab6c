// AndroidX Preference internals that R8 had inlined into AdPreferenceListPreference; replaced there by one call each of the
// library's public API (setSummaryProvider, SimpleSummaryProvider.getInstance); kept out of the build, see README.
package com.briteren.android.cards.preferences;

import androidx.preference.ListPreference;

/**
 * Points the preference's Z at the one shared ListPreference.b_2 instance, creating that instance
 * on first use, and then calls l().
 */
final class AdPreferenceListPreferenceInlinedLibrary {

    public final void hideRemoveAdsOption() {
		// One summary provider is created lazily and shared by every instance.
		if (ListPreference.b_2.p == null)
		{
			ListPreference.b_2.p = new ListPreference.b_2();
		}
		this.Z = ListPreference.b_2.p;
		l();
    }
}
