/*
 * Shows background choices in a single-choice dialog list, placing a square drawable from
 * BackgroundHelper to the left of each entry's name. entries and values run in parallel: the value
 * at a position picks that row's drawable.
 */
package colors;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import background.BackgroundHelper;

import java.util.Arrays;

/**
 * The window background list: each entry shows its colour (or picture) beside its name.
 */
public final class ColorAdapter extends ArrayAdapter<CharSequence>
{
    public final CharSequence[] values;
    public final BackgroundHelper backgroundHelper;

    public ColorAdapter(Context context, CharSequence[] entries, CharSequence[] values)
    {
        super(context, android.R.layout.select_dialog_singlechoice, Arrays.asList(entries));
        this.values = values;
        this.backgroundHelper = new BackgroundHelper(context);
    }

    /** The drawable of the entry at index. */
    public Drawable getDrawable(int index)
    {
        // The entry's value is looked up in BackgroundHelper's value list, and its position there
        // is the index passed to getBackground.
        return backgroundHelper.getBackground(Arrays.asList(backgroundHelper.backgroundValues).indexOf(values[index]));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        TextView view = (TextView) super.getView(position, convertView, parent);
        // The icon's edge is 1.5 times the text size: 32px text gives a 48px square with 24px of
        // padding.
        int size = (int) (view.getTextSize() * 1.5f);
        Drawable drawable = getDrawable(position).mutate();
        drawable.setBounds(0, 0, size, size);
        view.setCompoundDrawables(drawable, null, null, null);
        view.setCompoundDrawablePadding(size / 2);
        return view;
    }
}
