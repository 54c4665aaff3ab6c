/*
 * Shows the custom AI settings by inflating their preference XML at the root key the framework
 * passes in.
 */
package com.briteren.android.cards.preferences;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

import com.briteren.android.soldanor.R;

public class MainPreferencesCustomAiFragment extends PreferenceFragmentCompat
{
	@Override
	public final void onCreatePreferences(Bundle savedInstanceState, String rootKey)
	{
		setPreferencesFromResource(R.xml.main_preferences_custom_ai, rootKey);
	}
}
