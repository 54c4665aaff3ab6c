/*
 * A preference row that, when tapped, passes an editor for the "RateUsManager" preferences file to
 * RatePreferences.setDontShowAgain and then opens the store page through RateUsLauncher.
 */
package com.briteren.android.cards.preferences;

import app.ui.RatePreferences;
import app.ui.RateUsLauncher;
import logging.Logger;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;

public class RateUsPreference extends Preference
{
	public RateUsPreference(Context context)
	{
		super(context);
	}

	public RateUsPreference(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public RateUsPreference(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	@Override
	public final void onClick()
	{
		Logger log = RatePreferences.log;
		Context context = getContext();
		// The editor goes to setDontShowAgain before the store opens, so the flag is handled
		// before the app leaves the foreground.
		RatePreferences.setDontShowAgain(context.getSharedPreferences("RateUsManager"
						, Context.MODE_PRIVATE)
				.edit());
		RateUsLauncher.openAppStore(context);
	}
}
