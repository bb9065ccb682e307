/*
 * Saves offline events into a SQLite-backed event store and reads back the newest offline id.
 * Every query runs on a fixed pool of four threads. Each public call wraps its query in a
 * CallbackRunnable, so the callback runs on a pool thread rather than the caller's. The callback
 * is skipped when the query throws. Up to four tasks run at once, so the order of calls does not
 * fix the order of writes and reads.
 */
package app.offline;

import analytics.storage.EventStore;
import analytics.storage.SqliteEventStore;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import database.OfflineDbHelper;

import events.OfflineEvent;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class OfflineStore {
    private final SQLiteOpenHelper dbHelper;
    private final Executor executor;
    private final EventStore store;

    // Runs the task and hands its result to the callback; failures are dropped.
    private static class CallbackRunnable implements Runnable {
        private final ResultCallback callback;
        private final Callable task;

        public CallbackRunnable(Callable task, ResultCallback callback) {
            this.task = task;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                Object result = this.task.call();
                this.callback.onResult(result);
            } catch (Exception ignored) {
            }
        }
    }

    public OfflineStore(Context context) {
        this.dbHelper = new OfflineDbHelper(context);
        this.store = new SqliteEventStore(this.dbHelper);
        this.executor = Executors.newFixedThreadPool(4);
    }

    private Long insertItem(OfflineEvent item) {
        return store.saveEvent(item);
    }

    private Integer getLastOfflineId() {
        // The ordering "offline_id DESC" makes the first event found the one with the highest
        // offline id. With no event, the result is -1.
        OfflineEvent event = (OfflineEvent) store.findFirstEvent(null, null, null, null, "offline_id DESC", "1");
        return event == null ? -1 : event.getOfflineId();
    }

    public void insertAsync(OfflineEvent item, ResultCallback callback) {
        // Passes a null error callback.
        insertAsync(item, callback, null);
    }

    public void insertAsync(OfflineEvent item, ResultCallback callback, ErrorCallback errorCallback) {
        if (this.dbHelper != null) {
            this.executor.execute(new CallbackRunnable(() -> insertItem(item), callback));
        }
    }

    public void getLastOfflineIdAsync(ResultCallback callback) {
        if (this.dbHelper != null) {
            this.executor.execute(new CallbackRunnable(this::getLastOfflineId, callback));
        }
    }
}
