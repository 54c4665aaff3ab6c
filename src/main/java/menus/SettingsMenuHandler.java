/*
 * Handles the settings item of a shared options menu by opening the configured settings activity
 * for a result. Returns false for any other item, so the caller can handle it.
 */
package menus;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;

import com.briteren.android.soldanor.R;

/**
 * The menu items the screens share: settings opens the settings activity given here, for a
 * result under the request code given here.
 */
public final class SettingsMenuHandler {
    public final Activity activity;
    public final Class<?> settingsActivity;
    public final int requestCode;

    public SettingsMenuHandler(Activity activity, Class<?> settingsActivity, int requestCode) {
        this.activity = activity;
        this.settingsActivity = settingsActivity;
        this.requestCode = requestCode;
    }

    /**
     * True when the item was one of the shared items and has been handled.
     */
    public boolean handleMenuItem(Activity activity, MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            // The activity passed to this call, not the stored field, starts the intent and gets
            // the result under requestCode.
            activity.startActivityForResult(new Intent(activity, settingsActivity), requestCode);
            return true;
        }
        return false;
    }
}
