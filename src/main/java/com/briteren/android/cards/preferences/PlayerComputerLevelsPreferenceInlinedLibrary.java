// AndroidX Preference internals that R8 had inlined into PlayerComputerLevelsPreference; replaced there by one call each of the
// library's public API (setSummaryProvider); kept out of the build, see README.
package com.briteren.android.cards.preferences;

import summary.ComputerLevelsSummaryProvider;

/**
 * Builds a ComputerLevelsSummaryProvider for this preference, stores it in Z and calls l(). The
 * color list preference installs its summary provider with the same two steps.
 */
final class PlayerComputerLevelsPreferenceInlinedLibrary {

    public PlayerComputerLevelsPreference(Context context, AttributeSet attrs) {
        ComputerLevelsSummaryProvider listener = new ComputerLevelsSummaryProvider(this);
        Z = listener;
        l();
    }
}
