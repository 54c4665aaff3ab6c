/*
 * Dialog button handler that opens the development settings activity from the main activity it was
 * built with; which button was pressed is ignored.
 */
package app.ui;

import android.content.Intent;

public final class OpenDevSettingsListener implements android.content.DialogInterface.OnClickListener {
    public final com.briteren.android.cards.MainActivity owner;

    public OpenDevSettingsListener(com.briteren.android.cards.MainActivity owner) {
        this.owner = owner;
    }


    @Override
    public final void onClick(android.content.DialogInterface dialog, int which) {
        // The main activity serves as the context, so the new activity starts in its task.
        android.content.Context context = owner;
        Intent intent = new Intent(context, com.briteren.android.cards.DevelopmentSettingsActivity.class);
        context.startActivity(intent);
    }
}
