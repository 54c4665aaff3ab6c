/*
 * Makes clickable feedback text in the rating dialog. On a tap it logs a rate_us event tagged
 * Email and records now as the last prompt date. It then opens the feedback email URI from
 * resources with a VIEW intent and finally dismisses the dialog.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.briteren.android.cards.layout.AnalyticsTracker;
import com.briteren.android.soldanor.R;
import diagnostics.ErrorSettings;

public final class FeedbackEmailSpan extends ClickableSpan
{
    public final Context context;
    public final SharedPreferences.Editor editor;
    public final AlertDialog dialog;

    public FeedbackEmailSpan(FragmentActivity fragmentActivity,
                             SharedPreferences.Editor editor,
                             AlertDialog dialogA)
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
        bundle.putString("content", "Email");
        analytics.logEvent(bundle, "rate_us");
        // Stores the prompt date rather than the do-not-show-again flag, so this choice is
        // recorded the same way as "maybe later".
        RatePreferences.setLastPromptDate(editor);
        Context context = this.context;
        String emailUri = context.getString(R.string.preference_feedback_email_uri);
        // If no installed app can handle the URI, startActivity throws ActivityNotFoundException;
        // it is only logged, and the dialog is still dismissed.
        try
        {
            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(emailUri)));
        }
        catch (ActivityNotFoundException e)
        {
            ErrorSettings.log("AppStoreUtils", "Failed to launch feedback email uri");
        }
        dialog.dismiss();
    }
}
