package com.briteren.android.cards.preferences;

import app.ui.CardsApplication;

import android.os.Bundle;

import androidx.fragment.app.o_2;
import androidx.fragment.app.u_2;
import androidx.fragment.app.y_2;
import androidx.fragment.app.z;
import androidx.preference.Preference;

import com.briteren.android.soldanor.R;

import settings.BackStackTitleListener;

import java.util.ArrayList;

/**
 * Hosts the preference fragments and swaps nested screens in as back-stack entries.
 */
public class MainPreferencesActivity extends e.d
        implements androidx.preference.b_2.e_2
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
			z fragmentManager = n();
			fragmentManager.getClass();
			androidx.fragment.app.a_2 f = new androidx.fragment.app.a_2(fragmentManager);
			f.d(android.R.id.content
					, CardsApplication.instance.createPreferencesFragment(), null);
			f.f();
			setTitle(R.string.preference_screen_title);
		}
		else
		{
			setTitle(savedInstanceState.getCharSequence("ARG_TITLE"));
		}
		y_2 manager = n();
		BackStackTitleListener listener = new BackStackTitleListener(this);
		// The listener list is created on first use, before the listener is added to it.
		if (manager.l == null)
			manager.l = new ArrayList<>();
		manager.l.add(listener);
		t().m(true);
	}

	@Override
	public final void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Save current activity title so we can set it again after a configuration change
		outState.putCharSequence("ARG_TITLE", getTitle());
	}

	@Override
	public final boolean u()
	{
		// When O() reports true the activity stays open; otherwise Up closes it.
		if (n().O())
			return true;
		finish();
		return true;
	}

	@Override
	public final void d(androidx.preference.b_2 caller, Preference pref)
	{
		// Instantiate the new Fragment
		if (pref.C == null)
			pref.C = new Bundle();
		final Bundle args = pref.C;
		u_2 factory = n().G();
		getClassLoader();
		o_2 fragment = factory.a(pref.B);
		fragment.q0(args);
		fragment.r0(caller);

		// Replace the existing Fragment with the new Fragment
		z fragmentManager = n();
		fragmentManager.getClass();
		androidx.fragment.app.a_2 f = new androidx.fragment.app.a_2(fragmentManager);
		f.d(android.R.id.content, fragment, null);
		// Adding to the back stack throws when the transaction disallows it. The entry lets back
		// return to the previous screen.
		if (!f.h)
			throw new IllegalStateException("This FragmentTransaction is not allowed to be added " +
					"to the back stack.");
		f.g = true;
		f.i = null;
		f.f();
		setTitle(pref.j());
	}
}
