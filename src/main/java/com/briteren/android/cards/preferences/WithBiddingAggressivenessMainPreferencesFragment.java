package com.briteren.android.cards.preferences;

public class WithBiddingAggressivenessMainPreferencesFragment extends MainPreferencesFragment {
    @Override
    public final int getPreferenceResourceId() {
        return R.xml.preferences_withbiddingagressiveness_main;
    }
}
