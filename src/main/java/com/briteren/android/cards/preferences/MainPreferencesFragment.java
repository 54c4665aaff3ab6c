/*
 * Main settings screen built on the shared settings base, plus two nested plain screens for more
 * UI settings and for hand-sort settings. The main XML is chosen through overridable methods, so a
 * subclass can supply another resource while keeping the base class behaviour.
 */
package com.briteren.android.cards.preferences;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

import app.ui.CardsApplication;
import com.briteren.android.soldanor.R;

public class MainPreferencesFragment extends AbstractSettingsFragment
{
	@Override
	public final void onStop()
	{
		super.onStop();
		CardsApplication.cardsCore.getGameConfig();
	}

	@Override
	public final void onCreatePreferences(Bundle savedInstanceState, String rootKey)
	{
		setupPreferences(rootKey);
	}

	/** Loads the screen's XML; a subclass may pick another. */
	public void setupPreferences(String rootKey)
	{
		// Any subclass that overrides getPreferenceResourceId changes the screen loaded here
		// without overriding onCreatePreferences.
		setPreferencesFromResource(getPreferenceResourceId(), rootKey);
	}

	public int getPreferenceResourceId()
	{
		return R.xml.main_preferences;
	}

	/**
	 * The nested screens extend the library fragment directly, so they get neither the change
	 * listener nor the preset check of the base class.
	 */
	public static class MoreUiSettingsFragment extends PreferenceFragmentCompat
	{
		@Override
		public final void onCreatePreferences(Bundle savedInstanceState, String rootKey)
		{
			setPreferencesFromResource(R.xml.main_preferences_more_ui_settings, rootKey);
		}
	}

	public static class HandSortTypeSettingsFragment extends PreferenceFragmentCompat
	{
		@Override
		public final void onCreatePreferences(Bundle savedInstanceState, String rootKey)
		{
			setPreferencesFromResource(R.xml.main_preferences_hand_sort_type_settings, rootKey);
		}
	}
}
