/*
 * Rejects /error requests until a time threshold passes, then hands every request to the parent's
 * accepts.
 */
package app.session;

import app.clock.TimeSync;

import app.playback.events.EventPipeline;

import app.playback.remote.RemoteRequest;

import kotlin.jvm.internal.Intrinsics;

public final class TimedErrorFilter extends EventPipeline {
    private final long thresholdMillis;

    public TimedErrorFilter(long thresholdMillis) {
        this.thresholdMillis = thresholdMillis;
    }

    @Override
    public boolean accepts(RemoteRequest e) {
        // The /error check runs before the clock is read, so an error request never ends the
        // window. The first other request at or after thresholdMillis clears active.
        if (this.active && e != null) {
            if (Intrinsics.areEqual("/error", e.getPath())) {
                return false;
            }
            long now = TimeSync.Companion.getInstance().getCurrentTime();
            if (now >= this.thresholdMillis) {
                this.active = false;
            }
        }
        return super.accepts(e);
    }

    @Override
    public void process(RemoteRequest e) {
    }
}
