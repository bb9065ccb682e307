package app.scheduler;

import app.common.BackgroundHandler;

import Za.Scheduler;

import android.os.Handler;

import bb.AndroidSchedulers;

public abstract class MainThreadScheduler {
    public static final Handler mainHandler = BackgroundHandler.handler;
    /**
     * Runs work on the looper of BackgroundHandler.handler.
     */
    public static final Scheduler scheduler = AndroidSchedulers.a(mainHandler.getLooper());
}
