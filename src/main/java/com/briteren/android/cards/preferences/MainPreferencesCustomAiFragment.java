package com.briteren.android.cards.preferences;

import com.briteren.android.soldanor.R;

/**
 * Screen for custom computer-player settings, loaded from its own XML.
 */
public class MainPreferencesCustomAiFragment extends androidx.preference.b_2
{
	@Override
	public final void s0(String rootKey)
	{
		t0(R.xml.main_preferences_custom_ai, rootKey);
	}
}
