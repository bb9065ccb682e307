/*
 * Extends SkipController with marker rules driven by the current playback position. Next markers
 * and closing-credit skips call back into its own Callback, and near the end of playback it offers
 * a Next marker. Both overrides fall back to SkipController when the position info is not valid;
 * defaultMarker also falls back when skipping is disabled or the content is too short.
 */
package app.playback.skip2;

import player.skip.SkipController;

import playback.PlaybackInfo;

import kotlin.ranges.RangesKt;

import com.selnolix.model.playback.PlaybackMarker;

import java.util.concurrent.TimeUnit;

public class SkipMarkerStrategy extends SkipController {

    private final Callback callback2;

    public interface Callback extends SkipController.Callback {
        void skipToNextMarker();

        boolean isSkipEnabled2();
    }

    public SkipMarkerStrategy(Callback callback) {
        super(callback);
        this.callback2 = callback;
    }

    @Override
    protected void performSkip(PlaybackMarker marker, PlaybackInfo playbackInfo) {
        PositionInfo pi = positionInfoOf(playbackInfo);

        final PositionInfo validPosition = pi.isValid() ? pi : null;
        if (validPosition == null) {
            super.performSkip(marker,playbackInfo);
            return;
        }

        switch (marker.getType()) {
            case Next:
                callback2.skipToNextMarker();
                return;
            case SkipClosingCredits:
                // Seeks to the marker end only while the duration runs past it; when the credits
                // end at or after the duration, it skips to the next marker instead.
                if (validPosition.getDuration() > marker.getEnd()) {
                    callback2.seekTo(
                            RangesKt.coerceAtMost(marker.getEnd(), validPosition.getDuration())
                    );
                    return;
                }
                callback2.skipToNextMarker();
                return;
        }
        // Other marker types use SkipController's handling.
        super.performSkip(marker,playbackInfo);
    }

    @Override
    protected PlaybackMarker defaultMarker(PlaybackInfo info) {
        PositionInfo positionInfo = positionInfoOf(info);
        if (!positionInfo.isValid()) {
            return super.defaultMarker(info);
        }

        if (!callback2.isSkipEnabled2()) {
            return super.defaultMarker(info);
        }

        // The window starts 30 seconds before the end; a duration of 30000 ms or less gives a
        // threshold of 0 or below and no window.
        long skipThreshold = positionInfo.getDuration() - TimeUnit.SECONDS.toMillis(30);
        if (skipThreshold <= 0) {
            return super.defaultMarker(info);
        }

        long from = skipThreshold;
        long to = positionInfo.getDuration();
        // Example: a duration of 600000 ms with a timeout of 5000 ms gives a window from 570000 up
        // to, but not including, 595000.
        long skipTo = to - getTimeoutMillis();
        long playbackTime = positionInfo.getPosition();

        // check if playback position fits "skip to next" marker
        if (from <= playbackTime && playbackTime < skipTo) {
            return new PlaybackMarker(PlaybackMarker.Type.Next, from, to);
        }

        // use superclass impl
        return super.defaultMarker(info);
    }

}
