// UMP consent SDK internals that ConsentShowAction had inlined; replaced there by one call of the
// stand-in (ConsentForm.show); kept out of the build, see README.
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;

import com.briteren.android.cards.AdConsentManager;

final class ConsentShowActionInlinedLibrary {

    @Override
    public final void b(t4.i_2 form) {
        AdConsentManager game = this.game;
        // Throws NullPointerException for a null game before the thread check or any change to the
        // form.
        game.getClass();
        // This one action runs on a repeated show and on a missing window, and is stored in form.j
        // for the dialog that is shown.
        ConsentDismissAction action = new ConsentDismissAction(game, onDismiss);
        Handler mainHandler = t4.g0.a;
        // Throws before anything is shown if called off the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Method must be call on main thread.");
        }
        // Only the first show succeeds. A repeat call reports an error but still runs the dismiss
        // action, so the caller is not left waiting.
        if (!form.h.compareAndSet(false, true)) {
            new t4.s0_2(3, "ConsentForm#show can only be invoked once.").a();
            action.a();
        } else {
            Activity activity = this.activity;
            t4.g_2 lifecycleCallbacks = new t4.g_2(form, activity);
            form.a.registerActivityLifecycleCallbacks(lifecycleCallbacks);
            // h is already true at this point, so if the window turns out to be null below, the
            // form still counts as shown and a later call gets the once-only error. The lifecycle
            // callbacks also stay registered on that path.
            form.k.set(lifecycleCallbacks);
            form.b.a = activity;
            Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
            dialog.setContentView(form.g);
            // With cancelable off, the back key cannot close this dialog.
            dialog.setCancelable(false);
            Window window = dialog.getWindow();
            // With no window, nothing is shown and the dismiss action runs at once.
            if (window == null) {
                new t4.s0_2(3, "Activity with null windows is passed in.").a();
                action.a();
            } else {
                // -1 is MATCH_PARENT in both directions, and color 0 makes the background
                // transparent.
                window.setLayout(-1, -1);
                window.setBackgroundDrawable(new ColorDrawable(0));
                // The action is stored before show(), so it is in place however the dialog closes.
                form.j.set(action);
                dialog.show();
                // form.f is set only after show() returns, so it stays unset if show() throws.
                form.f = dialog;
                form.g.a("UMP_messagePresented", "");
            }
        }
    }
}
