/*
 * A skip-marker strategy that converts a playback position into an offset within the current EPG
 * program. It reads the latest EPG data and base position from the callback's BehaviorSubjects on
 * every call, without subscribing to them.
 */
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
        if (playbackInfo.isNonEmpty()) {
            // getValue returns the subject's latest value, or null if it has not emitted yet.
            BasePlaybackControlViewModel.EpgData epgData = (BasePlaybackControlViewModel.EpgData) this.callback.getEpgDataSubject().getValue();
            EpgBaseAsset baseEpg = epgData != null ? epgData.getBaseEpg() : null;
            EpgBaseAsset epgBaseAsset = baseEpg == null ? null : baseEpg.hasId() ? baseEpg : null;
            if (epgBaseAsset != null) {
                Long position = (Long) this.callback.getCurrentPosition().getValue();
                Long currentPosition = position == null ? null : position > 0 ? position : null;
                if (currentPosition != null) {
                    long offset = currentPosition.longValue();
                    // The offset is currentPosition + playback position - raw program start. For
                    // example, 1,000,000 + 5,000 - 900,000 gives 105,000. The duration is the
                    // program's own duration.
                    return new SkipController.PositionInfo((offset + playbackInfo.getPosition()) - epgBaseAsset.getRawStartTime(), epgBaseAsset.getDuration());
                }
            }
        }
        return SkipController.PositionInfo.empty();
    }
}
