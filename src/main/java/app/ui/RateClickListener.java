/*
 * Handles the rating dialog's "rate" button: it logs a rate_us event tagged Rate, stores the
 * do-not-show-again preference, opens the app store through RateUsLauncher, and dismisses the
 * dialog.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.briteren.android.cards.layout.AnalyticsTracker;

public final class RateClickListener implements View.OnClickListener
{
    public final Context context;
    public final SharedPreferences.Editor editor;
    public final AlertDialog dialog;

    public RateClickListener(FragmentActivity fragmentActivity, SharedPreferences.Editor editor, AlertDialog dialogA)
    {
        this.context = fragmentActivity;
        this.editor = editor;
        this.dialog = dialogA;
    }

    @Override
    public final void onClick(View view)
    {
        AnalyticsTracker analytics = AnalyticsTracker.getInstance();
        Bundle bundle = new Bundle();
        bundle.putString("content", "Rate");
        analytics.logEvent(bundle, "rate_us");
        // The preference is stored before the store is opened, so the prompt stays off even if
        // opening the store fails.
        RatePreferences.setDontShowAgain(editor);
        RateUsLauncher.openAppStore(context);
        dialog.dismiss();
    }
}
