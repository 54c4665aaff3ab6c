package com.briteren.android.cards.preferences;

import app.ui.CardsApplication;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.briteren.android.soldanor.R;

import settings.BackStackTitleListener;

/**
 * Hosts the preference fragments and swaps nested screens in as back-stack entries.
 */
public class MainPreferencesActivity extends AppCompatActivity
        implements PreferenceFragmentCompat.OnPreferenceStartFragmentCallback
{
	public static final int DEFAULT_INT = 0;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Only on first creation: after recreation the fragment manager restores the fragment, and
		// the title comes from saved state.
		if (savedInstanceState == null)
		{
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction f = fragmentManager.beginTransaction();
			f.replace(android.R.id.content
					, CardsApplication.instance.createPreferencesFragment(), null);
			f.commit();
			setTitle(R.string.preference_screen_title);
		}
		else
		{
			setTitle(savedInstanceState.getCharSequence("ARG_TITLE"));
		}
		FragmentManager manager = getSupportFragmentManager();
		BackStackTitleListener listener = new BackStackTitleListener(this);
		manager.addOnBackStackChangedListener(listener);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public final void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Save current activity title so we can set it again after a configuration change
		outState.putCharSequence("ARG_TITLE", getTitle());
	}

	@Override
	public final boolean onSupportNavigateUp()
	{
		// When a back-stack entry was popped the activity stays open; otherwise Up closes it.
		if (getSupportFragmentManager().popBackStackImmediate())
			return true;
		finish();
		return true;
	}

	@Override
	public final boolean onPreferenceStartFragment(PreferenceFragmentCompat caller, Preference pref)
	{
		// Instantiate the new Fragment
		final Bundle args = pref.getExtras();
		FragmentFactory factory = getSupportFragmentManager().getFragmentFactory();
		Fragment fragment = factory.instantiate(getClassLoader(), pref.getFragment());
		fragment.setArguments(args);
		fragment.setTargetFragment(caller, 0);

		// Replace the existing Fragment with the new Fragment
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction f = fragmentManager.beginTransaction();
		f.replace(android.R.id.content, fragment, null);
		// The back-stack entry lets back return to the previous screen.
		f.addToBackStack(null);
		f.commit();
		setTitle(pref.getTitle());
		return true;
	}
}
