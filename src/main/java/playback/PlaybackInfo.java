/*
 * Holds a snapshot of player state in final fields: position, duration, three flags, an error, the
 * state, the content type, video size, the current and available video, audio and subtitle tracks,
 * markers, analytics data, cues and a preview source. Callers either pass every field or use the
 * masked constructor, which swaps in a default for each flagged parameter, and the static block
 * builds the shared empty instance that way with every bit set. equals, hashCode and toString
 * cover the nineteen constructor fields. nonEmpty and playable are derived from those fields. The
 * Companion exposes the empty instance under three names.
 */
package playback;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.common.Size;
import app.subtitles.SubtitleTrack;
import media.preview.PreviewSource;

import com.selnolix.model.playback.PlaybackData;
import com.torrovo.videoplayback.player.model.track.audio.AudioTrack;
import com.torrovo.videoplayback.player.model.track.video.VideoTrack;

import java.util.List;

/**
 * Information about the current playback. The empty instance holds no actual playback information.
 */
public final class PlaybackInfo {

    /**
     * Declared before the static block, so it is initialised before EMPTY is built.
     */
    public static final PlaybackInfo.Companion Companion = new Companion((DefaultConstructorMarker)null);
    /**
     * Playback states in which the playback is considered playable.
     */
    private static final PlaybackState[] playableStates;
    /**
     * Stays null until the static block finishes constructing it, which the constructor relies on
     * when it computes nonEmpty.
     */
    private static final PlaybackInfo EMPTY;
    private final long position;
    private final long duration;
    private final boolean hidden;
    private final boolean resumed;
    private final boolean initialized;
    /**
     * The only reference field that hashCode checks for null.
     */
    private final PlaybackException error;
    private final PlaybackState state;
    private final StreamFormat contentType;
    private final Size videoSize;
    private final VideoTrack videoTrack;
    private final List<VideoTrack> availableVideoTracks;
    private final AudioTrack audioTrack;
    private final List<AudioTrack> availableAudioTracks;
    private final SubtitleTrack subtitlesTrack;
    private final List<SubtitleTrack> availableSubtitlesTracks;
    private final List markers;
    private final PlaybackData.AnalyticData analyticData;
    private final CueEvent cues;
    private final PreviewSource previewPlaylist;
    /**
     * False for EMPTY and for any instance equal to it, because the check uses equals rather than
     * identity.
     */
    private final boolean nonEmpty;
    /**
     * Computed from state on the first isPlayable call and then cached; state is final, so the
     * cached value cannot go stale.
     */
    private final Lazy<Boolean> playable;

    public final PlaybackState getState() {
        return this.state;
    }

    /**
     * Tells a real snapshot from the empty one, without the caller comparing against getEmpty().
     */
    public final boolean isNonEmpty() {
        return this.nonEmpty;
    }

    public final long getDuration() {
        return this.duration;
    }

    public final boolean isPlayable() {
        return ((Boolean)this.playable.getValue()).booleanValue();
    }

    public final boolean getHidden() {
        return this.hidden;
    }

    public final long getPosition() {
        return this.position;
    }

    public final boolean getResumed() {
        return this.resumed;
    }

    public final boolean getInitialized() {
        return this.initialized;
    }

    public final StreamFormat getContentType() {
        return this.contentType;
    }

    public final Size getVideoSize() {
        return this.videoSize;
    }

    public final VideoTrack getVideoTrack() {
        return this.videoTrack;
    }

    public final List<VideoTrack> getAvailableVideoTracks() {
        return this.availableVideoTracks;
    }

    public final AudioTrack getAudioTrack() {
        return this.audioTrack;
    }

    public final List<AudioTrack> getAvailableAudioTracks() {
        return this.availableAudioTracks;
    }

    public final SubtitleTrack getSubtitlesTrack() {
        return this.subtitlesTrack;
    }

    public final List<SubtitleTrack> getAvailableSubtitlesTracks() {
        return this.availableSubtitlesTracks;
    }

    /**
     * The element type is not declared, so callers must cast the entries.
     */
    public final List getMarkers() {
        return this.markers;
    }

    public final PlaybackData.AnalyticData getAnalyticData() {
        return this.analyticData;
    }

    public final CueEvent getCues() {
        return this.cues;
    }

    public final PreviewSource getPreviewPlaylist() {
        return this.previewPlaylist;
    }

