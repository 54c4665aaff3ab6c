// AndroidX Preference internals that R8 had inlined into ImageListPreference; replaced there by one call each of the
// library's public API (setWidgetLayoutResource, setIconSpaceReserved); kept out of the build, see README.
package com.briteren.android.cards.preferences;


/**
 * Sets T to the image list widget layout and clears P, calling l() only when P was set, so an
 * already cleared flag causes no call.
 */
final class ImageListPreferenceInlinedLibrary {

    public final void init(Context context, AttributeSet attrs) {
        T = R.layout.image_list_preference_widget_layout;
        if (P)
        {
            P = false;
            l();
        }
    }
}
