/*
 * Logs a failed disk-cache cleanup at error level under the ImageLoader tag, with its message and
 * stack trace; ImageLoader calls INSTANCE from doOnError.
 */
package app.image;

import android.util.Log;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class DiskFailedLogger extends Lambda implements Function1 {
    public static final DiskFailedLogger INSTANCE = new DiskFailedLogger();

    DiskFailedLogger() {
        // Gives the Kotlin lambda an arity of one.
        super(1);
    }

    @Override
    public Object invoke(Object arg) {
        log((Throwable) arg);
        return Unit.INSTANCE;
    }

    public final void log(Throwable error) {
        Log.e("ImageLoader", "Disk cleanup failed: " + error.getMessage(), error);
    }
}
