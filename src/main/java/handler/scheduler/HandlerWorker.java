/*
 * A Worker that posts tasks to one Handler and can cancel everything it posted with a single call.
 * Each message carries the worker as its obj token, and dispose removes by that token. Once
 * disposed, the worker accepts no new work.
 */
package handler.scheduler;

import io.reactivex.Scheduler;

import android.os.Handler;
import android.os.Message;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;
import io.reactivex.disposables.Disposables;

class HandlerWorker extends Scheduler.Worker {

    private Handler handler;
    private boolean runImmediately;
    /**
     * Volatile because dispose may run on a different thread from schedule.
     */
    private volatile boolean disposed;

    HandlerWorker(Handler handler, boolean runImmediately) {
        this.handler = handler;
        this.runImmediately = runImmediately;
    }

    @Override
    public Disposable schedule(Runnable runnable, long delay, TimeUnit timeUnit) {
        // A disposed worker rejects work and returns a handle that is already disposed.
        if (disposed) {
            return Disposables.disposed();
        }
        if (runImmediately && delay <= 0 && Thread.currentThread() == handler.getLooper().getThread()) {
            runnable.run();
            return Disposables.disposed();
        } else {
            DisposableRunnable disposableRunnable = new DisposableRunnable(handler, runnable);
            Message message = Message.obtain(handler, disposableRunnable);
            // Tags the message with this worker so removeCallbacksAndMessages(this) in dispose can
            // find it.
            message.obj = HandlerWorker.this;
            handler.sendMessageDelayed(message, timeUnit.toMillis(delay));
            // Re-checks for a dispose that happened between the first check and the send. The
            // message just sent is then removed, and the caller gets a disposed handle.
            if (disposed) {
                handler.removeCallbacks(disposableRunnable);
                return Disposables.disposed();
            }
            return disposableRunnable;
        }
    }

    @Override
    public void dispose() {
        disposed = true;
        // Drops every pending message tagged with this worker; tasks already running continue.
        handler.removeCallbacksAndMessages(HandlerWorker.this);
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }
}
