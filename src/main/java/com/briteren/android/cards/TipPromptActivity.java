/*
 * Shows a dismissable tip screen identified by a string key. showIfNeeded reads two default
 * SharedPreferences entries per key: a "TipDialog" boolean that stays true until the user opts
 * out, and a "TipDialogShownTime" timestamp. It starts this activity only when the flag is true
 * and at least 24 hours have passed since the last OK. onCreate fills the title and message from
 * resource ids passed as extras. The OK handler records the current time, clears the flag if the
 * checkbox is ticked, and closes the screen.
 */
package com.briteren.android.cards;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.method.LinkMovementMethod;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import app.cards.images.Action;

import com.briteren.android.soldanor.R;

import logging.Logger;

import java.util.Date;

public class TipPromptActivity extends AppCompatActivity {

    public static final Logger LOG;

    static {
        LOG = Logger.getLogger(TipPromptActivity.class);
    }

    public static void showIfNeeded(FragmentActivity context, String key,
                                    Integer titleId, int messageId) {

        boolean show = PreferenceManager.getDefaultSharedPreferences(context)
            .getBoolean("TipDialog" + key, true);

        // Re-reads both preferences to log the same values the check below computes.
        LOG.debug("showIfNeeded key: {} show: {} lastShown {} timeToShowAgain {}",
            new Object[]{key, show,
            new Date(PreferenceManager.getDefaultSharedPreferences(context)
                .getLong("TipDialogShownTime" + key, 0)),
            new Date().getTime() - PreferenceManager.getDefaultSharedPreferences(context)
                .getLong("TipDialogShownTime" + key, 0) >= 86400000L
            });

        if (show) {
            // A missing timestamp defaults to 0, so on first use the difference is the whole
            // current epoch time and the tip shows. If OK was pressed at T and the check runs at T
            // plus 3600000 (one hour), then 3600000 is less than 86400000 and nothing is started.
            boolean timeToShowAgain = (new Date().getTime() -
                PreferenceManager.getDefaultSharedPreferences(context)
                    .getLong("TipDialogShownTime" + key, 0)) >= (86400000L); //24 hours
            if (timeToShowAgain) {
                Intent intent = new Intent(context, TipPromptActivity.class);
                intent.putExtra("EXTRA_KEY", key);
                intent.putExtra("EXTRA_TITLE_ID", titleId);
                intent.putExtra("EXTRA_MESSAGE_ID", messageId);
                context.startActivity(intent);
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.tip_dialog_prompt);

        Intent intent = getIntent();

        if (intent != null) {
            final String key = intent.getStringExtra("EXTRA_KEY");
            // Both ids default to 0 when the extra is absent.
            final int titleId = intent.getIntExtra("EXTRA_TITLE_ID", 0);
            final int messageId = intent.getIntExtra("EXTRA_MESSAGE_ID", 0);

            // 0 is never a valid resource id, so a missing title closes the screen at once.
            // messageId gets no such check.
            if (titleId == 0) {
                //invalid, it should exist
                finish();
                return;
            }

            ((TextView) findViewById(R.id.tip_dialog_title)).setText(titleId);
            ((TextView) findViewById(R.id.tip_dialog_content)).setText(messageId);
            ((TextView) findViewById(R.id.tip_dialog_content))
                .setMovementMethod(LinkMovementMethod.getInstance());

            // Time and opt-out are written only on OK. Leaving any other way stores nothing, so
            // the next showIfNeeded can start the tip again.
            findViewById(R.id.tip_dialog_prompt_ok_button).setOnClickListener(
                new Action() {
                    @Override
                    public final void perform() {
                        CheckBox cb = (CheckBox) findViewById(R.id.tip_dialog_checkbox);
                        TipPromptActivity context = TipPromptActivity.this;

                        SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(context)
                            .edit();
                        // commit writes synchronously, so a showIfNeeded call right after sees the
                        // new time.
                        ed.putLong("TipDialogShownTime" + key, new Date().getTime());
                        ed.commit();

                        // Opting out is a separate commit that sets the flag to false, and
                        // showIfNeeded then never shows this key again.
                        if (cb.isChecked()) {
                            ed = PreferenceManager.getDefaultSharedPreferences(context)
                                .edit();
                            ed.putBoolean("TipDialog" + key, false);
                            ed.commit();
                        }

                        finish();
                    }
                });
        }
    }
}
