/*
 * Handles two unrelated callbacks picked by kind. Kind 0 passes a copy of the given table names to
 * the wrapper of every observer registered with the client's tracker. Entries whose observer is a
 * RemoteInvalidationClient.ClientObserver are skipped. Any other kind ends a running win
 * animation.
 */
package app.tasks;

import checks.NullChecks;
import maps.LinkedIterableMap;
import app.ui.WinAnimationFragment;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

public final class ObserverNotifyTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object extra;

    public ObserverNotifyTask(Object target, int kind, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (kind) {
        case 0:
            RemoteInvalidationClient client = (RemoteInvalidationClient) target;
            String[] tables = (String[]) extra;
            NullChecks.checkParameter(client, "this$0");
            NullChecks.checkParameter(tables, "$tables");
            EventType tracker = client.tracker;
            // The copy gives observers an array separate from the caller's.
            String[] tablesCopy = (String[]) Arrays.copyOf(tables, tables.length);
            tracker.getClass();
            NullChecks.checkParameter(tablesCopy, "tables");
            // The loop holds the observers lock, so code that locks the same collection cannot
            // change it during the notification pass.
            synchronized(tracker.observers) {
                Iterator iterator = tracker.observers.iterator();
                while (true) {
                    LinkedIterableMap.EntryIterator entries = (LinkedIterableMap.EntryIterator) iterator;
                    if (!entries.hasNext()) {
                        break;
                    }
                    Map.Entry entry = (Map.Entry) entries.next();
                    NullChecks.checkValue(entry, "(observer, wrapper)");
                    EventType.Observer observer = (EventType.Observer) entry.getKey();
                    EventType.ObserverWrapper wrapper = (EventType.ObserverWrapper) entry.getValue();
                    observer.getClass();
                    if (!(observer instanceof RemoteInvalidationClient.ClientObserver)) {
                        wrapper.onInvalidatedTables(tablesCopy);
                    }
                }
            }
            break;

        default:
            WinAnimationFragment fragment = (WinAnimationFragment) target;
            Runnable callback = (Runnable) extra;
            // Acts only while the state is ANIMATING. Because the state is set to FINISHED first,
            // a second run returns early, so the views are cleared and the callback runs at most
            // once per animation.
            if (fragment.state != WinAnimationFragment.AnimationState.ANIMATING) {
                break;
            }
            fragment.state = WinAnimationFragment.AnimationState.FINISHED;
            fragment.clearViews();
            // A null callback is allowed and is simply skipped.
            if (callback != null) {
                callback.run();
            }
        }
    }
}
