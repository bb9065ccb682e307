/*
 * Playback callback that hands save requests to its parent type and always reports itself
 * available.
 */
package app.epg.progress2;

import app.tracking.BitrateSettings2;

public final class PositionTrackerCallback extends BitrateSettings2 {
    private final boolean available;

    public PositionTrackerCallback(BitrateSettings2.AssetSaveRequest callback) {
        super(callback);
        this.available = true;
    }

    @Override
    protected boolean isAvailable() {
        return this.available;
    }
}
