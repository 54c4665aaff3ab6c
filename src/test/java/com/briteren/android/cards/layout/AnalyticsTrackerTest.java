/*
 * Checks that starting the main screen and choosing a menu item write the expected lines to the
 * captured log. The logged helper scans every item Robolectric captured under one tag and matches
 * the text as a substring. The test sets up MainActivity and drains the main looper. It then
 * checks the resume and ad-choice lines under the crash-report tag, and the analytics line of the
 * statistics item.
 */
package com.briteren.android.cards.layout;

import static org.junit.Assert.assertTrue;

import app.ui.CardsApplication;

import com.briteren.android.soldanor.MainActivity;
import com.briteren.android.soldanor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** O4: analytics events and crash-report lines and keys reach their stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTrackerTest {

    static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void menuEventsAndCrashReportLinesReachTheirStandIns() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(logged("FirebaseCrashlytics", "MainActivity: onResume"));
        // The expected text is built from the current setting, so it holds for whatever ad choice
        // is stored.
        assertTrue(logged("FirebaseCrashlytics", "adChoice = " + CardsApplication.cardsCore.getAdChoice()));

        main.optionsMenu.performIdentifierAction(R.id.action_statistics, 0);
        assertTrue(logged("FirebaseAnalytics", "menu Bundle[{content=menu_statistics}]"));
    }
}
