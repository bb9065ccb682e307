/*
 * Playback progress tracker that stores and reads programme-guide viewing positions under the
 * provider tag teleteka. A save converts the position and duration from milliseconds to seconds
 * and sends them to EpgManager without waiting for the result. Viewed status is fetched from
 * EpgManager as a Maybe. On both paths errors become an empty completion, so failures never reach
 * callers.
 */
package app.epg.progress2;

import app.epg.EpgManager;
import app.playback.PlaybackProgressTracker;
import app.playback.PlaybackTracker;

import com.selnolix.model.Asset;
import com.selnolix.model.epg.EpgBaseAsset;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Maybe;

public class TeletekaProgressTracker extends PlaybackProgressTracker {
    private final String providerName = "teleteka";
    /**
     * This tracker is passed to the callback as its save-request handler.
     */
    private final PositionTrackerCallback playbackCallback = new PositionTrackerCallback(this);

    @Override
    public void onSaveProgress(Asset asset, PlaybackTracker.PositionInfo positionInfo) {
        // The cast means only EpgBaseAsset instances may be passed; any other Asset throws
        // ClassCastException.
        reportPosition((EpgBaseAsset) asset, positionInfo);
    }

    @Override
    public PositionTrackerCallback getCallback() {
        return this.playbackCallback;
    }

    @Override
    public Maybe observeViewedStatus(Asset asset) {
        return reportProgress((EpgBaseAsset) asset);
    }

    protected Maybe reportProgress(EpgBaseAsset asset) {
        Intrinsics.checkNotNullParameter(asset, "asset");
        // onErrorComplete turns a failed fetch into an empty Maybe, so subscribers get no value
        // instead of an error.
        Maybe onErrorComplete = EpgManager.fetchViewedStatusForTag(asset, getProviderName()).onErrorComplete();
        Intrinsics.checkNotNullExpressionValue(onErrorComplete, "onErrorComplete(...)");
        return onErrorComplete;
    }

    protected void reportPosition(EpgBaseAsset asset, PlaybackTracker.PositionInfo positionInfo) {
        Intrinsics.checkNotNullParameter(asset, "asset");
        Intrinsics.checkNotNullParameter(positionInfo, "positionInfo");
        TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        // Example: a position of 90500 ms and a duration of 3600000 ms are sent as 90 s and 3600
        // s, because toSeconds truncates. subscribe() starts the request and does not keep the
        // returned Disposable.
        EpgManager.addEpgHistoryWithTag(asset, timeUnit.toSeconds(positionInfo.getPosition()), timeUnit.toSeconds(positionInfo.getDuration()), getProviderName()).onErrorComplete().subscribe();
    }

    /** Follows this asset from now on. */
    public final void track(Asset asset) {
        setAsset(asset);
        startTracking();
    }

    /** Where the asset was left last time, in ms. */
    public final Maybe getSavedPosition(Asset asset) {
        return observeWatchedMillis(asset);
    }

    @Override
    public String getProviderName() {
        return this.providerName;
    }
}
