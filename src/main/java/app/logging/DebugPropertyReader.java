/*
 * A single shared Kotlin lambda used by DebugFlagPoller's map step. It turns each interval tick
 * into a fresh read of the debug system property, and the tick value itself plays no part in the
 * result.
 */
package app.logging;

import android.os.SystemProperties;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

// Ignores the tick and reads the debug log system property (default false).
final class DebugPropertyReader extends Lambda
        implements Function1 {
    public static final DebugPropertyReader instance;

    DebugPropertyReader() {
        super(1);
    }

    static {
        instance = new DebugPropertyReader();
    }

    public final Boolean readDebugProperty(Long ignored) {
        Intrinsics.checkNotNullParameter(ignored, "it");
        // The property is read on every call, not cached, so a change made at runtime shows up on
        // the next tick. An unset or unrecognised value yields false.
        return SystemProperties.getBoolean("debug.com.torrovo.log", false);
    }

    @Override  // kotlin.jvm.functions.Function1
    public Object invoke(Object p1) {
        return readDebugProperty((Long) p1);
    }
}
