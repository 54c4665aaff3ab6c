/*
 * Runs one of several actions picked by the kind code fixed at construction, casting target to the
 * type that action needs, so a target of the wrong type fails with ClassCastException when the
 * task runs.
 */
package app.tasks;

import checks.NullChecks;
import com.briteren.android.cards.BaseSignInActivity;
import logging.Logger;
import views.ViewController;

public final class ActionTask implements Runnable {
    public final int kind;
    public final Object target;

    public ActionTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
        case 0:
            TransactionHelper transactionHelper = (TransactionHelper) target;
            NullChecks.checkParameter(transactionHelper, "this$0");
            throw null;

        case 1:
            ViewController controller = (ViewController) target;
            controller.setActive(true);
            return;

        case 2:
            ((com.google.android.material.timepicker.c_2) target).i();
            return;

        // Any kind other than 0, 1 or 2, negatives included, ends up here and treats target as a
        // sign-in activity.
        default:
            BaseSignInActivity activity = (BaseSignInActivity) target;
            Logger log = BaseSignInActivity.LOG;
            activity.onSignInReady();
            break;
        }
    }
}
