/*
 * Logs each dreaming value at info level under the DayDreamTracker tag.
 * DreamTracker.subscribeToDreaming attaches the shared INSTANCE to its dreaming state stream.
 */
package app.dream;

import android.util.Log;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class DreamLogger extends Lambda implements Function1 {
    public static final DreamLogger INSTANCE = new DreamLogger();

    DreamLogger() {
        super(1);
    }

    public final void logDreaming(Boolean dreaming) {
        Log.i("DayDreamTracker", "Dreaming(" + dreaming + ")");
    }

    public Object invoke(Object value) {
        this.logDreaming((Boolean)value);
        // Unit is returned because the Function1 contract needs a result.
        return Unit.INSTANCE;
    }
}
