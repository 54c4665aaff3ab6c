package com.briteren.android.cards.preferences;

import app.ui.CardsApplication;
import com.briteren.android.cards.AppPreferences;
import app.game.state.GameSettings;
import app.soldanor.play.SoldanorSettings;
import prefs.BasePreferences;
import settings.ColorListPreferenceDialog;
import settings.ComputerLevelsPreferenceDialog;
import settings.ImageListPreferenceDialog;
import settings.PlayerNamesPreferenceDialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;

/**
 * Base class for settings screens. It keeps dependent preferences in step with stored values and
 * opens custom dialogs for this package's preference types.
 */
public abstract class AbstractSettingsFragment extends androidx.preference.b_2
    implements SharedPreferences.OnSharedPreferenceChangeListener
{
	@Override
	public final void V()
	{
		// This removal pairs with the registration in X(); the two calls must stay balanced.
		j0.b().unregisterOnSharedPreferenceChangeListener(this);
		S = true;
	}

	@Override
	public final void X()
	{
	    S = true;
		j0.b().registerOnSharedPreferenceChangeListener(this);

		Context context = C();
		// Reads the package's default preferences file ("<package>_preferences"), so the screen is
		// refreshed when it is shown and not only on the next change.
		SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName() + "_preferences"
				, Context.MODE_PRIVATE);
		updatePreferences(sharedPreferences);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
	{
		// Every change, whatever its key, reruns the full refresh and the preset check below.
		updatePreferences(sharedPreferences);

		AppPreferences appPreferences = CardsApplication.cardsCore;
		SoldanorSettings gameConfig = appPreferences.getGameConfig();
		// b stays true only when no custom game type with the current variant accepts the current
		// config.
		boolean b = true;
		for (Object o : gameConfig.getCustomGameTypes())
		{
			GameSettings gameSettings = (GameSettings) o;
			if (gameConfig.getVariant() == gameSettings.getVariant() && gameSettings.canAct(gameConfig))
			{
				b = false;
				break;
			}
		}
		// No preset matches the current settings: fall back to the custom game type
		if (b)
		{
			// The stored string, the in-memory config and the saved custom option are all updated
			// together so that they agree.
			GameSettings.GameType gameType = GameSettings.GameType.getCustomGameType(
					((SoldanorSettings) appPreferences.currentSettings).gameType, 0);
			((BasePreferences) appPreferences).sharedPreferences.edit().putString("gameType", gameType.toString()).apply();
			gameConfig.gameType = (SoldanorSettings.SoldanorGameType) gameType;
			appPreferences.saveCustomOption(AppPreferences.createCustomOption(gameConfig, 0, true));
		}
	}

	@Override
	public final void s(Preference preference)
	{
		// When the host handles the display itself, nothing more is done here.
		boolean b = A() instanceof androidx.preference.b_2.d
					? ((androidx.preference.b_2.d) A()).a() : false;
		if (b)
			return;

		// While a dialog is already showing under this tag a second one is not opened, for example
		// on a double tap.
		if (G.D("DIALOG_FRAGMENT_TAG") != null)
			return;

		androidx.preference.a_2 f = null;
		String pref_key = preference.z;
		if (preference instanceof ImageListPreference)
		{
			f = new ImageListPreferenceDialog();
			// Each dialog gets the preference key under "key"; a capacity of 1 fits that single
			// entry.
			Bundle args = new Bundle(1);
			args.putString("key", pref_key);
			f.q0(args);
		}
		else if (preference instanceof PlayerNamesDialogPreference)
		{
			f = new PlayerNamesPreferenceDialog();
			Bundle args = new Bundle(1);
			args.putString("key", pref_key);
			f.q0(args);
		}
		else if (preference instanceof ColorListPreference)
		{
			f = new ColorListPreferenceDialog();
			Bundle args = new Bundle(1);
			args.putString("key", pref_key);
			f.q0(args);
		}
		else if (preference instanceof PlayerComputerLevelsPreference)
		{
			f = new ComputerLevelsPreferenceDialog();
			Bundle args = new Bundle(1);
			args.putString("key", pref_key);
			f.q0(args);
		}

		if (f != null)
		{
			// Preference types not matched above fall back to the default handling.
			f.r0(this);
			f.v0(G, "DIALOG_FRAGMENT_TAG");
		}
		else
			super.s(preference);
	}

	public void updatePreferences(SharedPreferences sharedPreferences)
	{
		AppPreferences appPreferences = CardsApplication.cardsCore;

		// Any of these lookups returns null when the loaded screen lacks that key, so each block
		// checks before use.
		Preference creditsPreference = b("credits");
		if (creditsPreference != null)
		{
			Spanned summary = Html.fromHtml("<b>Patched by:&nbsp;</b><font color=\"#FF9300\">examplehandle</font> \ud83d\udc7b");
			if (!TextUtils.equals(creditsPreference.v, summary))
				creditsPreference.v = summary;
		}

		Preference handsToGameOverPreference = b("handsToGameOver");
		Preference pointsToGameOverPreference = b("pointsToGameOver");
		if (handsToGameOverPreference != null && pointsToGameOverPreference != null)
		{
			// A missing value defaults to NUMBER_OF_POINTS. A stored string that is not an
			// EndCondition name makes valueOf throw IllegalArgumentException.
			GameSettings.EndCondition endCondition = GameSettings.EndCondition.valueOf(sharedPreferences.getString(
					"gameOverChoice",
					GameSettings.EndCondition.NUMBER_OF_POINTS.toString()));

			// Exactly one of the two game-over preferences gets true: points when ending by
			// points, hands otherwise.
			if (endCondition == GameSettings.EndCondition.NUMBER_OF_POINTS)
			{
				handsToGameOverPreference.E(false);
				pointsToGameOverPreference.E(true);
			}
			else
			{
				handsToGameOverPreference.E(true);
				pointsToGameOverPreference.E(false);
			}
		}

		Preference adChoicePreference = b("adChoice");
		if (adChoicePreference != null)
		{
			PreferenceGroup briteRenCategory = (PreferenceGroup) b("briteRen");
			if (briteRenCategory != null)
			{
				if (appPreferences.isAdsRemoved())
					briteRenCategory.M(adChoicePreference);
			}
		}

		Preference adConsentPreference = b("adConsentKey");
		if (adConsentPreference != null)
		{
			PreferenceGroup briteRenCategory = (PreferenceGroup) b("briteRen");
			if (briteRenCategory != null)
			{
				// The consent entry is removed when ads are removed or when the consent reference
				// holds nothing.
				if (appPreferences.isAdsRemoved()
						|| CardsApplication.instance.adConsentHelper.consentInformation.c.b.get() == null)
					briteRenCategory.M(adConsentPreference);
			}
		}
	}

}
