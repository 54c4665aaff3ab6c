/*
 * A preference row that, when tapped, opens the ad privacy-options form through the application's
 * consent helper, passing the hosting activity and a new listener.
 */
package com.briteren.android.cards.preferences;

import app.ui.CardsApplication;
import settings.PrivacyOptionsListener;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;

public class AdConsentPreference extends Preference
{
    public AdConsentPreference(Context context) {
        super(context);
    }

    public AdConsentPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdConsentPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void onClick()
    {
        // The cast requires the preference's context to be an Activity; any other context throws
        // ClassCastException.
        Activity activity = (Activity) getContext();
        CardsApplication.instance.adConsentHelper.showPrivacyOptionsForm(activity
                , new PrivacyOptionsListener());
    }
}
