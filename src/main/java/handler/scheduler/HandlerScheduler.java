/*
 * An RxJava Scheduler that runs work on the Android main thread through one shared main-looper
 * Handler. When runImmediately is set, zero-delay work requested from the main thread runs inline;
 * all other work is posted, and the returned wrapper cancels the post.
 */
package handler.scheduler;

import io.reactivex.Scheduler;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;
import io.reactivex.disposables.Disposables;

class HandlerScheduler extends Scheduler {

    /**
     * Static, so every scheduler instance and every worker it creates posts to the same Handler.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean runImmediately;

    HandlerScheduler(boolean runImmediately) {
        this.runImmediately = runImmediately;
    }

    @Override
    public Worker createWorker() {
        return new HandlerWorker(mainHandler, runImmediately);
    }

    @Override
    public Disposable scheduleDirect(Runnable runnable, long delay, TimeUnit timeUnit) {
        // All three must hold to run inline. The task has then already finished, so an
        // already-disposed handle is returned.
        if (runImmediately && delay <= 0 && Thread.currentThread() == mainHandler.getLooper().getThread()) {
            runnable.run();
            return Disposables.disposed();
        } else {
            DisposableRunnable disposableRunnable = new DisposableRunnable(mainHandler, runnable);
            // The wrapper is both the posted callback and the returned handle, so dispose can find
            // and remove exactly this post.
            mainHandler.postDelayed(disposableRunnable, timeUnit.toMillis(delay));
            return disposableRunnable;
        }
    }
}
