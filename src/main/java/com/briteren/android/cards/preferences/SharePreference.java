/*
 * A preference row for sharing the app. Constructors built from XML load a subject, share text and
 * chooser title from string resources filled with the app name and the store link. A tap logs an
 * analytics event and opens the system share chooser with a plain-text send intent. Title and
 * summary are rebuilt from resources on each call rather than taken from the XML.
 */
package com.briteren.android.cards.preferences;

import com.briteren.android.cards.layout.AnalyticsTracker;
import com.briteren.android.soldanor.R;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import androidx.preference.Preference;

public class SharePreference extends Preference
{
	public String subject;
	public String shareText;
	public String chooserTitle;

	public SharePreference(Context context)
	{
		super(context);
		subject = null;
		shareText = null;
		chooserTitle = "";
		// With no attributes, loadStrings leaves subject and text null and the chooser title
		// empty.
		loadStrings(null);
	}

	public SharePreference(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		subject = null;
		shareText = null;
		chooserTitle = "";
		loadStrings(attrs);
	}

	public SharePreference(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		subject = null;
		shareText = null;
		chooserTitle = "";
		loadStrings(attrs);
	}

	public final void loadStrings(AttributeSet attrs)
	{
		// Only the presence of attrs matters; none of its attributes are read.
		if (attrs != null)
		{
			final Context context = getContext();
			final String app_name = context.getString(R.string.app_name);
			final String store_app_browser_market_link =
					context.getString(R.string.store_app_browser_market_link);
			subject = context.getString(R.string.preference_share_extra_subject, app_name);
			shareText = context.getString(R.string.preference_share_extra_text
					, app_name, store_app_browser_market_link);
			chooserTitle = context.getString(R.string.preference_share_chooser_title, app_name);
		}

		// Keeps the chooser title non-null whatever the branch above produced.
		if (chooserTitle == null)
		{
			chooserTitle = "";
		}
	}

	@Override
	public final CharSequence getSummary()
	{
		return getContext().getString(R.string.preference_share_summary
				, getContext().getString(R.string.app_name));
	}

	@Override
	public final CharSequence getTitle()
	{
		return getContext().getString(R.string.preference_share_title
				, getContext().getString(R.string.app_name));
	}

	@Override
	public final void onClick()
	{
		AnalyticsTracker.getInstance().logMenuSelection("menu_share_preference");

		Intent sendIntent = new Intent();
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");

		// The chooser wraps the send intent, so the user picks a target app on each share.
		Intent shareIntent = Intent.createChooser(sendIntent, chooserTitle);
		getContext().startActivity(shareIntent);
	}
}
