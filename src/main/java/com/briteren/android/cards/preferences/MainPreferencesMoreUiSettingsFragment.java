/*
 * Shows a settings screen built entirely from an XML preference resource, adding no behaviour of
 * its own.
 */
package com.briteren.android.cards.preferences;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

import com.briteren.android.soldanor.R;

public class MainPreferencesMoreUiSettingsFragment extends PreferenceFragmentCompat
{

    @Override
    public void onCreatePreferences(Bundle bundle, String rootKey)
    {
        // A non-null rootKey opens the nested preference screen with that key instead of the
        // resource's top level.
        setPreferencesFromResource(R.xml.main_preferences_more_ui_settings, rootKey);
    }
}
