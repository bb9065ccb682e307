/*
 * Exposes the handler from BackgroundHandler and an RxJava scheduler that runs work on that
 * handler's looper.
 */
package app.scheduler;

import app.common.BackgroundHandler;

import io.reactivex.Scheduler;

import android.os.Handler;

import io.reactivex.android.schedulers.AndroidSchedulers;

public abstract class MainThreadScheduler {
    public static final Handler mainHandler = BackgroundHandler.handler;
    public static final Scheduler scheduler = AndroidSchedulers.from(mainHandler.getLooper());
}
