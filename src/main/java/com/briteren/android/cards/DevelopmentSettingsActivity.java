/*
 * Shows the development preference screen as a fragment that fills the activity's content view,
 * with an up button that just finishes the activity.
 */
package com.briteren.android.cards;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceFragmentCompat;

import com.briteren.android.soldanor.R;

/**
 * Experimental settings, opened from the main screen's hidden dialog: the settings the game reads
 * that no other screen offers.
 */
public class DevelopmentSettingsActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTitle(R.string.development_settings_title);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Only on first creation: after recreation the fragment manager restores the fragment
        // itself, and replacing it again would discard its restored state.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new DevelopmentSettingsFragment(), null)
                    .commit();
    }

    @Override
    public boolean onSupportNavigateUp()
    {
        // Finishing returns to whichever screen started this one; returning true marks the up
        // action as handled.
        finish();
        return true;
    }

    public static class DevelopmentSettingsFragment extends PreferenceFragmentCompat
    {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey)
        {
            // The fragment stores these preferences in the default shared preferences, where
            // AppPreferences reads them.
            setPreferencesFromResource(R.xml.development_preferences, rootKey);
        }
    }
}
