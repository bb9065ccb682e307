/*
 * Listens to Media3 analytics callbacks for one PlayerAdapter and keeps a snapshot of recent
 * playback details: the last load URI, the video and audio sample MIME types, and counters fed by
 * dropped-frame and bandwidth callbacks. Callbacks overwrite or add to these fields as they
 * arrive, and the getters return them directly, so a read shows whatever the latest callbacks
 * left. The adapter is used in two places: an event batch with audio enabled resets its position,
 * and audio sink errors are reported against it. Values persist across media items until reset()
 * is called.
 */
package media.drm;

import kotlin.jvm.internal.Intrinsics;

import app.device.Logger;

import androidx.media3.common.Format;

import androidx.media3.exoplayer.analytics.AnalyticsListener;

import reporting.ErrorReporter;

import androidx.media3.common.text.CueGroup;

import androidx.media3.common.DeviceInfo;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;

import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.DecoderReuseEvaluation;

import androidx.media3.exoplayer.audio.AudioSink;

import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;

import java.io.IOException;
import java.util.List;

/**
 * Records playback details from listener callbacks for one adapter. Only onDroppedVideoFrames, onEvents,
 * onLoadStarted, onVideoInputFormatChanged, onAudioInputFormatChanged, onAudioSinkError and onBandwidthEstimate
 * change state. reset() returns all recorded values to their starting state.
 */
public class PlayerStatsCollector implements AnalyticsListener {
    /**
     * Set once in the constructor. Only onEvents reads it, to query its audio state and reset its
     * position, and onAudioSinkError, which reports against it.
     */
    private final PlayerAdapter adapter;
    
    /**
     * -1 before any onDroppedVideoFrames call and again after reset(). Each call adds its count argument.
     */
    private int positionOffset;
    
    /**
     * Grows across onBandwidthEstimate calls; only reset() sets it back to zero.
     */
    private long totalBytesLoaded;
    
    /**
     * Overwritten on every onBandwidthEstimate call, so it keeps only the latest value.
     */
    private long bitrateEstimate;
    
    /**
     * URI of the most recent load start; null before the first onLoadStarted and after reset().
     */
    private String lastUri;
    
    /**
     * Sample MIME type of the latest video input format; null until one arrives, after reset(), or
     * when that format carries none.
     */
    private String videoMimeType;
    
    /**
     * The audio counterpart, written by onAudioInputFormatChanged.
     */
    private String audioMimeType;

    /**
     * A null adapter fails the check. positionOffset starts at -1 here, matching what reset()
     * restores, while every other field starts at its zero or null default.
     */
    public PlayerStatsCollector(PlayerAdapter adapter) {
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        this.adapter = adapter;
        this.positionOffset = -1;
    }

    public final long getTotalBytesLoaded() {
        return this.totalBytesLoaded;
    }

    public final long getBitrateEstimate() {
        return this.bitrateEstimate;
    }

    /**
     * A call with reason 0 leaves the value at -1, so -1 does not prove that no
     * onDroppedVideoFrames call has arrived.
     */
    public final int getPositionOffset() {
        return this.positionOffset;
    }

    public final String getLastUri() {
        return this.lastUri;
    }

    public final String getVideoMimeType() {
        return this.videoMimeType;
    }

    public final String getAudioMimeType() {
        return this.audioMimeType;
    }

    @Override
    public void onDroppedVideoFrames(AnalyticsListener.EventTime eventTime, int reason, long positionMs) {
        Intrinsics.checkNotNullParameter(eventTime, "eventTime");
        // Example: starting from -1, calls with reason 3 and then 2 leave the field at 2 and then
        // at 4.
        this.positionOffset += reason;
    }

    @Override
    public void onEvents(Player player, AnalyticsListener.Events events) {
        // player is checked but not read; the decision uses only the events set and the adapter.
        Intrinsics.checkNotNullParameter(player, "player");
        Intrinsics.checkNotNullParameter(events, "events");
        // Both conditions must hold: the batch includes EVENT_AUDIO_ENABLED, and the adapter's own
        // audio state says enabled. A batch with audio enabled while that state is off changes
        // nothing.
        if (events.contains(AnalyticsListener.EVENT_AUDIO_ENABLED) && this.adapter.getAudioState().isEnabled()) {
            Logger.instance.debug("onEvents: EVENT_AUDIO_ENABLED");
            // Under Kotlin's default-argument convention, mask 1 makes resetPosition use its own
            // default for the first argument, so the 0L passed here is ignored; the trailing null
            // is the unused marker.
            PlayerAdapter.resetPosition$default(this.adapter, 0L, 1, null);
        }
    }

