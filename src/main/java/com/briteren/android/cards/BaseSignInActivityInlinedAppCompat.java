// AppCompat internals that R8 had inlined into BaseSignInActivity; replaced there by one call each of the
// library's public API (AlertDialog.Builder.setMessage, setPositiveButton); kept out of the build, see README.
package com.briteren.android.cards;

import androidx.appcompat.app.AlertController;

final class BaseSignInActivityInlinedAppCompat {

    public final void showSignInError(Exception e, String taskName) {
        AlertController.AlertParams ap = builder.a;
        // The user always sees the same generic message. The task name and status go only to the
        // log.
        ap.f = ap.a.getText(R.string.play_services_leaderboard_achievement_error);
        // The same builder's params are taken again for the button, so the message and the button
        // end up on one dialog.
        AlertController.AlertParams buttonParams = builder.a;
        // The button label comes from the platform's own OK string, not from an app resource.
        buttonParams.k = buttonParams.a.getText(android.R.string.ok);
        buttonParams.l = null;
    }
}