    /**
     * Stores every argument as given, with no defaulting or null checks; hashCode dereferences
     * every reference field except error, so those must be non-null if the instance is hashed.
     */
    public PlaybackInfo(
            long position, long duration, boolean hidden, boolean resumed, boolean initialized, PlaybackException error, PlaybackState state, StreamFormat contentType, Size videoSize, VideoTrack videoTrack, List availableVideoTracks, AudioTrack audioTrack, List availableAudioTracks, SubtitleTrack subtitlesTrack, List availableSubtitlesTracks, List markers, PlaybackData.AnalyticData analyticData, CueEvent cues, PreviewSource previewPlaylist
    ) {
        super();
        this.position = position;
        this.duration = duration;
        this.hidden = hidden;
        this.resumed = resumed;
        this.initialized = initialized;
        this.error = error;
        this.state = state;
        this.contentType = contentType;
        this.videoSize = videoSize;
        this.videoTrack = videoTrack;
        this.availableVideoTracks = availableVideoTracks;
        this.audioTrack = audioTrack;
        this.availableAudioTracks = availableAudioTracks;
        this.subtitlesTrack = subtitlesTrack;
        this.availableSubtitlesTracks = availableSubtitlesTracks;
        this.markers = markers;
        this.analyticData = analyticData;
        this.cues = cues;
        this.previewPlaylist = previewPlaylist;
        // EMPTY is still null while the empty instance itself is being constructed.
        this.nonEmpty = EMPTY != null && !Intrinsics.areEqual(this, EMPTY);
        // Evaluated once on first access: Buffering or Ready gives true, so the default Idle gives
        // false.
        this.playable = LazyKt.lazy(() -> ArraysKt.contains(PlaybackInfo.getPlayableStates(), getState()));
    }

    // Substitutes the default value for every parameter whose bit is set in mask.
    public PlaybackInfo(
            long position, long duration, boolean hidden, boolean resumed, boolean initialized, PlaybackException error, PlaybackState state, StreamFormat contentType, Size videoSize, VideoTrack videoTrack, List availableVideoTracks, AudioTrack audioTrack, List availableAudioTracks, SubtitleTrack subtitlesTrack, List availableSubtitlesTracks, List markers, PlaybackData.AnalyticData analyticData, CueEvent cues, PreviewSource previewPlaylist, int mask, DefaultConstructorMarker marker
    ) {
        // Bit n, counting from 0, matches the nth parameter, so mask 3 sets position and duration
        // to -1 and keeps the rest as passed. The defaults are -1 for the longs, false for the
        // flags, null for error, Idle, Other, a zero size, the empty video and audio tracks, the
        // undefined subtitle, empty lists, and the null or invalid objects for the last three
        // fields. The marker argument is never read.
        this((mask & 1) != 0 ? -1L : position,
                (mask & 2) != 0 ? -1L : duration,
                (mask & 4) != 0 ? false : hidden,
                (mask & 8) != 0 ? false : resumed,
                (mask & 16) != 0 ? false : initialized,
                (mask & 32) != 0 ? null : error,
                (mask & 64) != 0 ? PlaybackState.Idle : state,
                (mask & 128) != 0 ? StreamFormat.Other : contentType,
                (mask & 256) != 0 ? Size.zero() : videoSize,
                (mask & 512) != 0 ? VideoTrack.CREATOR.getEmpty() : videoTrack,
                (mask & 1024) != 0 ? CollectionsKt.emptyList() : availableVideoTracks,
                (mask & 2048) != 0 ? AudioTrack.CREATOR.getEmpty() : audioTrack,
                (mask & 4096) != 0 ? CollectionsKt.emptyList() : availableAudioTracks,
                (mask & 8192) != 0 ? SubtitleTrack.UndefinedSubtitle.UNDEFINED : subtitlesTrack,
                (mask & 16384) != 0 ? CollectionsKt.emptyList() : availableSubtitlesTracks,
                (mask & 32768) != 0 ? CollectionsKt.emptyList() : markers,
                (mask & 65536) != 0 ? PlaybackData.AnalyticData.Null.INSTANCE : analyticData,
                (mask & 131072) != 0 ? CueEvent.NullCues.INSTANCE : cues,
                (mask & 262144) != 0 ? PreviewSource.InvalidPreview.INSTANCE : previewPlaylist);
    }

    @Override
    public String toString() {
        long position = this.position;
        long duration = this.duration;
        boolean hidden = this.hidden;
        boolean resumed = this.resumed;
        boolean initialized = this.initialized;
        PlaybackException error = this.error;
        PlaybackState state = this.state;
        StreamFormat contentType = this.contentType;
        Size videoSize = this.videoSize;
        VideoTrack videoTrack = this.videoTrack;
        List availableVideoTracks = this.availableVideoTracks;
        AudioTrack audioTrack = this.audioTrack;
        List availableAudioTracks = this.availableAudioTracks;
        SubtitleTrack subtitlesTrack = this.subtitlesTrack;
        List availableSubtitlesTracks = this.availableSubtitlesTracks;
        List markers = this.markers;
        PlaybackData.AnalyticData analyticData = this.analyticData;
        CueEvent cues = this.cues;
        PreviewSource previewPlaylist = this.previewPlaylist;
        StringBuilder builder = new StringBuilder();
        builder.append("PlaybackInfo(position=");
        builder.append(position);
        builder.append(", duration=");
        builder.append(duration);
        builder.append(", hidden=");
        builder.append(hidden);
        builder.append(", resumed=");
        builder.append(resumed);
        builder.append(", initialized=");
        builder.append(initialized);
        builder.append(", error=");
        builder.append(error);
        builder.append(", state=");
        builder.append(state);
        builder.append(", contentType=");
        builder.append(contentType);
        builder.append(", ");
        builder.append("videoSize=");
        builder.append(videoSize);
        builder.append(", videoTrack=");
        builder.append(videoTrack);
        builder.append(", availableVideoTracks=");
        builder.append(availableVideoTracks);
        builder.append(", audioTrack=");
        builder.append(audioTrack);
        builder.append(", ");
        builder.append("availableAudioTracks=");
        builder.append(availableAudioTracks);
        builder.append(", subtitlesTrack=");
        builder.append(subtitlesTrack);
        builder.append(", availableSubtitlesTracks=");
        builder.append(availableSubtitlesTracks);
        builder.append(", markers=");
        builder.append(markers);
        builder.append(", analyticData=");
        builder.append(analyticData);
        builder.append(", cues=");
        builder.append(cues);
        builder.append(", previewPlaylist=");
        builder.append(previewPlaylist);
        builder.append(")");
        return builder.toString();
    }

