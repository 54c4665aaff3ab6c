/*
 * A list preference that shows a colour square beside its row for the selected entry, and hides
 * the square for the custom-picture entry. Construction builds a colour adapter from the entries
 * and values and installs a colour summary provider. Each bind looks up the persisted value's
 * index in that adapter.
 */
package com.briteren.android.cards.preferences;

import colors.ColorAdapter;
import com.briteren.android.cards.AppPreferences;
import com.briteren.android.soldanor.R;
import summary.ColorSummaryProvider;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceViewHolder;

public class ColorListPreference extends ListPreference
{
	/**
	 * String form of the custom-image background type, compared against the adapter's values.
	 */
	public static final String CUSTOM = AppPreferences.WindowBackgroundType.USE_CUSTOM_IMAGE.toString();

	public ColorAdapter colorAdapter;
	public ImageView squareView;

	public ColorListPreference(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context, attrs);
	}

	public ColorListPreference(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	public ColorListPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context, attrs);
	}

	public final void init(Context context, AttributeSet attrs)
	{
		// The adapter receives the entries and values the super constructor has just read from the
		// XML attributes.
		colorAdapter = new ColorAdapter(context, getEntries(), getEntryValues());

		setWidgetLayoutResource(R.layout.color_list_preference_widget);
		setIconSpaceReserved(false);

		ColorSummaryProvider listener = new ColorSummaryProvider(this, context);
		setSummaryProvider(listener);
	}

	@Override
	public final void onBindViewHolder(PreferenceViewHolder view)
	{
		super.onBindViewHolder(view);

		squareView = (ImageView) view.findViewById(R.id.widget_square);

		// A missing or unknown persisted value gives -1, which falls back to the first entry.
		int index = findIndexOfValue(getPersistedString(null));
		if (index < 0)
		{
			index = 0;
		}

		// The custom picture entry hides the square; every other entry shows its colour drawable.
		squareView.setVisibility(
				colorAdapter.values[index].equals(CUSTOM)
				? View.INVISIBLE : View.VISIBLE);
		if (!colorAdapter.values[index].equals(CUSTOM))
		{
			final Drawable drawable = colorAdapter.getDrawable(index);
			squareView.setImageDrawable(drawable);
		}
	}
}