    @Override
    public void onLoadStarted(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        Intrinsics.checkNotNullParameter(eventTime, "eventTime");
        // The other two arguments are checked for null but not read.
        Intrinsics.checkNotNullParameter(loadEventInfo, "loadEventInfo");
        Intrinsics.checkNotNullParameter(mediaLoadData, "mediaLoadData");
        // Each load start overwrites the previous value, so with several loads in flight the field
        // holds whichever started last.
        this.lastUri = loadEventInfo.uri.toString();
    }

    @Override
    public void onVideoInputFormatChanged(AnalyticsListener.EventTime eventTime, Format format, DecoderReuseEvaluation decoderReuseEvaluation) {
        Intrinsics.checkNotNullParameter(eventTime, "eventTime");
        // eventTime is checked but not read, and decoderReuseEvaluation is neither checked nor
        // read, so it may be null.
        Intrinsics.checkNotNullParameter(format, "format");
        // onVideoInputFormatChanged writes videoMimeType and onAudioInputFormatChanged writes audioMimeType from the same Format field, and the
        // latest call wins.
        this.videoMimeType = format.sampleMimeType;
    }

    @Override
    public void onAudioInputFormatChanged(AnalyticsListener.EventTime eventTime, Format format, DecoderReuseEvaluation decoderReuseEvaluation) {
        Intrinsics.checkNotNullParameter(eventTime, "eventTime");
        Intrinsics.checkNotNullParameter(format, "format");
        // Format.sampleMimeType may be null, and a null then replaces any earlier value.
        this.audioMimeType = format.sampleMimeType;
    }

    @Override
    public void onAudioSinkError(AnalyticsListener.EventTime eventTime, Exception audioSinkError) {
        Intrinsics.checkNotNullParameter(eventTime, "eventTime");
        Intrinsics.checkNotNullParameter(audioSinkError, "audioSinkError");
        PlayerAdapter playerAdapter = this.adapter;
        // The cause's class name is passed when a cause exists, otherwise null. The message comes
        // from the outer exception, whose own class name is not sent.
        Throwable cause = audioSinkError.getCause();
        ErrorReporter.report$default(playerAdapter, cause != null ? cause.getClass().getName() : null, audioSinkError.getMessage(), null, null, 12, null);
    }

    @Override
    public void onBandwidthEstimate(AnalyticsListener.EventTime eventTime, int dataType, long totalLoadTimeMs, long bytesLoaded) {
        Intrinsics.checkNotNullParameter(eventTime, "eventTime");
        this.totalBytesLoaded += totalLoadTimeMs;
        this.bitrateEstimate = bytesLoaded;
    }

    public final void reset() {
        // positionOffset returns to -1, not 0, so the first dropped-frame count after a reset
        // starts from the same base as in a new collector.
        this.positionOffset = -1;
        this.totalBytesLoaded = 0L;
        this.bitrateEstimate = 0L;
        // The final adapter is kept; only recorded values are cleared.
        this.lastUri = null;
        this.videoMimeType = null;
        this.audioMimeType = null;
    }

    /**
     * From here on, every override passes its arguments unchanged to AnalyticsListener's default
     * method and records nothing. Only the methods above update the
     * collector's fields.
     */
    @Override
    public void onPositionDiscontinuity(AnalyticsListener.EventTime eventTime, int value) {
        // This int-reason overload is separate from the PositionInfo overload further down.
        // Neither touches positionOffset, which only onDroppedVideoFrames and reset() change.
        AnalyticsListener.super.onPositionDiscontinuity(eventTime, value);
    }

    @Override
    public void onTracksChanged(AnalyticsListener.EventTime eventTime, Tracks tracks) {
        // Track changes record nothing; videoMimeType and audioMimeType change only through the
        // two input-format callbacks.
        AnalyticsListener.super.onTracksChanged(eventTime, tracks);
    }

    @Override
    public void onVideoCodecError(AnalyticsListener.EventTime eventTime, Exception exc) {
        // Video codec errors are not sent to ErrorReporter; onAudioSinkError is the only callback
        // in this class that reports.
        AnalyticsListener.super.onVideoCodecError(eventTime, exc);
    }

    @Override
    public void onAudioSessionIdChanged(AnalyticsListener.EventTime eventTime, int value) {
        // Audio session id changes are not recorded.
        AnalyticsListener.super.onAudioSessionIdChanged(eventTime, value);
    }

