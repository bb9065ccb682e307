/*
 * Runs one shared background thread. The static block starts a single HandlerThread, and every
 * Runnable posted to handler runs on that thread in order.
 */
package app.common;

import android.os.Handler;
import android.os.HandlerThread;

public abstract class BackgroundHandler {
    public static final Handler handler;

    static {
        HandlerThread handlerThread = new HandlerThread(BackgroundHandler.class.getSimpleName());
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }
}
