package app.epg4;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.subjects.BehaviorSubject;

import app.format.BasePlaybackControlViewModel;
import app.playback.skip2.SkipMarkerStrategy;
import player.skip.SkipController;
import playback.PlaybackInfo;

import com.selnolix.model.epg.EpgBaseAsset;

public final class EpgProgressTracker extends SkipMarkerStrategy {
    private final Callback callback;

    public interface Callback extends SkipMarkerStrategy.Callback {
        BehaviorSubject getCurrentPosition();

        BehaviorSubject getEpgDataSubject();
    }

    public EpgProgressTracker(Callback callback) {
        super(callback);
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.callback = callback;
    }

    @Override
    protected SkipController.PositionInfo positionInfoOf(PlaybackInfo playbackInfo) {
        Intrinsics.checkNotNullParameter(playbackInfo, "info");
        // Empty when playback info is empty, there is no EPG data, the base EPG has no id, or the
        // current position is missing.
        if (playbackInfo.isNonEmpty()) {
            BasePlaybackControlViewModel.EpgData epgData = (BasePlaybackControlViewModel.EpgData) this.callback.getEpgDataSubject().getValue();
            EpgBaseAsset baseEpg = epgData != null ? epgData.getBaseEpg() : null;
            EpgBaseAsset epgBaseAsset = baseEpg == null ? null : baseEpg.hasId() ? baseEpg : null;
            if (epgBaseAsset != null) {
                Long l = (Long) this.callback.getCurrentPosition().getValue();
                // Zero and negative positions count as missing.
                Long l1 = l == null ? null : l > 0 ? l : null;
                if (l1 != null) {
                    long longValue = l1.longValue();
                    return new SkipController.PositionInfo((longValue + playbackInfo.getPosition()) - epgBaseAsset.getRawStartTime(), epgBaseAsset.getDuration());
                }
            }
        }
        return SkipController.PositionInfo.empty();
    }
}
