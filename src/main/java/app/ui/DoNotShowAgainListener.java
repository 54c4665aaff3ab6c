/*
 * Handles the rating prompt's "do not show again" button: it logs a rate_us analytics event tagged
 * DoNotShowAgain, stores the do-not-show-again preference through the given editor, and then
 * dismisses the dialog. The activity passed to the constructor is not kept.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.briteren.android.cards.layout.AnalyticsTracker;

public final class DoNotShowAgainListener implements DialogInterface.OnClickListener
{
    public final SharedPreferences.Editor editor;

    public DoNotShowAgainListener(FragmentActivity activity, SharedPreferences.Editor editor)
    {
        this.editor = editor;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        AnalyticsTracker analytics = AnalyticsTracker.getInstance();
        Bundle bundle = new Bundle();
        bundle.putString("content", "DoNotShowAgain");
        analytics.logEvent(bundle, "rate_us");
        RatePreferences.setDontShowAgain(editor);
        dialogInterface.dismiss();
    }
}
