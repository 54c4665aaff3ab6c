package com.briteren.android.cards.preferences;

import app.ui.CardsApplication;
import com.briteren.android.soldanor.R;

/**
 * Top-level settings screen. The nested classes load their sub-screens from separate XML files.
 */
public class MainPreferencesFragment extends AbstractSettingsFragment
{
	@Override
	public final void a0()
	{
		super.a0();
		// The returned config is discarded.
		CardsApplication.cardsCore.getGameConfig();
	}

	@Override
	public void s0(String rootKey)
	{
		t0(R.xml.main_preferences, rootKey);
	}

	public static class MoreUiSettingsFragment extends androidx.preference.b_2
	{
		@Override
		public final void s0(String rootKey)
		{
			t0(R.xml.main_preferences_more_ui_settings, rootKey);
		}
	}

	public static class HandSortTypeSettingsFragment extends androidx.preference.b_2
	{
		@Override
		public final void s0(String rootKey)
		{
			t0(R.xml.main_preferences_hand_sort_type_settings, rootKey);
		}
	}
}
