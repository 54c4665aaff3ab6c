/*
 * Supplies the bidding-aggressiveness version of the main preferences screen by returning its XML
 * resource id.
 */
package com.briteren.android.cards.preferences;

import com.briteren.android.soldanor.R;

public class WithBiddingAggressivenessMainPreferencesFragment extends MainPreferencesFragment {
    @Override
    public final int getPreferenceResourceId() {
        return R.xml.preferences_withbiddingagressiveness_main;
    }
}