    @Override
    public void onPlaybackStateChanged(AnalyticsListener.EventTime eventTime, int value) {
        AnalyticsListener.super.onPlaybackStateChanged(eventTime, value);
    }

    @Override
    public void onRepeatModeChanged(AnalyticsListener.EventTime eventTime, int value) {
        AnalyticsListener.super.onRepeatModeChanged(eventTime, value);
    }

    @Override
    public void onSeekStarted(AnalyticsListener.EventTime eventTime) {
        // A seek clears neither lastUri nor any counter.
        AnalyticsListener.super.onSeekStarted(eventTime);
    }

    @Override
    public void onCues(AnalyticsListener.EventTime eventTime, List list) {
        AnalyticsListener.super.onCues(eventTime, list);
    }

    @Override
    public void onPlayerError(AnalyticsListener.EventTime eventTime, PlaybackException playbackException) {
        // Player errors pass through without being reported.
        AnalyticsListener.super.onPlayerError(eventTime, playbackException);
    }

    @Override
    public void onRendererReadyChanged(AnalyticsListener.EventTime eventTime, int first, int second, boolean flag) {
        AnalyticsListener.super.onRendererReadyChanged(eventTime, first, second, flag);
    }

    @Override
    public void onIsLoadingChanged(AnalyticsListener.EventTime eventTime, boolean flag) {
        // Loading state is not tracked; totalBytesLoaded and bitrateEstimate change only in
        // onBandwidthEstimate and reset().
        AnalyticsListener.super.onIsLoadingChanged(eventTime, flag);
    }

    @Override
    public void onDrmSessionReleased(AnalyticsListener.EventTime eventTime) {
        AnalyticsListener.super.onDrmSessionReleased(eventTime);
    }

    @Override
    public void onVideoSizeChanged(AnalyticsListener.EventTime eventTime, VideoSize videoSize) {
        AnalyticsListener.super.onVideoSizeChanged(eventTime, videoSize);
    }

    @Override
    public void onShuffleModeChanged(AnalyticsListener.EventTime eventTime, boolean flag) {
        AnalyticsListener.super.onShuffleModeChanged(eventTime, flag);
    }

    @Override
    public void onAudioUnderrun(AnalyticsListener.EventTime eventTime, int value, long first, long second) {
        // Audio underruns are not counted; only dropped video frames feed a counter here.
        AnalyticsListener.super.onAudioUnderrun(eventTime, value, first, second);
    }

    @Override
    public void onMediaItemTransition(AnalyticsListener.EventTime eventTime, MediaItem mediaItem, int value) {
        // Moving to another media item clears nothing, so values from the previous item remain
        // until reset().
        AnalyticsListener.super.onMediaItemTransition(eventTime, mediaItem, value);
    }

    @Override
    public void onDrmKeysRemoved(AnalyticsListener.EventTime eventTime) {
        AnalyticsListener.super.onDrmKeysRemoved(eventTime);
    }

    @Override
    public void onPlayerReleased(AnalyticsListener.EventTime eventTime) {
        // Release leaves all recorded values in place; nothing in this class calls reset(), so
        // clearing is left to its caller.
        AnalyticsListener.super.onPlayerReleased(eventTime);
    }

    @Override
    public void onAudioTrackReleased(AnalyticsListener.EventTime eventTime, AudioSink.AudioTrackConfig event) {
        AnalyticsListener.super.onAudioTrackReleased(eventTime, event);
    }

    @Override
    public void onLoadStarted(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, int value) {
        // This overload with an extra int does not set lastUri; only the three-argument
        // onLoadStarted above does.
        AnalyticsListener.super.onLoadStarted(eventTime, loadEventInfo, mediaLoadData, value);
    }

    @Override
    public void onPlayerStateChanged(AnalyticsListener.EventTime eventTime, boolean flag, int value) {
        // Combined play-when-ready and state changes are not recorded, and neither are the
        // separate callbacks for them.
        AnalyticsListener.super.onPlayerStateChanged(eventTime, flag, value);
    }

    @Override
    public void onPositionDiscontinuity(AnalyticsListener.EventTime eventTime, Player.PositionInfo positionInfo, Player.PositionInfo positionInfo2, int value) {
        AnalyticsListener.super.onPositionDiscontinuity(eventTime, positionInfo, positionInfo2, value);
    }

    @Override
    public void onDrmSessionAcquired(AnalyticsListener.EventTime eventTime) {
        AnalyticsListener.super.onDrmSessionAcquired(eventTime);
    }

