/*
 * Listens to the settings activity's fragment back stack and resets the activity title to the
 * preference screen title once the stack is empty.
 */
package settings;

import androidx.fragment.app.FragmentManager;

import com.briteren.android.cards.preferences.MainPreferencesActivity;
import com.briteren.android.soldanor.R;

/**
 * Gives the settings screen its title back when the back stack returns to the top level.
 */
public final class BackStackTitleListener implements FragmentManager.OnBackStackChangedListener
{
    public final MainPreferencesActivity activity;

    public BackStackTitleListener(MainPreferencesActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onBackStackChanged()
    {
        // Moving between nested screens leaves the title unchanged.
        if (activity.getSupportFragmentManager().getBackStackEntryCount() == 0)
            activity.setTitle(R.string.preference_screen_title);
    }
}
