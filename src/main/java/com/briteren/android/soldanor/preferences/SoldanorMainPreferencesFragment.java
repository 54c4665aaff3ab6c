/*
 * Builds the main settings screen from one of two preference XML resources, chosen by the scoring
 * style stored in the shared SoldanorSettings instance. setupPreferences reads that style when the
 * screen is built. When the preference named "scoringStyleType" changes, the change handler swaps
 * in a new instance of this fragment, whose own setupPreferences then picks the resource again.
 * updatePreferences only delegates to the parent.
 */
package com.briteren.android.soldanor.preferences;

import android.content.SharedPreferences;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.soldanor.play.SoldanorSettings;

import com.briteren.android.cards.preferences.MainPreferencesFragment;
import com.briteren.android.soldanor.R;

public class SoldanorMainPreferencesFragment extends com.briteren.android.cards.preferences.MainPreferencesFragment {

    @Override
    public final void updatePreferences(SharedPreferences prefs) {
        super.updatePreferences(prefs);
    }

    @Override
    public final void setupPreferences(String rootKey) {
        int xml_id = R.xml.main_preferences_classic;
        // The classic layout is the default, so any style other than MODERN falls back to it.
        if (SoldanorSettings.getInstance().getScoringStyle() == SoldanorSettings.GameStyle.MODERN)
            xml_id = R.xml.main_preferences_modern;

        setPreferencesFromResource(xml_id, rootKey);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        super.onSharedPreferenceChanged(prefs, key);
        if (key.equals("scoringStyleType")) {
            // Reload the screen so the preference set for the new scoring style is shown.
            SoldanorMainPreferencesFragment frag = new SoldanorMainPreferencesFragment();
            FragmentManager fragMan = requireActivity().getSupportFragmentManager();
            FragmentTransaction fragTransaction = fragMan.beginTransaction();
            // Replacing the contents of the activity's content container removes this instance and
            // shows the fresh one.
            fragTransaction.replace(android.R.id.content, frag, null);
            fragTransaction.commit();
        }
    }
}
