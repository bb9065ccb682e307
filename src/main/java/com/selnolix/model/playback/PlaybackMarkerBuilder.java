/*
 * Collects a marker's type, position and duration through setters and turns them into a
 * PlaybackMarker with build. The builder can be reused, since each build call creates a new marker
 * from the current field values.
 */
package com.selnolix.model.playback;

import kotlin.jvm.internal.Intrinsics;

public final class PlaybackMarkerBuilder {
    private long duration;
    private long position;
    private PlaybackMarker.Type type;

    /**
     * Position and duration start at -1 and type at Unknown, so a marker built without any setter
     * carries these values.
     */
    public PlaybackMarkerBuilder() {
        position = -1L;
        duration = -1L;
        type = PlaybackMarker.Type.Unknown;
    }

    public final PlaybackMarker build() {
        return new PlaybackMarker(type, position, duration);
    }

    // Getters let Kotlin callers set the fields as properties (builder.position = ...).
    public final long getDuration() {
        return duration;
    }

    public final long getPosition() {
        return position;
    }

    public final PlaybackMarker.Type getType() {
        return type;
    }

    public final void setDuration(long value) {
        duration = value;
    }

    public final void setPosition(long value) {
        position = value;
    }

    public final void setType(PlaybackMarker.Type markerType) {
        // Null is rejected here with an exception, so type is never null when build runs.
        Intrinsics.checkNotNullParameter(markerType, "<set-?>");
        type = markerType;
    }
}