    @Override
    public void onAudioCodecError(AnalyticsListener.EventTime eventTime, Exception exc) {
        // Audio codec errors go unreported, unlike audio sink errors.
        AnalyticsListener.super.onAudioCodecError(eventTime, exc);
    }

    @Override
    public void onAudioDisabled(AnalyticsListener.EventTime eventTime, DecoderCounters decoderCounters) {
        AnalyticsListener.super.onAudioDisabled(eventTime, decoderCounters);
    }

    @Override
    public void onLoadError(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException ioException, boolean flag) {
        // A failed load leaves lastUri at the URI recorded when that load started.
        AnalyticsListener.super.onLoadError(eventTime, loadEventInfo, mediaLoadData, ioException, flag);
    }

    @Override
    public void onMediaMetadataChanged(AnalyticsListener.EventTime eventTime, MediaMetadata mediaMetadata) {
        AnalyticsListener.super.onMediaMetadataChanged(eventTime, mediaMetadata);
    }

    @Override
    public void onPlayWhenReadyChanged(AnalyticsListener.EventTime eventTime, boolean flag, int value) {
        AnalyticsListener.super.onPlayWhenReadyChanged(eventTime, flag, value);
    }

    @Override
    public void onPlaybackParametersChanged(AnalyticsListener.EventTime eventTime, PlaybackParameters playbackParameters) {
        AnalyticsListener.super.onPlaybackParametersChanged(eventTime, playbackParameters);
    }

    @Override
    public void onLoadCompleted(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        AnalyticsListener.super.onLoadCompleted(eventTime, loadEventInfo, mediaLoadData);
    }

    @Override
    public void onDrmKeysLoaded(AnalyticsListener.EventTime eventTime) {
        AnalyticsListener.super.onDrmKeysLoaded(eventTime);
    }

    @Override
    public void onAudioEnabled(AnalyticsListener.EventTime eventTime, DecoderCounters decoderCounters) {
        // Audio enabling is acted on from the event batch in onEvents, not here, so this override
        // adds no second position reset.
        AnalyticsListener.super.onAudioEnabled(eventTime, decoderCounters);
    }

    @Override
    public void onDeviceVolumeChanged(AnalyticsListener.EventTime eventTime, int value, boolean flag) {
        AnalyticsListener.super.onDeviceVolumeChanged(eventTime, value, flag);
    }

    @Override
    public void onRenderedFirstFrame(AnalyticsListener.EventTime eventTime, Object obj, long value) {
        AnalyticsListener.super.onRenderedFirstFrame(eventTime, obj, value);
    }

    @Override
    public void onSurfaceSizeChanged(AnalyticsListener.EventTime eventTime, int first, int second) {
        AnalyticsListener.super.onSurfaceSizeChanged(eventTime, first, second);
    }

    @Override
    public void onDrmSessionAcquired(AnalyticsListener.EventTime eventTime, int value) {
        AnalyticsListener.super.onDrmSessionAcquired(eventTime, value);
    }

    @Override
    public void onDownstreamFormatChanged(AnalyticsListener.EventTime eventTime, MediaLoadData mediaLoadData) {
        // Downstream format changes do not update the MIME type fields.
        AnalyticsListener.super.onDownstreamFormatChanged(eventTime, mediaLoadData);
    }

    @Override
    public void onLoadCanceled(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        // A canceled load also leaves lastUri unchanged.
        AnalyticsListener.super.onLoadCanceled(eventTime, loadEventInfo, mediaLoadData);
    }

    @Override
    public void onUpstreamDiscarded(AnalyticsListener.EventTime eventTime, MediaLoadData mediaLoadData) {
        AnalyticsListener.super.onUpstreamDiscarded(eventTime, mediaLoadData);
    }

    @Override
    public void onVideoDecoderInitialized(AnalyticsListener.EventTime eventTime, String str, long value) {
        AnalyticsListener.super.onVideoDecoderInitialized(eventTime, str, value);
    }

    @Override
    public void onVideoDisabled(AnalyticsListener.EventTime eventTime, DecoderCounters decoderCounters) {
        // Disabling video leaves videoMimeType as last set.
        AnalyticsListener.super.onVideoDisabled(eventTime, decoderCounters);
    }

    @Override
    public void onAudioDecoderReleased(AnalyticsListener.EventTime eventTime, String str) {
        // Releasing the audio decoder leaves audioMimeType as last set.
        AnalyticsListener.super.onAudioDecoderReleased(eventTime, str);
    }

    @Override
    public void onDrmKeysRestored(AnalyticsListener.EventTime eventTime) {
        AnalyticsListener.super.onDrmKeysRestored(eventTime);
    }

