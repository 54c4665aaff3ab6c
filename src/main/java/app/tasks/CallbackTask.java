package app.tasks;

import checks.NullChecks;
import com.briteren.android.cards.BaseSignInActivity;
import diagnostics.ErrorSettings;
import events.EventListener;
import events.EventResult;
import logging.Logger;

import java.util.Map;

public final class CallbackTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object extra;

    public CallbackTask(Object target, int kind, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (kind) {
        case 0:
            TransactionHelper helper = (TransactionHelper) target;
            String query = (String) extra;
            NullChecks.checkParameter(helper, "this$0");
            NullChecks.checkParameter(query, "$query");
            throw null;

        case 1:
            // kind 1: target is a map entry whose key is the listener that receives the result.
            Map.Entry entry = (Map.Entry) target;
            EventResult result = (EventResult) extra;
            ((EventListener) entry.getKey()).onEvent(result);
            return;

        default:
            BaseSignInActivity activity = (BaseSignInActivity) target;
            Runnable successRunnable = (Runnable) extra;
            Logger log = BaseSignInActivity.LOG;
            // The success runnable runs only while the activity is neither finishing nor
            // destroyed. Otherwise the event is logged and dropped.
            if (activity.isFinishing() || activity.destroyed) {
                ErrorSettings.log(activity.getLogTag(), "ad returned when activity finishing");
            } else {
                successRunnable.run();
            }
        }
    }
}
