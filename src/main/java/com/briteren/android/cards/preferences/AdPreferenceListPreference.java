/*
 * A list preference for ad choices. It drops the remove-ads purchase entry when Google Play
 * services is unavailable, and it turns a pick of that entry into a purchase flow instead of a
 * stored value.
 */
package com.briteren.android.cards.preferences;

import app.ui.CardsApplication;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.ListPreference;

import com.google.android.gms.common.GoogleApiAvailability;

public class AdPreferenceListPreference extends ListPreference
{
	public final Context context;

	public AdPreferenceListPreference(Context context, AttributeSet attributeSet)
	{
		super(context, attributeSet);
		this.context = context;
		hideRemoveAdsOption();
	}

	public AdPreferenceListPreference(Context context)
	{
		super(context);
		this.context = context;
		hideRemoveAdsOption();
	}

	public final void hideRemoveAdsOption()
	{
		// One summary provider is shared by every instance.
		setSummaryProvider(ListPreference.SimpleSummaryProvider.getInstance());

		// Without Google Play services the remove-ads purchase entry is dropped
		int availability = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(CardsApplication.appContext());
		// isGooglePlayServicesAvailable returns 0 (ConnectionResult.SUCCESS) when services are
		// usable; any other result removes the purchase entry.
		if (availability != 0)
		{
			int i = this.findIndexOfValue("PURCHASE_REMOVE_ADS");
			if (i != -1)
			{
				// Both arrays are rebuilt one element shorter by copying every index except i, so
				// entries and entry values stay paired. Example: with 3 options and i = 1, indices
				// 0 and 2 land at 0 and 1.
				CharSequence[] optionValues = this.getEntries();
				CharSequence[] optionLabels = this.getEntryValues();
				CharSequence[] tempOptionValues = new CharSequence[optionLabels.length - 1];
				CharSequence[] tempOptionLabels = new CharSequence[optionLabels.length - 1];
				for (int optionValuesIndex = 0, tempOptionsIndex = 0; optionValuesIndex < optionLabels.length; ++optionValuesIndex)
				{
					if (optionValuesIndex != i)
					{
						tempOptionValues[tempOptionsIndex] = optionValues[optionValuesIndex];
						tempOptionLabels[tempOptionsIndex++] = optionLabels[optionValuesIndex];
					}
				}
				this.setEntries(tempOptionValues);
				this.setEntryValues(tempOptionLabels);
			}
		}
	}

	@Override
	public final boolean callChangeListener(Object string)
	{
		// Picking the purchase option starts the purchase and returns false, so that value is
		// never persisted. Every other value is accepted without calling registered change
		// listeners.
		if ("PURCHASE_REMOVE_ADS".equals(string))
		{
			// Requires the constructor's context to be an Activity, or the cast throws.
			Activity activity = (Activity) context;
			CardsApplication.instance.services.purchaseRemoveAds(activity);

			return false;
		}
		return true;
	}
}
