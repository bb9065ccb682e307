/*
 * Wraps a task so that a Handler post of it can be cancelled through RxJava's Disposable
 * interface.
 */
package handler.scheduler;

import android.os.Handler;

import io.reactivex.disposables.Disposable;

class DisposableRunnable implements Runnable, Disposable {

    private Handler handler;
    private boolean disposed;
    private Runnable task;

    public DisposableRunnable(Handler handler, Runnable task) {
        this.handler = handler;
        this.task = task;
    }

    @Override
    public void dispose() {
        disposed = true;
        // Removes any pending post of this wrapper; a run that has already started is not
        // interrupted.
        handler.removeCallbacks(this);
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }

    @Override
    public void run() {
        task.run();
    }
}