    @Override
    public void onAvailableCommandsChanged(AnalyticsListener.EventTime eventTime, Player.Commands commands) {
        AnalyticsListener.super.onAvailableCommandsChanged(eventTime, commands);
    }

    @Override
    public void onLoadingChanged(AnalyticsListener.EventTime eventTime, boolean flag) {
        // The older loading-changed callback records nothing, just like onIsLoadingChanged.
        AnalyticsListener.super.onLoadingChanged(eventTime, flag);
    }

    @Override
    public void onAudioDecoderInitialized(AnalyticsListener.EventTime eventTime, String str, long value) {
        AnalyticsListener.super.onAudioDecoderInitialized(eventTime, str, value);
    }

    @Override
    public void onVideoDecoderInitialized(AnalyticsListener.EventTime eventTime, String str, long first, long second) {
        AnalyticsListener.super.onVideoDecoderInitialized(eventTime, str, first, second);
    }

    @Override
    public void onMetadata(AnalyticsListener.EventTime eventTime, Metadata metadata) {
        AnalyticsListener.super.onMetadata(eventTime, metadata);
    }

    @Override
    public void onAudioTrackInitialized(AnalyticsListener.EventTime eventTime, AudioSink.AudioTrackConfig event) {
        AnalyticsListener.super.onAudioTrackInitialized(eventTime, event);
    }

    @Override
    public void onIsPlayingChanged(AnalyticsListener.EventTime eventTime, boolean flag) {
        AnalyticsListener.super.onIsPlayingChanged(eventTime, flag);
    }

    @Override
    public void onPlayerErrorChanged(AnalyticsListener.EventTime eventTime, PlaybackException playbackException) {
        // Error changes, including a cleared error, are not tracked.
        AnalyticsListener.super.onPlayerErrorChanged(eventTime, playbackException);
    }

    @Override
    public void onDrmSessionManagerError(AnalyticsListener.EventTime eventTime, Exception exc) {
        // DRM session manager errors are not reported either.
        AnalyticsListener.super.onDrmSessionManagerError(eventTime, exc);
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(AnalyticsListener.EventTime eventTime, int value) {
        AnalyticsListener.super.onPlaybackSuppressionReasonChanged(eventTime, value);
    }

    /**
     * Frame processing offsets do not feed positionOffset.
     */
    @Override
    public void onVideoFrameProcessingOffset(AnalyticsListener.EventTime eventTime, long value, int count) {
        AnalyticsListener.super.onVideoFrameProcessingOffset(eventTime, value, count);
    }

    @Override
    public void onTimelineChanged(AnalyticsListener.EventTime eventTime, int value) {
        // Timeline changes leave lastUri and the counters untouched.
        AnalyticsListener.super.onTimelineChanged(eventTime, value);
    }

    @Override
    public void onCues(AnalyticsListener.EventTime eventTime, CueGroup cueGroup) {
        AnalyticsListener.super.onCues(eventTime, cueGroup);
    }

    @Override
    public void onVideoSizeChanged(AnalyticsListener.EventTime eventTime, int first, int second, int third, float factor) {
        // Neither video size overload records anything.
        AnalyticsListener.super.onVideoSizeChanged(eventTime, first, second, third, factor);
    }

    @Override
    public void onAudioPositionAdvancing(AnalyticsListener.EventTime eventTime, long value) {
        AnalyticsListener.super.onAudioPositionAdvancing(eventTime, value);
    }

    @Override
    public void onDeviceInfoChanged(AnalyticsListener.EventTime eventTime, DeviceInfo deviceInfo) {
        AnalyticsListener.super.onDeviceInfoChanged(eventTime, deviceInfo);
    }

    @Override
    public void onVideoDecoderReleased(AnalyticsListener.EventTime eventTime, String str) {
        AnalyticsListener.super.onVideoDecoderReleased(eventTime, str);
    }

    @Override
    public void onAudioDecoderInitialized(AnalyticsListener.EventTime eventTime, String str, long first, long second) {
        AnalyticsListener.super.onAudioDecoderInitialized(eventTime, str, first, second);
    }

    @Override
    public void onVideoEnabled(AnalyticsListener.EventTime eventTime, DecoderCounters decoderCounters) {
        AnalyticsListener.super.onVideoEnabled(eventTime, decoderCounters);
    }

    @Override
    public void onVolumeChanged(AnalyticsListener.EventTime eventTime, float value) {
        // Volume changes are ignored, as is the device volume callback above.
        AnalyticsListener.super.onVolumeChanged(eventTime, value);
    }
}
