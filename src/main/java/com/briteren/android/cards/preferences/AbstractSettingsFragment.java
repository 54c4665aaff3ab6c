/*
 * Base settings screen that stays in step with shared preferences. While resumed it listens for
 * changes, and on resume and after each change it refreshes which entries are visible and what
 * they hold. Each change also compares the game config with the presets of its deck type. When
 * none match, it switches the stored game type to a custom type and saves the config as a custom
 * rule. Dialog display goes to custom dialog fragments for four custom preference types and falls
 * back to the library dialogs for the rest.
 */
package com.briteren.android.cards.preferences;

import app.ui.CardsApplication;
import com.briteren.android.cards.AppPreferences;
import app.game.state.GameSettings;
import bridge.SoldanorRules;
import settings.ColorListPreferenceDialog;
import settings.ComputerLevelsPreferenceDialog;
import settings.ImageListPreferenceDialog;
import settings.PlayerNamesPreferenceDialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceDialogFragmentCompat;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;

public abstract class AbstractSettingsFragment extends PreferenceFragmentCompat
    implements SharedPreferences.OnSharedPreferenceChangeListener
{
	@Override
	public final void onPause()
	{
		// This removal pairs with the registration in onResume(); the two calls must stay balanced.
		getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		super.onPause();
	}

	@Override
	public final void onResume()
	{
	    super.onResume();
		// Changes made while paused fire no callback, so the refresh below catches up on them by
		// hand.
		getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

		Context context = requireContext();
		// Opens the file named by the package name plus "_preferences", which is the name
		// PreferenceManager uses for its default preferences.
		SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName() + "_preferences"
				, Context.MODE_PRIVATE);
		updatePreferences(sharedPreferences);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
	{
		// Visibility and values are refreshed before the preset check runs.
		updatePreferences(sharedPreferences);

		AppPreferences appPreferences = CardsApplication.cardsCore;
		SoldanorRules gameConfig = appPreferences.getGameConfig();
		// b stays true only when no preset of the current deck type accepts the current config.
		boolean b = true;
		// getPresets yields untyped objects, and each is cast to SoldanorRules. A preset with a
		// different deckType is skipped even when isSameGame would accept it.
		for (Object o : gameConfig.getPresets())
		{
			SoldanorRules gameSettings = (SoldanorRules) o;
			if (gameConfig.deckType == gameSettings.deckType && gameSettings.isSameGame(gameConfig))
			{
				b = false;
				break;
			}
		}
		// No preset matches the current settings: fall back to the custom game type
		if (b)
		{
			// The custom type is derived from the current game's type with index 0. It is written
			// both to the "gameType" preference and to the in-memory config, so the two agree
			// before the config is saved as a custom rule.
			SoldanorRules.GameType gameType = (SoldanorRules.GameType) GameSettings.CustomGameTypes.getCustomGameType(
					((SoldanorRules) appPreferences.game).gameType, 0);
			appPreferences.prefs.edit().putString("gameType", gameType.toString()).apply();
			gameConfig.gameType = gameType;
			appPreferences.saveCustomGameRule(AppPreferences.createCustomOption(gameConfig, 0, true));
		}
	}

	@Override
	public final void onDisplayPreferenceDialog(Preference preference)
	{
		// The host activity gets the first chance; a true result means it has already shown the
		// dialog itself.
		boolean b = getActivity() instanceof PreferenceFragmentCompat.OnPreferenceDisplayDialogCallback
					? ((PreferenceFragmentCompat.OnPreferenceDisplayDialogCallback) getActivity()).onPreferenceDisplayDialog(this, preference) : false;
		if (b)
			return;

		// A dialog already showing under this tag blocks a second one, for example after a quick
		// double tap.
		if (getParentFragmentManager().findFragmentByTag("DIALOG_FRAGMENT_TAG") != null)
			return;

		PreferenceDialogFragmentCompat f = null;
		String pref_key = preference.getKey();
		// Each custom type gets its own dialog, with the preference key stored under "key", the
		// argument PreferenceDialogFragmentCompat reads to find its preference.
		if (preference instanceof ImageListPreference)
		{
			f = new ImageListPreferenceDialog();
			Bundle args = new Bundle(1);
			args.putString("key", pref_key);
			f.setArguments(args);
		}
		else if (preference instanceof PlayerNamesDialogPreference)
		{
			f = new PlayerNamesPreferenceDialog();
			Bundle args = new Bundle(1);
			args.putString("key", pref_key);
			f.setArguments(args);
		}
		else if (preference instanceof ColorListPreference)
		{
			f = new ColorListPreferenceDialog();
			Bundle args = new Bundle(1);
			args.putString("key", pref_key);
			f.setArguments(args);
		}
		else if (preference instanceof PlayerComputerLevelsPreference)
		{
			f = new ComputerLevelsPreferenceDialog();
			Bundle args = new Bundle(1);
			args.putString("key", pref_key);
			f.setArguments(args);
		}

		// The target fragment is how the dialog reaches this screen's preferences. Types with no
		// custom dialog fall through to the library's default dialogs.
		if (f != null)
		{
			f.setTargetFragment(this, 0);
			f.show(getParentFragmentManager(), "DIALOG_FRAGMENT_TAG");
		}
		else
			super.onDisplayPreferenceDialog(preference);
	}

	/**
	 * Each block first checks that its preferences exist, because a subclass may load XML that
	 * lacks any of these keys.
	 */
	public void updatePreferences(SharedPreferences sharedPreferences)
	{
		AppPreferences appPreferences = CardsApplication.cardsCore;

		Preference handsToGameOverPreference = findPreference("handsToGameOver");
		Preference pointsToGameOverPreference = findPreference("pointsToGameOver");
		if (handsToGameOverPreference != null && pointsToGameOverPreference != null)
		{
			// A missing "gameOverChoice" defaults to NUMBER_OF_POINTS; valueOf throws on a stored
			// string that is not an EndCondition name.
			GameSettings.EndCondition endCondition = GameSettings.EndCondition.valueOf(sharedPreferences.getString(
					"gameOverChoice",
					GameSettings.EndCondition.NUMBER_OF_POINTS.toString()));

			// Exactly one limit is shown: the points limit for NUMBER_OF_POINTS, and the hands
			// limit for any other condition.
			if (endCondition == GameSettings.EndCondition.NUMBER_OF_POINTS)
			{
				handsToGameOverPreference.setVisible(false);
				pointsToGameOverPreference.setVisible(true);
			}
			else
			{
				handsToGameOverPreference.setVisible(true);
				pointsToGameOverPreference.setVisible(false);
			}
		}

		// The picture picker stores the window background while this screen is paused.
		ColorListPreference windowBackgroundPreference = findPreference("windowBackground");
		// When the key is absent, the preference's own value is used as the default, so the
		// preference is left unchanged.
		if (windowBackgroundPreference != null)
			windowBackgroundPreference.setValue(sharedPreferences.getString("windowBackground", windowBackgroundPreference.getValue()));

		Preference adChoicePreference = findPreference("adChoice");
		if (adChoicePreference != null)
		{
			// removePreference drops the entry from the group, so later refreshes find null and
			// skip this block.
			PreferenceGroup briteRenCategory = (PreferenceGroup) findPreference("briteRen");
			if (briteRenCategory != null)
			{
				if (appPreferences.isAdsRemoved())
					briteRenCategory.removePreference(adChoicePreference);
			}
		}

		// Same guard as above: once removed, the entry is not found again and the block is
		// skipped.
		Preference adConsentPreference = findPreference("adConsentKey");
		if (adConsentPreference != null)
		{
			PreferenceGroup briteRenCategory = (PreferenceGroup) findPreference("briteRen");
			if (briteRenCategory != null)
			{
				// The consent entry is removed when ads are removed or when no consent form is
				// available.
				if (appPreferences.isAdsRemoved()
						|| !CardsApplication.instance.adConsentHelper.consentInformation.isConsentFormAvailable())
					briteRenCategory.removePreference(adConsentPreference);
			}
		}
	}

}
