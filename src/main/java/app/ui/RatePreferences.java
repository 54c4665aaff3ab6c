/*
 * Writes the two rating prompt preferences through a caller's editor, each followed by apply,
 * which saves asynchronously.
 */
package app.ui;

import android.content.SharedPreferences;

public final class RatePreferences
{
    public static final logging.Logger log = logging.Logger.getLogger(RatePreferences.class);

    public static void setLastPromptDate(SharedPreferences.Editor editor)
    {
        log.g("setting last prompt date to now");
        // The date is stored as epoch milliseconds under PREF_RATE_US_LAST_PROMPT_DATE.
        final long now = System.currentTimeMillis();
        editor.putLong("PREF_RATE_US_LAST_PROMPT_DATE", now);
        editor.apply();
    }

    public static void setDontShowAgain(SharedPreferences.Editor editor)
    {
        log.g("setting do not show again to true");
        editor.putBoolean("PREF_RATE_US_DONT_SHOW_AGAIN", true).apply();
    }

}
