/*
 * Logs at info level under the ImageLoader tag that memory-cache cleanup has begun; ImageLoader
 * calls INSTANCE from doOnSubscribe.
 */
package app.image;

import android.util.Log;

import io.reactivex.rxjava3.disposables.Disposable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class MemoryStartedLogger extends Lambda implements Function1 {
    public static final MemoryStartedLogger INSTANCE = new MemoryStartedLogger();

    MemoryStartedLogger() {
        // Gives the Kotlin lambda an arity of one.
        super(1);
    }

    @Override
    public Object invoke(Object arg) {
        log(arg instanceof Disposable ? (Disposable) arg : null);
        return Unit.INSTANCE;
    }

    /**
     * The Disposable is accepted but never read.
     */
    public final void log(Disposable disposable) {
        Log.i("ImageLoader", "Memory cleanup started");
    }
}
