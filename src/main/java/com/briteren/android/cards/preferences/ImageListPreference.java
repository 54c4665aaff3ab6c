/*
 * A list preference whose row shows an image for the selected value. init reads a parallel array
 * of drawable names from the entryImages styled attribute. Each bind finds the selected value's
 * index among the entry values and loads the drawable with that name from the app package.
 */
package com.briteren.android.cards.preferences;

import com.briteren.android.soldanor.R;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceViewHolder;

import java.util.Arrays;

public class ImageListPreference extends ListPreference
{
    public String[] drawableNames;

    public ImageListPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs);
    }

    public ImageListPreference(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public ImageListPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    public final void init(Context context, AttributeSet attrs)
    {
        // A TypedArray must be recycled after use; the finally block does so even when reading
        // fails.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ImageListPreference, 0, 0);
        try {
            // The entryImages attribute is required: without it, getTextArray returns null and
            // entries.length throws.
            CharSequence[] entries = typedArray.getTextArray(R.styleable.ImageListPreference_entryImages);
            drawableNames = new String[entries.length];
            for (int i = 0; i<entries.length; i++)
                drawableNames[i] = entries[i].toString();
        } finally {
            typedArray.recycle();
        }

        setWidgetLayoutResource(R.layout.image_list_preference_widget_layout);
        setIconSpaceReserved(false);
    }

    @Override
    public final void onBindViewHolder(PreferenceViewHolder view)
    {
        super.onBindViewHolder(view);

        String selectedValue = this.getValue();
        final ImageView image = (ImageView) view.findViewById(R.id.image);
        Context context = image.getContext();
        Resources resources = context.getResources();

        // An unknown value shows the first image. drawableNames must be at least as long as the values, or
        // an out-of-range index throws.
        int index = Arrays.asList(getEntryValues()).indexOf(selectedValue);
        String imageName = drawableNames[index == -1 ? 0 : index];
        // Names are looked up at runtime as drawable resource names in this package. For example,
        // a name "card_back" resolves the same resource as R.drawable.card_back.
        image.setImageResource(resources.getIdentifier(imageName,
                "drawable", context.getPackageName()));
    }
}
