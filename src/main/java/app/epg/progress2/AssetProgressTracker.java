package app.epg.progress2;

import app.playback.PlaybackProgressTracker;
import app.playback.PlaybackTracker;

import com.selnolix.model.Asset;
import com.selnolix.model.epg.EpgBaseAsset;

import io.reactivex.Maybe;

/**
 * The progress tracker of a programme played from a recording (written from its subclass
 * obrobex.EpgEpisodePresenter, beside TeletekaProgressTracker): positions are saved and the viewed
 * status is read per programme, as the subclass says where.
 */
public abstract class AssetProgressTracker extends PlaybackProgressTracker {
    private final PositionTrackerCallback callback = new PositionTrackerCallback(this);

    @Override
    public PositionTrackerCallback getCallback() {
        return callback;
    }

    /** The key the asset's progress is kept under: its id. */
    public String getProgressKey(Asset asset) {
        return asset.getId();
    }

    @Override
    protected Maybe observeViewedStatus(Asset asset) {
        return viewedStatusOf(asset);
    }

    public abstract Maybe viewedStatusOf(Asset asset);

    protected abstract Maybe observeViewedStatus(EpgBaseAsset asset);

    protected abstract void reportPosition(EpgBaseAsset asset, PlaybackTracker.PositionInfo positionInfo);
}
