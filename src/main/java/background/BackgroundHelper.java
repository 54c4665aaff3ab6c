/*
 * Loads two parallel resource arrays once per helper, the setting values and a colour for each
 * value, and maps a value's index to a drawable. The custom image is read from the app's files
 * folder on every call. When that file is absent or cannot be decoded, the custom choice falls
 * back to the theme colour read from the context's style.
 */
package background;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.briteren.android.cards.AppPreferences;
import com.briteren.android.soldanor.R;

import java.io.File;

/**
 * The window background choices (values of the "windowBackground" setting) and the drawable for
 * each: a colour, the theme's background colour, or the picture picked for USE_CUSTOM_IMAGE.
 */
public final class BackgroundHelper
{
    public final Context context;
    public final CharSequence[] backgroundValues;
    /**
     * Read at the same index as backgroundValues, so it needs an entry for every index whose value
     * is neither the theme colour nor the custom image.
     */
    public final int[] backgroundColors;

    public BackgroundHelper(Context context)
    {
        this.context = context;
        backgroundValues = context.getResources().getTextArray(R.array.pref_windowBackground_values);
        backgroundColors = context.getResources().getIntArray(R.array.window_background_colors);
    }

    /** The drawable for the value at index; an unknown index gives the theme colour. */
    public Drawable getBackground(int index)
    {
        // For example, with four values, index 4 or -1 becomes the theme colour, so the colour
        // array is never read at that index.
        String value = index >= 0 && index < backgroundValues.length
                ? backgroundValues[index].toString() : AppPreferences.WindowBackgroundType.USE_THEME_BACKGROUND_COLOR.toString();
        if (value.equals(AppPreferences.WindowBackgroundType.USE_CUSTOM_IMAGE.toString()))
        {
            // A missing file, or one that createFromPath cannot turn into a drawable, switches
            // value to the theme colour so the next test handles it.
            File file = new File(context.getFilesDir(), "color_list_custom");
            Drawable picture = file.exists() ? Drawable.createFromPath(file.getAbsolutePath()) : null;
            if (picture != null)
                return picture;
            value = AppPreferences.WindowBackgroundType.USE_THEME_BACKGROUND_COLOR.toString();
        }
        if (value.equals(AppPreferences.WindowBackgroundType.USE_THEME_BACKGROUND_COLOR.toString()))
        {
            TypedArray a = context.obtainStyledAttributes(new int[] {android.R.attr.colorBackground});
            // The second argument is used when the theme does not resolve colorBackground. recycle
            // must come after getColor.
            int color = a.getColor(0, 0xFF1B5E20);
            a.recycle();
            return new ColorDrawable(color);
        }
        return new ColorDrawable(backgroundColors[index]);
    }
}
