/*
 * On start, adds a TimedErrorFilter built from the deadline held at that moment. The filter copies
 * the value, so only extendDeadline calls made before onStart affect it; with no such call it gets
 * -1.
 */
package app.session;

import app.clock.TimeSync;

import app.monitor.MonitorOptions;
import app.monitor.MonitorPlugin;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;

public final class DelayedFilterSession extends MonitorPlugin {
    private long deadlineMillis;

    public DelayedFilterSession(MonitorOptions options, Context appContext) {
        super(options, appContext);
        Intrinsics.checkNotNullParameter(options, "options");
        Intrinsics.checkNotNullParameter(appContext, "appContext");
        this.deadlineMillis = -1L;
    }

    @Override
    public void onStart() {
        super.onStart();
        eventFilters.add(new TimedErrorFilter(this.deadlineMillis));
    }

    public final void extendDeadline() {
        // Sets the deadline to 5000 ms after TimeSync's current time.
        this.deadlineMillis = TimeSync.Companion.getInstance().getCurrentTime() + TimeUnit.SECONDS.toMillis(5L);
    }
}
