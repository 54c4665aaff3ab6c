/*
 * Refreshes observers after tables change. run takes the database read lock. When the owner is
 * ready, a refresh is pending and no transaction is open, it opens its own transaction, collects
 * the ids flagged invalidated in room_table_modification_log and runs the owner's cleanup
 * statement. After releasing the lock it hands the set of ids to every observer wrapper.
 */
package app.tasks;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import builders.SetBuilder;
import checks.NullChecks;
import com.google.android.gms.internal.ads.q4_2;
import maps.LinkedIterableMap;
import sets.EmptySetHolder;
import sqlite.Database;
import sqlite.SimpleQuery;
import sqlite.Statement;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;

public final class TableInvalidator implements Runnable {
    public final EventType owner;

    public TableInvalidator(EventType owner) {
        this.owner = owner;
    }

    // Reads the ids of the invalidated tables and resets their flags.
    public final SetBuilder collectInvalidatedTables() {
        EventType owner = this.owner;
        SetBuilder invalidatedIds = new SetBuilder<>();
        Cursor cursor = owner.database.query(new SimpleQuery("SELECT * FROM room_table_modification_log WHERE invalidated = 1;"), null);
        try {
            while (cursor.moveToNext()) {
                // Column 0 of each row is read as the table id, so rows with ids 2 and 5 give {2,
                // 5}.
                invalidatedIds.add(cursor.getInt(0));
            }
        } catch (Throwable th) {
            // The cursor is closed on both paths: here with the failure attached before it is
            // rethrown, and after the loop with no error.
            androidx.activity.o_2.c(cursor, th);
            throw th;
        }
        androidx.activity.o_2.c(cursor, null);
        q4_2.a(invalidatedIds);
        // The cleanup statement runs only when something was flagged. A null statement raises
        // IllegalStateException, which run turns into an empty set.
        if (!invalidatedIds.isEmpty()) {
            if (this.owner.cleanupStatement == null) {
                throw new IllegalStateException("Required value was null.".toString());
            } else {
                Statement statement = this.owner.cleanupStatement;
                if (statement == null) {
                    throw new IllegalArgumentException("Required value was null.".toString());
                } else {
                    statement.execute();
                }
            }
        }
        return invalidatedIds;
    }

    @Override
    public final void run() {
        Set invalidatedTables;
        Lock readLock = this.owner.database.readWriteLock.readLock();
        NullChecks.checkValue(readLock, "readWriteLock.readLock()");
        readLock.lock();
        try {
            if (this.owner.isReady()) {
                // compareAndSet switches the flag from true to false, so only one run takes each
                // pending request. A run that finds it already false returns at once.
                if (this.owner.refreshPending.compareAndSet(true, false)) {
                    // The flag has already been cleared at this point, so while a transaction is
                    // open this request is dropped, not retried.
                    if (!this.owner.database.getOpenHelper().getWritableDatabase().inTransaction()) {
                        Database database = this.owner.database.getOpenHelper().getWritableDatabase();
                        // setTransactionSuccessful is reached only if collecting did not throw.
                        // endTransaction always runs, so a failure rolls back the flag reset.
                        database.beginTransaction();
                        try {
                            invalidatedTables = collectInvalidatedTables();
                            database.setTransactionSuccessful();
                        } finally {
                            database.endTransaction();
                        }
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            } else {
                return;
            }
        } catch (IllegalStateException e) {
            invalidatedTables = EmptySetHolder.INSTANCE;
        } catch (SQLiteException e2) {
            invalidatedTables = EmptySetHolder.INSTANCE;
        } finally {
            // Every path, the early returns included, releases the read lock here, so observer
            // callbacks below run without holding it.
            readLock.unlock();
            this.owner.getClass();
        }
        if (!invalidatedTables.isEmpty()) {
            EventType owner = this.owner;
            synchronized (owner.observers) {
                Iterator it = owner.observers.iterator();
                while (true) {
                    LinkedIterableMap.EntryIterator entries = (LinkedIterableMap.EntryIterator) it;
                    if (!entries.hasNext()) {
                        break;
                    }
                    Map.Entry entry = (Map.Entry) entries.next();
                    ((EventType.ObserverWrapper) entry.getValue()).onInvalidatedIds(invalidatedTables);
                }
            }
        }
    }

}
