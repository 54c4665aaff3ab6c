/*
 * Handles the rating prompt's "maybe later" button: it logs a rate_us event tagged MayBeLater,
 * records now as the last prompt date, and dismisses the dialog.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.briteren.android.cards.layout.AnalyticsTracker;

public final class RateLaterListener implements DialogInterface.OnClickListener
{
    public final SharedPreferences.Editor editor;

    public RateLaterListener(FragmentActivity result, SharedPreferences.Editor editor)
    {
        this.editor = editor;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        AnalyticsTracker analytics = AnalyticsTracker.getInstance();
        Bundle bundle = new Bundle();
        bundle.putString("content", "MayBeLater");
        analytics.logEvent(bundle, "rate_us");
        // Unlike "do not show again", only the date is stored, leaving the prompt free to appear
        // again.
        RatePreferences.setLastPromptDate(editor);
        dialogInterface.dismiss();
    }
}
