/*
 * Tracks playback progress for EPG assets and stores it as a viewed status through EpgManager.
 * createPositionInfo adds the resume position from setResumePosition to the player position,
 * subtracts the asset's raw start time, and caps the result at the programme length that
 * resetPlayback stores. Failures of viewed-status calls become empty completions.
 * getElapsedSeconds reports position plus programme start in seconds, or -1 when there is no
 * usable asset or position.
 */
package app.playback16;

import app.epg.EpgManager;

import app.playback.PlaybackProgressTracker;
import app.playback.PlaybackTracker;

import playback.PlaybackInfo;

import kotlin.jvm.internal.Intrinsics;

import kotlin.ranges.RangesKt;

import io.reactivex.Maybe;

import com.selnolix.model.Asset;
import com.selnolix.model.epg.EpgBaseAsset;

import java.util.concurrent.TimeUnit;

public class ResumePositionTracker extends PlaybackProgressTracker {    
    /**
     * -1 means no resume position; createPositionInfo only uses values above 0.
     */
    private long resumePosition = -1L;
    /**
     * Programme length in milliseconds, set by resetPlayback, or -1 when there is no asset or it
     * has no id.
     */
    private long remainingMillis = -1L;

    
    @Override
    public Maybe observeViewedStatus(Asset asset) {
            return createLoadCompletable((EpgBaseAsset) asset);
    }
    public final void reset() {
        // saveProgressIfNeeded runs first, while resumePosition still holds the old value.
        saveProgressIfNeeded();
        this.resumePosition = -1L;
    }

    protected Maybe createLoadCompletable(EpgBaseAsset asset) {
        Intrinsics.checkNotNullParameter(asset, "asset");
        // onErrorComplete turns a failed fetch into an empty Maybe, so callers get no status
        // instead of an error.
        Maybe result = EpgManager.fetchViewedStatus(asset).onErrorComplete();
        Intrinsics.checkNotNullExpressionValue(result, "onErrorComplete(...)");
        return result;
    }

    public final void setResumePosition(long resumePosition) {
        this.resumePosition = resumePosition;
    }

    protected void savePosition(EpgBaseAsset asset, PlaybackTracker.PositionInfo positionInfo) {
        Intrinsics.checkNotNullParameter(asset, "asset");
        Intrinsics.checkNotNullParameter(positionInfo, "positionInfo");
        TimeUnit unit = TimeUnit.MILLISECONDS;
        // Position and duration go out in whole seconds, truncated, so 90500 ms becomes 90. The
        // subscription is not kept, so the call cannot be cancelled here.
        EpgManager.updateViewedStatus(asset, unit.toSeconds(positionInfo.getPosition()), unit.toSeconds(positionInfo.getDuration())).onErrorComplete().subscribe();
    }

    @Override
    public void onSaveProgress(Asset asset, PlaybackTracker.PositionInfo positionInfo) {
        savePosition((EpgBaseAsset) asset, positionInfo);
    }

    @Override
    public long getElapsedSeconds() {
        EpgBaseAsset epgBaseAsset = (EpgBaseAsset) getAsset();
        if (epgBaseAsset != null) {
            if (!epgBaseAsset.hasId()) {
                epgBaseAsset = null;
            }
            if (epgBaseAsset != null) {
                PlaybackTracker.PositionInfo positionInfo = getPositionInfo();
                if (positionInfo != null) {
                    PlaybackTracker.PositionInfo validInfo = positionInfo.isValid() ? positionInfo : null;
                    if (validInfo != null) {
                        // Whole seconds of position plus whole seconds of start give an absolute
                        // time. For example, a position of 90500 ms and a start of 3600000 ms give
                        // 90 + 3600 = 3690.
                        return TimeUnit.MILLISECONDS.toSeconds(validInfo.getPosition()) + TimeUnit.MILLISECONDS.toSeconds(epgBaseAsset.getRawStartTime());
                    }
                }
            }
        }
        return -1L;    
    }

    @Override
    protected void resetPlayback() {
        super.resetPlayback();
        EpgBaseAsset epgBaseAsset = (EpgBaseAsset) getAsset();
        long durationMillis = -1;
        if (epgBaseAsset != null) {
            if (!epgBaseAsset.hasId()) {
                epgBaseAsset = null;
            }
            if (epgBaseAsset != null) {
                // For example, a start of 1000000 and an end of 4600000 give 3600000 ms, one hour.
                durationMillis = epgBaseAsset.getRawEndTime() - epgBaseAsset.getRawStartTime();
            }
        }
        this.remainingMillis = durationMillis;
    }

    @Override
    protected PlaybackTracker.PositionInfo createPositionInfo(PlaybackInfo playbackInfo) {
        Intrinsics.checkNotNullParameter(playbackInfo, "playbackInfo");
        EpgBaseAsset asset = (EpgBaseAsset) getAsset();
        if (asset == null) {
            return null;
        }
        if (playbackInfo.getPosition() < 0) {
            return null;
        }
        long resumePosition = this.resumePosition;
        // Without both a positive resume position and a known length, no position is reported.
        if (resumePosition > 0 && this.remainingMillis > 0) {
            // For example, resume 5000000, player position 30000, start 4000000 and remaining
            // 3600000 give 5000000 + 30000 - 4000000 = 1030000. That is under the cap, so the
            // position is 1030000 of 3600000.
            long position = RangesKt.coerceAtMost(((resumePosition + playbackInfo.getPosition()) - asset.getRawStartTime()), this.remainingMillis);
            return new PlaybackTracker.PositionInfo(position, this.remainingMillis);
        }
        return null;
    }
}
