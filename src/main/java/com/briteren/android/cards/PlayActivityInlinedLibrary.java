// AndroidX internals that R8 had inlined into PlayActivity; replaced there by one call each of the
// library's public API (Toolbar.setTitleMargin, FragmentManager.executePendingTransactions); kept out of the build, see README.
package com.briteren.android.cards;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.z;

/**
 * Zeroes four fields of the toolbar and calls requestLayout so that the view measures and lays
 * itself out again with them, then calls x(true) and E() on whatever n() returns.
 */
final class PlayActivityInlinedLibrary {

    public void onCreate(Bundle savedInstanceState) {
        toolbar.E = 0;
        toolbar.G = 0;
        toolbar.F = 0;
        toolbar.H = 0;
        toolbar.requestLayout();
            n().x(true);
            n().E();
    }
}
