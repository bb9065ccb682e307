/*
 * Supplies the values an ad popup controller asks for when its asset is an EPG programme. The
 * asset ID is the channel ID, and the interval is the programme's raw start time plus the current
 * playback position.
 */
package epg.playback2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import ads.popup.AdPopupController;

import playback.PlaybackInfo;

import com.selnolix.model.epg.EpgBaseAsset;

public final class CatchupOffsetLoader extends AdPopupController {

    public CatchupOffsetLoader(AdPopupController.Callback callback) {
        super(callback, 0L, 0);
        Intrinsics.checkNotNullParameter(callback, "callback");
    }

    @Override
    protected String getAssetId() {
        EpgBaseAsset epgBaseAsset = (EpgBaseAsset) getAsset();
        if (epgBaseAsset != null) {
            return epgBaseAsset.getChannelId();
        }
        return null;
    }

    @Override
    protected long getIntervalMs() {
        PlaybackInfo nonEmptyInfo;
        // -1 comes back when the playback info is missing or empty, when there is no asset, or
        // when its raw start time is zero or less.
        long position = -1;
        PlaybackInfo playbackInfo = getPlaybackInfo();
        if (!(playbackInfo == null || (nonEmptyInfo = !playbackInfo.isNonEmpty() ? null : playbackInfo) == null)) {
            EpgBaseAsset epgBaseAsset = (EpgBaseAsset) getAsset();
            if (epgBaseAsset != null) {
                Long rawStartTime = epgBaseAsset.getRawStartTime();
                Long startTime = rawStartTime.longValue() <= 0 ? null : rawStartTime;
                if (startTime != null) {
                    // For example, a start of 1000 and a position of 250 give 1250.
                    position = startTime.longValue() + nonEmptyInfo.getPosition();
                }
            }
        }
        return position;
    }
}
