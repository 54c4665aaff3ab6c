// Library code (invalidation client, installation ids) in dead R8-merged kind branches of DispatchTask;
// nothing creates these kinds, so they were removed there; kept out of the build, see README.
package app.tasks;

import android.os.RemoteException;

import checks.NullChecks;
import com.google.android.gms.internal.ads.jt;
import com.briteren.android.cards.layout.CardGameFragment;
import core.CoreApp;
import installations.InstallationManager;
import installations.RefreshRunnable;
import storage.EntryStore;
import storage.StoredEntry;
/**
 * kind 0 registers a remote callback, kind 2 ensures an installation id exists, and any other kind
 * makes an empty move. AnimationTask uses kind 3 for that.
 */
final class DispatchTaskLibraryKinds {

    void runKinds() {
        switch (kind) {
        case 0:
            RemoteInvalidationClient client = (RemoteInvalidationClient) this.target;
            NullChecks.checkParameter(client, "this$0");
            try {
                // The service is read once into a local, so the null check and the registration
                // use the same reference.
                InvalidationService service = client.service;
                // A null service registers nothing. A RemoteException ends the task silently.
                if (service != null) {
                    // clientId is stored before the observer is added to the tracker.
                    client.clientId = service.registerCallback(client.callback, client.name);
                    EventType tracker = client.tracker;
                    EventType.Observer observer = client.observer;
                    // A null observer throws after registerCallback has already run and clientId
                    // is set. That failure leaves the callback registered with no observer on the
                    // tracker, because only RemoteException is caught below.
                    if (observer != null) {
                        tracker.addObserver(observer);
                    } else {
                        // throw null ends the branch even if throwUninitialized returns.
                        NullChecks.throwUninitialized("observer");
                        throw null;
                    }
                }
            } catch (RemoteException e) {
                return;
            }
            break;

        case 2:
            InstallationManager manager = (InstallationManager) this.target;
            Object lock = InstallationManager.LOCK;
            // Throws NullPointerException for a null target before the lock is taken.
            manager.getClass();
            StoredEntry entry;
            // Read, check and write of the stored entry happen under the shared LOCK, so
            // concurrent runs cannot create two ids.
            synchronized (InstallationManager.LOCK) {
                CoreApp app = manager.app;
                // ensureActive runs inside the lock and before the read, so an exception from it
                // leaves the store untouched.
                app.ensureActive();
                jt guard = jt.a(app.context);
                // The value from jt.a may be null. When it is not, its b() runs in the finally
                // whether the read, the id creation or the write succeeds or throws.
                try {
                    entry = manager.store.read();
                    EntryStore.Status status = entry.status;
                    // Only these two statuses get a new id, stored as UNREGISTERED. Entries with
                    // any other status pass through unchanged.
                    if (status == EntryStore.Status.NOT_GENERATED || status == EntryStore.Status.ATTEMPT_MIGRATION) {
                        String newId = manager.createId(entry);
                        EntryStore store = manager.store;
                        // The builder starts from the entry that was read, so only the id and
                        // status differ in what is written. The write finishes before the lock is
                        // released.
                        StoredEntry.Builder builder = new StoredEntry.Builder(entry);
                        builder.id = newId;
                        builder.setStatus(EntryStore.Status.UNREGISTERED);
                        entry = builder.build();
                        store.write(entry);
                    }
                } finally {
                    if (guard != null) {
                        guard.b();
                    }
                }
            }
            // The entry is used outside the lock: the rewritten one if an id was just created,
            // otherwise the one read.
            manager.updateEntry(entry);
            // A RefreshRunnable is handed to the manager's executor on every run of kind 2,
            // whether or not an id was created.
            manager.executor.execute(new RefreshRunnable(manager));
            break;
        }
    }
}
