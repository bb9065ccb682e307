package app.presenter;

import app.playback.PlaybackTracker;
import app.tracking.BitrateSettings2;

/**
 * A playback tracker that reports what is watched of its asset, while its switch (getCallback)
 * says tracking is on.
 */
public abstract class BasePlaybackPresenter extends PlaybackTracker implements BitrateSettings2.AssetSaveRequest {

    public abstract BitrateSettings2 getCallback();

    /** The tag the reports go out under; none by default. */
    public String getProviderName() {
        return "";
    }

    /**
     * Follows the asset set last as it plays (the screen calls this at the first Ready);
     * onAttached is the stop hook (stopPlayback), so it is not called here.
     */
    @Override
    public void startTracking() {
        if (getCallback().isTrackingAvailable()) {
            onPlay();
        }
    }
}
