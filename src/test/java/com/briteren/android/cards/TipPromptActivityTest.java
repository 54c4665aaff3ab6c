/*
 * Checks that the release-notes tip shows at most once a day and never again once its box is
 * ticked. tipOnLaunch builds the main screen, runs its delayed work, and searches the started
 * Intents for the tip. answer builds the tip from that Intent, checks its title, sets the checkbox
 * and presses OK. aDayLater rewinds the stored show time for the tip's key. The test chains these
 * calls, and each launch depends on the preferences the previous answer left behind.
 */
package com.briteren.android.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.briteren.android.soldanor.MainActivity;
import com.briteren.android.soldanor.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TipPromptActivityTest {

    /** Launches the main screen and returns the tip it starts once it is ready, or null. */
    static Intent tipOnLaunch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The 400 ms of looper time lets work posted during setup, such as starting the tip, run
        // before the Intents are read.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        Intent next;
        // The started-activity queue is drained in order and other screens are skipped; null means
        // the launch opened no tip.
        while ((next = shadowOf(main).getNextStartedActivity()) != null) {
            if (next.getComponent().getClassName().equals(TipPromptActivity.class.getName())) {
                return next;
            }
        }
        return null;
    }

    static void answer(Intent intent, boolean dontShowAgain) {
        TipPromptActivity tip = Robolectric.buildActivity(TipPromptActivity.class, intent).setup().get();
        assertEquals(tip.getString(R.string.tip_prompt_release_notes_title),
                ((TextView) tip.findViewById(R.id.tip_dialog_title)).getText().toString());
        ((CheckBox) tip.findViewById(R.id.tip_dialog_checkbox)).setChecked(dontShowAgain);
        tip.findViewById(R.id.tip_dialog_prompt_ok_button).performClick();
        assertTrue(tip.isFinishing());
    }

    /** Moves the tip's last showing a day back. */
    static void aDayLater(String key) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putLong("TipDialogShownTime" + key, System.currentTimeMillis() - 86400001L).commit();
    }

    @Test
    public void tipShowsOnceADayUntilDontShowAgainIsTicked() {
        Intent first = tipOnLaunch();
        // The extra names the tip, and aDayLater needs it to find the right time entry.
        String key = first.getStringExtra("EXTRA_KEY");
        answer(first, false);
        // A second launch on the same day must start no tip.
        assertNull(tipOnLaunch());

        aDayLater(key);
        // A day later it shows again, and this time the box is ticked before OK.
        answer(tipOnLaunch(), true);
        aDayLater(key);
        // Once ticked, the tip stays hidden even after another day has passed.
        assertNull(tipOnLaunch());
    }
}