    @Override
    public int hashCode() {
        int result = ((((Long.hashCode(this.position) * 31 + Long.hashCode(this.duration)) * 31 + Boolean.hashCode(this.hidden)) * 31 + Boolean.hashCode(this.resumed)) * 31 + Boolean.hashCode(this.initialized)) * 31;
        PlaybackException error = this.error;
        int errorHash;
        if (error == null) {
            errorHash = 0;
        } else {
            errorHash = error.hashCode();
        }

        return (((((((((((((result + errorHash) * 31 + this.state.hashCode()) * 31 + this.contentType.hashCode()) * 31 + this.videoSize.hashCode()) * 31 + this.videoTrack.hashCode()) * 31 + this.availableVideoTracks.hashCode()) * 31 + this.audioTrack.hashCode()) * 31 + this.availableAudioTracks.hashCode()) * 31 + this.subtitlesTrack.hashCode()) * 31 + this.availableSubtitlesTracks.hashCode()) * 31 + this.markers.hashCode()) * 31 + this.analyticData.hashCode()) * 31 + this.cues.hashCode()) * 31 + this.previewPlaylist.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof PlaybackInfo)) {
            return false;
        } else {
            PlaybackInfo info = (PlaybackInfo)other;
            if (this.position != info.position) {
                return false;
            } else if (this.duration != info.duration) {
                return false;
            } else if (this.hidden != info.hidden) {
                return false;
            } else if (this.resumed != info.resumed) {
                return false;
            } else if (this.initialized != info.initialized) {
                return false;
            } else if (!Intrinsics.areEqual(this.error, info.error)) {
                return false;
            } else if (this.state != info.state) {
                return false;
            } else if (this.contentType != info.contentType) {
                return false;
            } else if (!Intrinsics.areEqual(this.videoSize, info.videoSize)) {
                return false;
            } else if (!Intrinsics.areEqual(this.videoTrack, info.videoTrack)) {
                return false;
            } else if (!Intrinsics.areEqual(this.availableVideoTracks, info.availableVideoTracks)) {
                return false;
            } else if (!Intrinsics.areEqual(this.audioTrack, info.audioTrack)) {
                return false;
            } else if (!Intrinsics.areEqual(this.availableAudioTracks, info.availableAudioTracks)) {
                return false;
            } else if (!Intrinsics.areEqual(this.subtitlesTrack, info.subtitlesTrack)) {
                return false;
            } else if (!Intrinsics.areEqual(this.availableSubtitlesTracks, info.availableSubtitlesTracks)) {
                return false;
            } else if (!Intrinsics.areEqual(this.markers, info.markers)) {
                return false;
            } else if (!Intrinsics.areEqual(this.analyticData, info.analyticData)) {
                return false;
            } else if (!Intrinsics.areEqual(this.cues, info.cues)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.previewPlaylist, info.previewPlaylist);
            }
        }
    }

    /**
     * Returns the shared array itself; callers must not write into it, since every lazy playable
     * check reads it.
     */
    public static final PlaybackState[] getPlayableStates() {
        return playableStates;
    }

    public static final PlaybackInfo getEmpty() {
        return EMPTY;
    }

    static {
        PlaybackState[] states = new PlaybackState[2];
        states[0] = PlaybackState.Buffering;
        states[1] = PlaybackState.Ready;
        playableStates = states;
        // Mask 524287 is 2^19 - 1, which sets all nineteen parameter bits, so every argument
        // passed here is replaced by its default. Position and duration become -1, not 0, the
        // state is Idle, and nonEmpty comes out false.
        EMPTY = new PlaybackInfo(0L, 0L, false, false, false, null, null, null, null, null, null, null, null, null, null, null, null, null, null, 524287, null);
    }

    /**
     * getEmpty, createDefaultState and initial all return the same EMPTY instance, so their
     * results are identical and equal.
     */
    public static final class Companion {
        public final PlaybackInfo getEmpty() {
            return PlaybackInfo.getEmpty();
        }

        /** The state of a player that has opened nothing yet. */
        public final PlaybackInfo createDefaultState() {
            return PlaybackInfo.getEmpty();
        }

        public final PlaybackInfo initial() {
            return PlaybackInfo.getEmpty();
        }

        private Companion() {
        }

        /**
         * Ignores the marker and only delegates to the private constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
