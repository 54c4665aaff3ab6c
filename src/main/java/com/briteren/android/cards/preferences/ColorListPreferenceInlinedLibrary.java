// AndroidX Preference internals that R8 had inlined into ColorListPreference; replaced there by one call each of the
// library's public API (setWidgetLayoutResource, setIconSpaceReserved, setSummaryProvider); kept out of the build, see README.
package com.briteren.android.cards.preferences;

import summary.ColorSummaryProvider;

/**
 * Sets T to the color widget layout and clears P, calling l() only when P was set. It then stores
 * a new ColorSummaryProvider for this preference and context in Z and calls l().
 */
final class ColorListPreferenceInlinedLibrary {

    public final void init(Context context, AttributeSet attrs) {
		T = R.layout.color_list_preference_widget;
		if (P)
		{
			P = false;
			l();
		}

		ColorSummaryProvider listener = new ColorSummaryProvider(this, context);
		Z = listener;
		l();
    }
}
