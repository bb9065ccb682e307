/*
 * Wraps the ExoPlayer from BasePlayer with track menus, seek, size and preview events. On each
 * tracks change, the player listener rebuilds the video, audio and subtitle maps from the
 * selector's mapped track info. The select methods push a chosen entry back into the selector as
 * parameters, and analytics callbacks keep the auto entries' formats current and raise seek and
 * size events, all posted to the main handler. The media source factory reports preview playlists
 * back here, and the preferred one is loaded through the task starter with one fallback. Going
 * idle, release, prepare and load errors clear or add to the blacklisted keys that refresh skips.
 */
package app.torrovo.player;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import androidx.media3.common.C;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.Tracks;

import kotlin.ranges.RangesKt;

import androidx.media3.datasource.HttpDataSource;

import media.source.adaptive.AdaptiveMediaSourceFactory;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.Format;
import androidx.media3.exoplayer.ExoPlayer;

import formats.FormatFilter;
import androidx.media3.exoplayer.DecoderReuseEvaluation;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import androidx.media3.exoplayer.source.TrackGroupArray;

import app.playlist.PreviewPlaylistInfo;

import media.preview.PreviewSource;

import androidx.media3.exoplayer.trackselection.TrackSelection;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import media.player.StringIds;

import app.task.Cancellable;
import app.task.TaskStarter;
import androidx.media3.exoplayer.trackselection.ExoTrackSelection;
import androidx.media3.exoplayer.trackselection.MappingTrackSelector;

/**
 * Keeps one map and one selected entry per track type. Each map is keyed by the entry's PlayerId
 * string, so a refresh that finds the same renderer, group and track puts the new entry in the
 * same slot.
 */
public abstract class ContentExoPlayer extends BasePlayer {
    // ── Track slots ──────────────────────────────────────────────────────────

    /** Position of a track in the player: renderer, group and track index. */
    public static final class PlayerId {
        /**
         * Static accessors for the sentinel indices and the default id, for callers that reach
         * them through a Companion instance.
         */
        public static final Companion Companion = new Companion();

        /** Group and track index of the "auto" entry. */
        private static final int NO_INDEX = -1;
        /** Group and track index of the "disabled" entry. */
        private static final int UNMAPPED_INDEX = -2;

        private final int rendererIndex;
        private final int groupIndex;
        private final int trackIndex;
        /**
         * True for any renderer index of 0 or more. Group and track indices are not checked, so
         * auto and disabled entries also count as valid.
         */
        private final boolean rendererValid;

        public PlayerId(int rendererIndex, int groupIndex, int trackIndex) {
            this.rendererIndex = rendererIndex;
            this.groupIndex = groupIndex;
            this.trackIndex = trackIndex;
            this.rendererValid = rendererIndex >= 0;
        }

        public int getRendererIndex() { return rendererIndex; }
        public int getGroupIndex() { return groupIndex; }
        public int getTrackIndex() { return trackIndex; }
        public boolean isValid() { return rendererValid; }

        @NonNull
        @Override
        public String toString() {
            // Gives the renderer;group;track text that Track uses as its map key. For example, (1,
            // 0, 2) becomes 1;0;2 and the auto entry on renderer 1 becomes 1;-1;-1.
            return new StringBuilder()
                    .append(rendererIndex)
                    .append(";")
                    .append(groupIndex)
                    .append(";")
                    .append(trackIndex)
                    .toString();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof PlayerId)) return false;
            PlayerId that = (PlayerId) o;
            if (rendererIndex != that.rendererIndex) return false;
            if (groupIndex != that.groupIndex) return false;
            return trackIndex == that.trackIndex;
        }

        @Override
        public int hashCode() {
            // Polynomial over the same three indices that equals compares. For example, (1, 0, 2)
            // gives 31 * (31 * 1 + 0) + 2 = 963.
            return (31 * (31 * rendererIndex + groupIndex)) + trackIndex;
        }

        /** Default "no valid track" sentinel. */
        private static final PlayerId DEFAULT_ID = new PlayerId(-1, 0, 0);

        public static final class Companion {
            private Companion() {}

            public final int getNoIndex() {
                return NO_INDEX;
            }

            public final int getUnmappedIndex() {
                return UNMAPPED_INDEX;
            }

            public final PlayerId getDefaultId() {
                return DEFAULT_ID;
            }
        }
    }

    /**
     * Model of a selectable track: its position in the player and its format.
     */
    public static final class Track implements Comparable<Track> {
        public static final Companion Companion = new Companion();

        /** Placeholder for "no track" state. */
        private static final Track EMPTY = new Track(PlayerId.DEFAULT_ID, null);

        private final PlayerId playerId;
        private final String trackKey;
        private final Format format;
        private final boolean isAutoFlag;
        private final boolean isUnmappedFlag;
        private final boolean isSelectableFlag;
        private final int priority;

        /**
         * All flags are derived once from the id. A renderer of 0 or more with both indices -1 is
         * auto, and with both -2 it is the disabled entry. EMPTY, with renderer -1 and no format,
         * is neither and is not selectable.
         */
        public Track(PlayerId playerId, Format format) {
            this.playerId = playerId;
            this.format = format;

            // The key depends only on the id and not the format, so an auto entry rebuilt with a
            // new format keeps its key and map slot.
            this.trackKey = playerId.toString();
            this.isAutoFlag = playerId.getRendererIndex() >= 0
                    && playerId.getGroupIndex() == PlayerId.NO_INDEX
                    && playerId.getTrackIndex() == PlayerId.NO_INDEX;
            this.isUnmappedFlag = playerId.getRendererIndex() >= 0
                    && playerId.getGroupIndex() == PlayerId.UNMAPPED_INDEX
                    && playerId.getTrackIndex() == PlayerId.UNMAPPED_INDEX;
            // A concrete entry is selectable only with a renderer index of 0 or more and a
            // non-null format.
            this.isSelectableFlag = isAutoFlag
                    || isUnmappedFlag
                    || (playerId.isValid() && format != null);
            // Orders the disabled entry (0) before auto (1), and auto before concrete tracks and
            // EMPTY (2).
            this.priority = isUnmappedFlag ? 0 : (isAutoFlag ? 1 : 2);
        }

        public int comparePriority(Track other) {
            return Intrinsics.compare(priority, other.priority);
        }

        /**
         * Ordering uses priority alone, so two concrete tracks compare as 0 even when equals tells
         * them apart.
         */
        public int compareTo(Track other) {
            return comparePriority(other);
        }


        /**
         * Ignores this track's fields and builds a new Track from the given id and format,
         * recomputing every flag.
         */
        public final Track withFormat(PlayerId id,  Format format) {
            return new Track(id, format);
        }


        public PlayerId getPlayerId() { return playerId; }
        public String getKey() { return trackKey; }
        public Format getFormat() { return format; }
        public boolean isAuto() { return isAutoFlag; }
        public boolean isUnmapped() { return isUnmappedFlag; }
        public boolean isSelectable() { return isSelectableFlag; }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Track)) return false;
            Track track = (Track) o;
            // Both the id and the format must match. The same slot with a changed format therefore
            // counts as a different track, which lets the select methods skip only a truly
            // identical entry.
            if (!Intrinsics.areEqual(playerId, track.playerId)) return false;
            return Intrinsics.areEqual(format, track.format);
        }

        @Override
        public int hashCode() {
            // A null format contributes 0, matching the null-tolerant equals.
            return (playerId.hashCode() * 31) + (format == null ? 0 : format.hashCode());
        }

        @NonNull
        @Override
        public String toString() {
            return "Track(playerId=" + playerId + ", format=" + format + ")";
        }

        public static final class Companion {
            private Companion() {}

            public final Track getEmpty() {
                return EMPTY;
            }
        }
    }

    // ── Event listener interfaces ────────────────────────────────────────────

    public interface TracksListener {
        /** Called when the subtitle tracks or their selection change. */
        void onSubtitleTracksChanged();
        /** Called when the video tracks or their selection change. */
        void onVideoTracksChanged();
        /** Called when the audio tracks or their selection change. */
        void onAudioTracksChanged();
    }

    public interface VideoSizeListener {
        /** Called when the video resolution changes. */
        void onVideoSizeChanged(int width, int height);
    }

    /**
     * onSeekStarted comes from a seek discontinuity and onSeekEnded from the next rendered first
     * frame, each posted to the main handler.
     */
    public interface SeekListener {
        void onSeekStarted();

        void onSeekEnded();
    }

    public interface PreviewListener {
        /** Called when the playback preview changes. */
        void onPreviewChanged();
    }

    // ── Constants ────────────────────────────────────────────────────────────

    private static final Integer[] TRACKS_TYPES = {1, 2, 3};

    private static final long TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(10);
    /**
     * Returned by getCacheName and used as the log tag throughout this class and by
     * PreviewLoadCallback.
     */
    private static final String CACHE_NAME = "AcmeContentExoPlayer";

    // ── Fields ───────────────────────────────────────────────────────────────

    private final Set<SeekListener> seekListeners;
    /**
     * The constructor wraps each listener set as a synchronized HashSet. Adding the same listener
     * twice keeps one copy, and the order in which listeners are notified is not defined.
     */
    private final Set<VideoSizeListener> videoSizeListeners;
    private final Set<TracksListener> tracksListeners;
    private final Set<PreviewListener> previewListeners;

    /**
     * Starts preview playlist downloads. When it is null, updatePreview never loads a preview.
     */
    private final TaskStarter loaderFactory;
    private AtomicBoolean initialized;

    /**
     * Starts as Track EMPTY and is replaced by refreshTrackType, a select call, an auto format
     * change or onLoadError; no path assigns null.
     */
    private Track selectedVideoTrack;
    /**
     * The audio and video maps are plain HashMaps, so their lists come out in no set order, unlike
     * the subtitle map.
     */
    private final HashMap<String, Track> videoTracks = new HashMap<>();

    private Track selectedAudioTrack;
    private final HashMap<String, Track> audioTracks = new HashMap<>();

    private Track selectedSubtitleTrack;
    /**
     * Insertion order here is the disabled entry, then auto, then concrete tracks by group and
     * track index.
     */
    private final LinkedHashMap<String, Track> subtitleTracks = new LinkedHashMap<>();

    /** Tracks that have been blacklisted due to playback errors (reset on load / detach). */
    private final HashSet<String> blacklistedTrackIds = new HashSet<>();

    /**
     * Replaced through setPreview, which also notifies preview listeners. It is null when no
     * preview is loaded and after cancelPreview.
     */
    private PreviewSource currentPreview;

    /**
     * The last task started by updatePreview, kept so cancelPreview can cancel it. Cancelling does
     * not clear the reference.
     */
    private Cancellable loadingTask;

    /**
     * Scratch objects that Timeline.getWindow and getPeriod fill in, reused by getContentPosition
     * instead of allocating on each call.
     */
    private final Timeline.Period period = new Timeline.Period();
    private final Timeline.Window window = new Timeline.Window();

    // ── Idle listener ────────────────────────────────────────────────────────

    private final BasePlayer.IdleListener playerListener = new BasePlayer.IdleListener() {
        @Override
        public void onIdle() {
            // Going idle drops any preview and forgets blacklisted keys, so the next content
            // starts with every track listed again.
            cancelPreview();
            blacklistedTrackIds.clear();
        }
    };

    // ── Listener setters ─────────────────────────────────────────────────────

    public void addSeekListener(SeekListener listener) {
        seekListeners.add(listener);
    }

    public void removeSeekListener(SeekListener listener) {
        seekListeners.remove(listener);
    }

    private void notifySeekStarted() {
        // Posts to the main handler, so listeners run there whatever thread raised the event.
        runOnHandler(getMainHandler(), () -> {
            for (SeekListener listener : seekListeners) {
                listener.onSeekStarted();
            }
            return Unit.INSTANCE;
        });
    }

    private void notifySeekEnded() {
        runOnHandler(getMainHandler(), () -> {
            for (SeekListener listener : seekListeners) {
                listener.onSeekEnded();
            }
            return Unit.INSTANCE;
        });
    }

    public void addVideoSizeListener(VideoSizeListener listener) {
        videoSizeListeners.add(listener);
    }

    public void removeVideoSizeListener(VideoSizeListener listener) {
        videoSizeListeners.remove(listener);
    }

    private void notifyVideoSizeChanged(int width, int height) {
        runOnHandler(getMainHandler(), () -> {
            for (VideoSizeListener listener : videoSizeListeners) {
                listener.onVideoSizeChanged(width, height);
            }
            return Unit.INSTANCE;
        });
    }

    // ── Tracks listeners ─────────────────────────────────────────────────────

    public void addTracksListener(TracksListener listener) {
        tracksListeners.add(listener);
    }

    public void removeTracksListener(TracksListener listener) {
        tracksListeners.remove(listener);
    }

    /**
     * Raises onAudioTracksChanged on every tracks listener. It is used after an audio selection,
     * an audio refresh and an auto audio format change.
     */
    private void notifyTracksAdded() {
        runOnHandler(getMainHandler(), () -> {
            for (TracksListener listener : tracksListeners) {
                listener.onAudioTracksChanged();
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * Raises onSubtitleTracksChanged. It is used after a subtitle selection and a subtitle
     * refresh.
     */
    private void notifyTracksUpdated() {
        runOnHandler(getMainHandler(), () -> {
            for (TracksListener listener : tracksListeners) {
                listener.onSubtitleTracksChanged();
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * Raises onVideoTracksChanged. It is used after a video selection, a video refresh and an auto
     * video format change.
     */
    private void notifyTracksRemoved() {
        runOnHandler(getMainHandler(), () -> {
            for (TracksListener listener : tracksListeners) {
                listener.onVideoTracksChanged();
            }
            return Unit.INSTANCE;
        });
    }

    public void addPreviewListener(PreviewListener listener) {
        previewListeners.add(listener);
    }

    public void removePreviewListener(PreviewListener listener) {
        previewListeners.remove(listener);
    }

    private void notifyPreviewListeners() {
        runOnHandler(getMainHandler(), () -> {
            for (PreviewListener listener : previewListeners) {
                listener.onPreviewChanged();
            }
            return Unit.INSTANCE;
        });
    }

    // ── Track selection API ──────────────────────────────────────────────────

    public void selectAudioTrack(String key) {
        // Keys come from Track.getKey of an entry in the current map. Unknown keys, such as one
        // from before the last refresh, are logged and ignored.
        if (!audioTracks.containsKey(key)) {
            android.util.Log.w(getCacheName(), "AudioTrack with id:" + key + " not found");
            return;
        }

        Track trackToSelect = audioTracks.get(key);
        Intrinsics.checkNotNull(trackToSelect);
        // The same id and the same format mean there is nothing to change, so the selector is left
        // alone and no event fires.
        if (Intrinsics.areEqual(selectedAudioTrack, trackToSelect)) {
            android.util.Log.w(getCacheName(), "AudioTrack with id:" + key + " has already been set");
            return;
        }
        selectedAudioTrack = trackToSelect;
        // Pushes the choice into the selector parameters. The map itself is rebuilt only by the
        // next refreshTrackType.
        applyTrackSelection(trackToSelect);
        notifyTracksAdded();
    }

    public void selectVideoTrack(String key) {
        if (!videoTracks.containsKey(key)) {
            android.util.Log.w(getCacheName(), "VideoTrack with id:" + key + " not found");
            return;
        }

        Track trackToSelect = videoTracks.get(key);
        Intrinsics.checkNotNull(trackToSelect);
        if (Intrinsics.areEqual(selectedVideoTrack, trackToSelect)) {
            android.util.Log.w(getCacheName(), "VideoTrack with id:" + key + " has already been set");
            return;
        }
        selectedVideoTrack = trackToSelect;
        applyTrackSelection(trackToSelect);
        notifyTracksRemoved();
    }

    public void selectSubtitleTrack(String key) {
        if (!subtitleTracks.containsKey(key)) {
            android.util.Log.w(getCacheName(), "SubtitlesTrack with id:" + key + " not found");
            return;
        }

        Track trackToSelect = subtitleTracks.get(key);
        Intrinsics.checkNotNull(trackToSelect);
        if (Intrinsics.areEqual(selectedSubtitleTrack, trackToSelect)) {
            android.util.Log.w(getCacheName(), "SubtitlesTrack with id:" + key + " has already been set");
            return;
        }
        selectedSubtitleTrack = trackToSelect;
        applyTrackSelection(trackToSelect);
        notifyTracksUpdated();
    }

    @NonNull
    public List<Track> getAudioTracksList() {
        // Copies the values into a new list that callers can keep while the map is rebuilt. Track
        // fields are final.
        return CollectionsKt.toList(audioTracks.values());
    }

    @NonNull
    public List<Track> getVideoTracksList() {
        return CollectionsKt.toList(videoTracks.values());
    }

    @NonNull
    public List<Track> getSubtitleTracksList() {
        // Order follows the LinkedHashMap: the disabled entry, then auto, then concrete tracks.
        return CollectionsKt.toList(subtitleTracks.values());
    }

    @NonNull
    public Track getSelectedAudioTrack() {
        // Never null; it is EMPTY until a refresh or a selection sets it.
        return selectedAudioTrack;
    }

    @NonNull
    public Track getSelectedVideoTrack() {
        return selectedVideoTrack;
    }

    @NonNull
    public Track getSelectedSubtitleTrack() {
        return selectedSubtitleTrack;
    }

    /**
     * Public entry to blacklistCurrentTrack. It returns whether the current track was excluded.
     */
    public boolean blacklistTrack(int trackType) {
        return blacklistCurrentTrack(trackType);
    }
    /**
     * Rebuilds the track map of the given type from the current mapped track info
     * and restores the track that is currently selected for it.
     */
    private void refreshTrackType(int trackType) {
        // Any type outside TRACKS_TYPES fails with IllegalArgumentException before any map or
        // selection is touched.
        boolean isValidType = false;
        for (int type : TRACKS_TYPES) {
            if (type == trackType) { isValidType = true; break; }
        }
        if (!isValidType) {
            throw new IllegalArgumentException("Invalid track type: " + trackType);
        }

        HashMap<String, Track> targetMap;
        Track defaultTrack;
        Function1<Track, Unit> callback;

        // Each case points targetMap and the callback at one type, empties that map and resets its
        // selection to EMPTY. Every early return below therefore leaves the type with no entries
        // and EMPTY selected.
        switch (trackType) {
            case C.TRACK_TYPE_TEXT:
                targetMap = subtitleTracks;
                callback = track -> { selectedSubtitleTrack = track; return Unit.INSTANCE; };
                targetMap.clear();
                selectedSubtitleTrack = Track.Companion.getEmpty();
                break;
            case C.TRACK_TYPE_VIDEO:
                targetMap = videoTracks;
                callback = track -> { selectedVideoTrack = track; return Unit.INSTANCE; };
                targetMap.clear();
                selectedVideoTrack = Track.Companion.getEmpty();
                break;
            case C.TRACK_TYPE_AUDIO:
                targetMap = audioTracks;
                callback = track -> { selectedAudioTrack = track; return Unit.INSTANCE; };
                targetMap.clear();
                selectedAudioTrack = Track.Companion.getEmpty();
                break;
            default:
                throw new IllegalArgumentException("Invalid track type " + trackType);
        }

        // Null while the selector has no mapped track info; the type then stays empty.
        MappingTrackSelector.MappedTrackInfo mappedInfo = getTrackSelector().getCurrentMappedTrackInfo();
        if (mappedInfo == null) return;

        // Unsupported tracks are logged and leave the type empty.
        int availability = mappedInfo.getTypeSupport(trackType);
        if (availability == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
            android.util.Log.w(getCacheName(), "Unsupported track type: " + trackType);
            return;
        }

        // Only the first renderer of the type is used, so tracks mapped to a second renderer of
        // the same type are not listed.
        int rendererIndex = findRendererIndex(mappedInfo, trackType);
        if (rendererIndex < 0) {
            android.util.Log.w(getCacheName(), "Could not find renderer index for type: " + trackType);
            return;
        }

        TrackGroupArray trackGroups = mappedInfo.getTrackGroups(rendererIndex);

        if (trackGroups.isEmpty()) {
            android.util.Log.w(getCacheName(), "Could not find any tracks for type: " + trackType);
            return;
        }

        // The renderer's current selection, possibly null. Its format seeds the auto entry.
        TrackSelection exoSelection = getPlayer().getCurrentTrackSelections().get(rendererIndex);

        // Set by applyTrackSelection for a concrete track, and cleared for auto and disabled.
        DefaultTrackSelector.SelectionOverride trackOverride = getTrackSelector().getParameters().getSelectionOverride(rendererIndex, trackGroups);
        Format previousFormat = null;

        // An ExoTrackSelection reports the format it is playing now. Other selections fall back to
        // their first format.
        if (exoSelection != null) {
            if (exoSelection instanceof ExoTrackSelection) {
                previousFormat = ((ExoTrackSelection) exoSelection).getSelectedFormat();
            } else {
                previousFormat = exoSelection.getFormat(0);
            }
        }

        // "auto" is hidden when a specific track is forced via override
        boolean autoHidden = trackOverride != null && trackOverride.length != 0;
        // Set by applyTrackSelection when the disabled entry was chosen.
        boolean autoForced = getTrackSelector().getParameters().getRendererDisabled(rendererIndex);

        Track autoTrack = new Track(
                new PlayerId(rendererIndex, PlayerId.NO_INDEX, PlayerId.NO_INDEX),
                previousFormat
        );
        Track unmapped = new Track(
                new PlayerId(rendererIndex, PlayerId.UNMAPPED_INDEX, PlayerId.UNMAPPED_INDEX),
                null
        );

        // Add "none" option
        defaultTrack = unmapped;
        // The disabled entry is added even when its key is blacklisted. Once mapped info and track
        // groups exist, the map always holds at least this entry.
        String defaultTrackKey = defaultTrack.getKey();
        // The callback may run several times and the last call wins, so a matching override
        // further down replaces the disabled or auto choice.
        if (autoForced) {
            callback.invoke(defaultTrack);
        }
        targetMap.put(defaultTrackKey, defaultTrack);

        // Add "auto" option
        if (!blacklistedTrackIds.contains(autoTrack.getKey())) {
            String autoKey = autoTrack.getKey();
            if (!autoHidden && !autoForced) {
                callback.invoke(autoTrack);
            }
            targetMap.put(autoKey, autoTrack);
        }

        // Add concrete tracks
        List<Track> availableTracks = buildTrackList(
                rendererIndex,
                trackGroups,
                exoSelection instanceof ExoTrackSelection ? (ExoTrackSelection) exoSelection : null
        );
        // For example, an override of group 0, track 2 selects the entry r;0;2. If that track was
        // blacklisted or filtered out, no callback runs, and the selection stays EMPTY (or the
        // disabled entry if the renderer is off).
        for (Track track : availableTracks) {
            if (blacklistedTrackIds.contains(track.getKey())) continue;

            targetMap.put(track.getKey(), track);

            // The group check comes first because containsTrack looks only at track indices within
            // the override's group.
            if (trackOverride != null && trackOverride.groupIndex == track.getPlayerId().getGroupIndex()) {
                if (trackOverride.containsTrack(track.getPlayerId().getTrackIndex())) {
                    callback.invoke(track);
                }
            }
        }
    }

    /**
     * Build a list of {@link Track} from the renderer's track groups, skipping tracks
     * excluded from the current selection, filtered formats and formats larger than
     * the allowed video size.
     */
    private List<Track> buildTrackList(int rendererIndex, TrackGroupArray trackGroups,
                                       @Nullable ExoTrackSelection exoSelection) {
        // Evaluated only when a group equals the selection's group, which needs a non-null
        // selection, so the null check inside always passes.
        Lazy<int[]> selectedIndices = LazyKt.lazy(() -> {
            Intrinsics.checkNotNull(exoSelection);
            return selectedTrackIndices(exoSelection);
        });
        // One timestamp for all exclusion checks, so every track is tested against the same
        // moment.
        long now = SystemClock.elapsedRealtime();
        List<Track> result = new ArrayList<>();

        for (int groupIndex = 0; groupIndex < trackGroups.length; groupIndex++) {
            TrackGroup group = trackGroups.get(groupIndex);
            boolean isSelectedGroup = Intrinsics.areEqual(exoSelection != null ? exoSelection.getTrackGroup() : null, group);

            for (int i = 0; i < group.length; i++) {
                int selectionIndex;
                // A track is dropped only when it belongs to the current selection and that
                // selection has it excluded at now. For example, with selection indices [0, 2],
                // track 1 is kept at once, and track 2 is kept only if isTrackExcluded(1, now) is
                // false.
                if (!isSelectedGroup
                        || (selectionIndex = ArraysKt.indexOf(selectedIndices.getValue(), i)) < 0
                        || exoSelection == null
                        || !exoSelection.isTrackExcluded(selectionIndex, now)) {
                    PlayerId playerId = new PlayerId(rendererIndex, groupIndex, i);
                    Format format = group.getFormat(i);
                    // Audio and text formats usually carry Format.NO_VALUE (-1) for width and
                    // height, so they pass the size check whenever the maximums are at least -1.
                    if (!FormatFilter.isExcluded(format)
                            && format.width <= getMaxWidth()
                            && format.height <= getMaxHeight()) {
                        result.add(new Track(playerId, format));
                    }
                }
            }
        }

        return result;
    }

    /** Indices in the track group of all tracks of the given selection. */
    private int[] selectedTrackIndices(ExoTrackSelection exoSelection) {
        // Position i holds the group index of the selection's i-th track. For example, a selection
        // of group tracks 0 and 2 gives [0, 2].
        int[] indices = new int[exoSelection.length()];
        int length = exoSelection.length();
        for (int i = 0; i < length; i++) {
            indices[i] = exoSelection.getIndexInTrackGroup(i);
        }
        return indices;
    }

    /** Index of the first renderer of the given track type, or -1. */
    private int findRendererIndex(MappingTrackSelector.MappedTrackInfo mappedInfo, int trackType) {
        int rendererCount = mappedInfo.getRendererCount();
        for (int i = 0; i < rendererCount; i++) {
            if (mappedInfo.getRendererType(i) == trackType) {
                return i;
            }
        }
        return -1;
    }

    /** Apply a track selection to the track selector, handling auto/unmapped/concrete modes. */
    private void applyTrackSelection(Track track) {
        // Starts from the current parameters, so settings for other renderers are kept.
        DefaultTrackSelector.Parameters.Builder builder = getTrackSelector().getParameters().buildUpon();

        MappingTrackSelector.MappedTrackInfo mappedInfo = getTrackSelector().getCurrentMappedTrackInfo();

        // Without mapped info no override can be built. The error goes to onError and the selector
        // is left unchanged.
        if (mappedInfo == null) {
            onError(new IllegalStateException("currentMappedTrackInfo == null on setTrack"));
            return;
        }

        // A concrete track becomes a single-track override of its group. For example, id 1;0;2
        // overrides renderer 1 with group 0, track 2.
        if (!track.isAuto() && !track.isUnmapped()) {
            builder.setSelectionOverride(
                    track.getPlayerId().getRendererIndex(),
                    mappedInfo.getTrackGroups(track.getPlayerId().getRendererIndex()),
                    new DefaultTrackSelector.SelectionOverride(
                            track.getPlayerId().getGroupIndex(),
                            track.getPlayerId().getTrackIndex()
                    )
            );
        } else {
            // Auto and disabled both clear the renderer's overrides, so the selector chooses among
            // its tracks again.
            builder.clearSelectionOverrides(track.getPlayerId().getRendererIndex());
        }

        // Disables the renderer only for the disabled entry; any other choice re-enables it.
        builder.setRendererDisabled(track.getPlayerId().getRendererIndex(), track.isUnmapped());

        getTrackSelector().setParameters(builder);
    }

    /**
     * Excludes the currently selected track of the given type for 30 seconds.
     * @return {@code true} if the track was excluded
     */
    private boolean blacklistCurrentTrack(int trackType) {
        android.util.Log.i(getCacheName(), "Blacklist current track. Type: " + trackType);
        // Invalid types return false here, where refreshTrackType throws instead.
        if (!ArraysKt.contains(TRACKS_TYPES, trackType)) {
            android.util.Log.w(getCacheName(), "Invalid track type: " + trackType);
            return false;
        }

        MappingTrackSelector.MappedTrackInfo mappedInfo = getTrackSelector().getCurrentMappedTrackInfo();
        if (mappedInfo == null) return false;

        if (mappedInfo.getTypeSupport(trackType) == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
            android.util.Log.w(getCacheName(), "Unsupported track type: " + trackType);
            return false;
        }

        int rendererIndex = findRendererIndex(mappedInfo, trackType);
        if (rendererIndex < 0) {
            android.util.Log.w(getCacheName(), "Could not find renderer index for type: " + trackType);
            return false;
        }

        TrackSelection selection = getPlayer().getCurrentTrackSelections().get(rendererIndex);
        ExoTrackSelection exoSelection = selection instanceof ExoTrackSelection ? (ExoTrackSelection) selection : null;
        if (exoSelection == null) {
            android.util.Log.w(getCacheName(), "Cannot blackList track of non ExoTrackSelection. Type: " + trackType);
            return false;
        }

        // Exclusion needs another track in the same selection to fall back on, so a one-track
        // selection is never excluded.
        if (exoSelection.length() > 1) {
            // Excludes the track the selection is playing now, by its index within the selection,
            // and asks the selector to select again. blacklistedTrackIds is not touched, so the
            // track leaves the menu only through buildTrackList's exclusion check while the 30
            // seconds last.
            exoSelection.excludeTrack(exoSelection.getSelectedIndex(), TimeUnit.SECONDS.toMillis(30L));
            getTrackSelector().invalidateSelection();
            return true;
        }

        android.util.Log.w(getCacheName(), "Cannot blackList track when no other tracks available. Type: " + trackType);
        return false;
    }

    // ── Temporal position / duration ─────────────────────────────────────────

    /**
     * Get the content position accounting for live streams.
     * For live streams this walks the timeline to compute absolute time.
     */
    public long getContentPosition() {
        // Returned as is for an empty timeline, for non-live content and for any live stream that
        // is neither DASH nor HLS.
        long bufferedPosition = getPlayer().getCurrentPosition();
        Timeline timeline = getPlayer().getCurrentTimeline();
        if (!timeline.isEmpty()) {
            Timeline.Window window = timeline.getWindow(getPlayer().getCurrentMediaItemIndex(), this.window);
            if (window.isLive()) {
                // For stream type 0 with a DashManifest as the window's manifest, the manifest's
                // times are combined with the position. For stream type 2, the window's default
                // position and the period's position in the window are subtracted. Other types
                // return the position unchanged.
                switch (getStreamType()) {
                    case C.CONTENT_TYPE_DASH:
                        // A DASH manifest would be needed here; the build holds no DASH module,
                        // so DASH streams never reach this point.
                        return bufferedPosition;
                    // For example, a position of 50000 ms with a default position of 20000 ms and
                    // a period at 0 ms in the window gives 30000 ms.
                    case C.CONTENT_TYPE_HLS:
                        // A default position of C.TIME_UNSET counts as 0 here.
                        return (getPlayer().getCurrentPosition()
                                - (window.getDefaultPositionMs() != C.TIME_UNSET ? window.getDefaultPositionMs() : 0L))
                                - timeline.getPeriod(getPlayer().getCurrentPeriodIndex(), period).getPositionInWindowMs();
                    default:
                        return bufferedPosition;
                }
            }
        }
        return bufferedPosition;
    }

    /**
     * Uses the content duration when the player reports command 16 as available, and the plain
     * duration otherwise.
     */
    public long getContentDuration() {
        return getPlayer().isCommandAvailable(16)
                ? getPlayer().getContentDuration()
                : getPlayer().getDuration();
    }

    // ── Playback commands ────────────────────────────────────────────────────

    /** Seek to {@code number} in the given {@code timeUnit}. */
    public final void seekTo(long number, TimeUnit timeUnit) {
        // Converts to milliseconds first; for example, 2 minutes becomes 120000 ms.
        getPlayer().seekTo(timeUnit.toMillis(number));
    }

    // ── Current state ────────────────────────────────────────────────────────

    public PreviewSource getPreview() {
        return currentPreview;
    }

    /** The content type (C.CONTENT_TYPE_*) of a stream address; the media source factory asks it. */
    public int inferContentType(Uri uri) {
        // Delegates to detectStreamType and is reached through InferContentTypeRef from the media
        // source factory.
        return detectStreamType(uri);
    }

    /** Current playback state of the player. */
    public final int getPlayerState() {
        // A Player.STATE_* value. onPreviewPlaylistsInfoResolved compares it with STATE_IDLE.
        return getPlayer().getPlaybackState();
    }

    // ── Constructor ──────────────────────────────────────────────────────────

    public ContentExoPlayer(@NonNull Context context, TaskStarter taskStarter) {
        // Selections start as EMPTY so the getters never return null before the first tracks
        // change.
        super(context);
        this.loaderFactory = taskStarter;
        this.initialized = new AtomicBoolean(false);
        this.selectedVideoTrack = Track.Companion.getEmpty();
        this.selectedAudioTrack = Track.Companion.getEmpty();
        this.selectedSubtitleTrack = Track.Companion.getEmpty();

        this.seekListeners = Collections.synchronizedSet(new HashSet<>());
        this.videoSizeListeners = Collections.synchronizedSet(new HashSet<>());
        this.tracksListeners = Collections.synchronizedSet(new HashSet<>());
        this.previewListeners = Collections.synchronizedSet(new HashSet<>());

        // Registered here and removed again in release.
        addIdleListener(playerListener);
    }

    @NonNull
    @Override
    protected String getCacheName() {
        return CACHE_NAME;
    }

    // ── Exo player attachment ────────────────────────────────────────────────

    private final Player.Listener exoPlayerListener = new Player.Listener() {

        @Override
        public void onTracksChanged(@NonNull Tracks tracks) {
            // The Tracks argument is not read. Each type is rebuilt from the selector's mapped
            // info, and each refresh is followed by its own event, in the order video, audio,
            // subtitles.
            android.util.Log.i(getCacheName(), "TracksChanged player callback");

            // Rebuild the video track list
            refreshTrackType(C.TRACK_TYPE_VIDEO);
            notifyTracksRemoved();

            // Rebuild the audio track list
            refreshTrackType(C.TRACK_TYPE_AUDIO);
            notifyTracksAdded();

            // Rebuild the subtitle track list
            refreshTrackType(C.TRACK_TYPE_TEXT);
            notifyTracksUpdated();
        }
    };

    private final AnalyticsListener analyticsListener = new AnalyticsListener() {

        @Override
        public void onVideoInputFormatChanged(@NonNull AnalyticsListener.EventTime eventTime, @NonNull Format format, @Nullable DecoderReuseEvaluation decoderReuseEvaluation) {

            // Video quality change callback (auto mode)
            if (selectedVideoTrack.isAuto() && !Intrinsics.areEqual(selectedVideoTrack.getFormat(), format)) {
                // Only a selected auto entry follows the decoder's format. Its id and key stay the
                // same, so put replaces the auto entry in the map and the menu shows the format
                // now playing.
                selectedVideoTrack = selectedVideoTrack.withFormat(selectedVideoTrack.getPlayerId(), format);
                videoTracks.put(selectedVideoTrack.getKey(), selectedVideoTrack);
                notifyTracksRemoved();
            }
        }

        @Override
        public void onAudioInputFormatChanged(@NonNull AnalyticsListener.EventTime eventTime, @NonNull Format format, @Nullable DecoderReuseEvaluation decoderReuseEvaluation) {

            // Audio quality change callback (auto mode)
            if (selectedAudioTrack.isAuto() && !Intrinsics.areEqual(selectedAudioTrack.getFormat(), format)) {
                // Same as for video: the selected auto audio entry takes the new input format
                // under its old key.
                selectedAudioTrack = selectedAudioTrack.withFormat(selectedAudioTrack.getPlayerId(), format);
                audioTracks.put(selectedAudioTrack.getKey(), selectedAudioTrack);
                notifyTracksAdded();
            }
        }

        // This also fires on the first frame of any new playback, so onSeekEnded can arrive
        // without a preceding onSeekStarted.
        @Override
        public void onRenderedFirstFrame(@NonNull AnalyticsListener.EventTime eventTime, @NonNull Object output, long renderTimeMs) {
            // The end of a seek is reported from this callback, separately from the start: media3
            // has no seek-processed event, and a seek renders a new first frame once it is done.
            notifySeekEnded();
        }

        @Override
        public void onPositionDiscontinuity(@NonNull AnalyticsListener.EventTime eventTime, @NonNull Player.PositionInfo oldPosition, @NonNull Player.PositionInfo newPosition, int reason) {

            // Only a seek raises onSeekStarted. Other reasons are ignored.
            if (reason == Player.DISCONTINUITY_REASON_SEEK) {
                notifySeekStarted();
            }
        }

        @Override
        public void onVideoSizeChanged(@NonNull AnalyticsListener.EventTime eventTime, int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            // Rotation and pixel ratio are dropped; listeners get only width and height.
            notifyVideoSizeChanged(width, height);
        }
    };

    /**
     * Attach the player for the first time or reattach after a state reset.
     */
    @Override
    protected void initPlayer(@NonNull ExoPlayer player) {
        super.initPlayer(player);

        // Listeners are added after the base attach. release removes both.
        player.addListener(exoPlayerListener);
        player.addAnalyticsListener(analyticsListener);
    }

    /**
     * Removes this player's listeners and clears the preview and blacklist state.
     */
    @Override
    public void release() {
        // Removes all three listeners first, then resets state, and calls the base release last.
        removeIdleListener(playerListener);
        getPlayer().removeListener(exoPlayerListener);
        getPlayer().removeAnalyticsListener(analyticsListener);

        initialized.set(false);
        cancelPreview();
        blacklistedTrackIds.clear();
        super.release();
    }

    // ── Load playlist ────────────────────────────────────────────────────────

    void onPreviewPlaylistsInfoResolved(@NonNull List<PreviewPlaylistInfo> playlists) {
        // Runs on the main handler. Any earlier load is cancelled and its preview cleared before
        // the new list is looked at, even when the player turns out to be idle.
        runOnHandler(getMainHandler(), () -> {
            cancelPreview();

            // While the player is idle, no new preview is loaded.
            if (getPlayerState() == Player.STATE_IDLE) {
                return Unit.INSTANCE;
            }

            // Groups by play type and keeps the incoming order within each group, so
            // firstUsableItem picks by list position.
            Map<PreviewPlaylistInfo.PlayType, List<PreviewPlaylistInfo>> grouped = new LinkedHashMap<>();
            for (PreviewPlaylistInfo playlist : playlists) {
                PreviewPlaylistInfo.PlayType type = playlist.getType();
                List<PreviewPlaylistInfo> group = grouped.get(type);
                if (group == null) {
                    group = new ArrayList<>();
                    grouped.put(type, group);
                }
                group.add(playlist);
            }

            List<PreviewPlaylistInfo> frameList = grouped.get(PreviewPlaylistInfo.PlayType.Frame);
            PreviewPlaylistInfo framePlaylist = frameList != null ? firstUsableItem(frameList) : null;
            List<PreviewPlaylistInfo> imageList = grouped.get(PreviewPlaylistInfo.PlayType.Image);
            PreviewPlaylistInfo imagePlaylist = imageList != null ? firstUsableItem(imageList) : null;

            // Image is preferred and frame is the fallback. For example, [Frame high-bandwidth,
            // Frame low, Image high-bandwidth] has no usable image, so the low frame playlist
            // loads with itself as the fallback, and its failure leads to no retry.
            updatePreview(imagePlaylist, framePlaylist);
            return Unit.INSTANCE;
        });
    }

    /**
     * Returns the first item not marked high bandwidth, or null for an empty list or one holding
     * only high-bandwidth items.
     */
    private static PreviewPlaylistInfo firstUsableItem(@NonNull List<PreviewPlaylistInfo> items) {
        List<PreviewPlaylistInfo> filtered = new ArrayList<>();
        for (PreviewPlaylistInfo item : items) {
            if (!item.isHighBandwidth()) {
                filtered.add(item);
            }
        }
        return filtered.isEmpty() ? null : (PreviewPlaylistInfo) CollectionsKt.first(filtered);
    }

    /**
     * Load the preview from the given playlist info.
     * @param best         the preferred preview playlist
     * @param replacement  the fallback preview playlist
     */
    private void updatePreview(@Nullable PreviewPlaylistInfo best,
                               @Nullable PreviewPlaylistInfo replacement) {
        // With neither playlist there is nothing to load, and loadingTask keeps its previous
        // value.
        if (best != null) {
            // use best preview
        } else if (replacement != null) {
            best = replacement;
        } else {
            return;
        }

        // The replacement travels with the callback so that a failed load can fall back once.
        if (loaderFactory != null) {
            Cancellable task = loaderFactory.start(best.getUrl(),
                    new PreviewLoadCallback(best, this, replacement));
            // A null task from the starter is stored as null, leaving cancelPreview nothing to
            // cancel.
            if (task != null) {
                task.execute();
            }
            loadingTask = task;
        } else {
            loadingTask = null;
        }
    }

    /**
     * Called from PreviewLoadCallback with best as the fallback and replacement as the playlist
     * that just failed. A fallback equal to that playlist is skipped, and the retry carries a null
     * fallback, so at most one retry runs. For example, an image fails with a frame fallback: the
     * frame loads with fallback null, and if it fails too, best is null and nothing happens.
     */
    static void updatePreviewIfChanged(@Nullable PreviewPlaylistInfo best,
                                       ContentExoPlayer self,
                                       @Nullable PreviewPlaylistInfo replacement) {
        if (best != null && !Intrinsics.areEqual(best, replacement)) {
            self.updatePreview(best, null);
        }
    }

    /**
     * Cancel any in-flight preview loading task and clear the current preview.
     */
    private void cancelPreview() {
        // Cancels but keeps the reference. Setting a null preview notifies listeners even when
        // nothing was loaded.
        Cancellable task = loadingTask;
        if (task != null) {
            task.cancel();
        }
        setPreview(null);
    }

    /** Set the current preview and notify preview listeners. */
    void setPreview(PreviewSource preview) {
        currentPreview = preview;
        notifyPreviewListeners();
    }

    // ── MediaSourceFactory & content type detection ──────────────────────────

    @Override
    protected MediaSource.Factory getMediaSourceFactory() {
        // Each prepared source reports its content type through InferContentTypeRef and its
        // preview playlists through PreviewPlaylistsRef, both bound to this player.
        return new AdaptiveMediaSourceFactory(
                getDataSourceFactory(),
                new InferContentTypeRef(this),
                new PreviewPlaylistsRef(this)
        ).setLoadErrorHandlingPolicy(getDefaultLoadErrorHandlingPolicy());
    }

    // ── Prepare ──────────────────────────────────────────────────────────────

    @Override
    public void prepare(@NonNull Uri uri, boolean playWhenReady) {
        // Clears blacklisted keys before new content loads, so tracks dropped after errors in the
        // previous content are listed again.
        blacklistedTrackIds.clear();
        super.prepare(uri, playWhenReady);
    }

    @Override
    public void prepareAt(@NonNull Uri uri, long startPositionMs) {
        blacklistedTrackIds.clear();
        super.prepareAt(uri, startPositionMs);
    }

    // ── Error handling ────────────────────────────────────────────────────────

    @Override
    protected void onLoadError(@NonNull LoadErrorHandlingPolicy.LoadErrorInfo loadErrorInfo) {
        // Base handling runs first. Then the user sees a toast, and subtitles are switched off
        // when a disabled entry exists.
        super.onLoadError(loadErrorInfo);

        IOException ioException = loadErrorInfo.exception;
        HttpDataSource.InvalidResponseCodeException httpException = null;
        if (ioException instanceof HttpDataSource.InvalidResponseCodeException) {
            httpException = (HttpDataSource.InvalidResponseCodeException) ioException;
        }

        // Adds the HTTP status on a second line for response-code errors, such as 404 with message
        // Not Found giving a new line of 404 Not Found. A null message leaves the code and a
        // trailing space.
        String httpDetails = httpException != null
                ? "\n" + httpException.responseCode + " " + (httpException.responseMessage != null ? httpException.responseMessage : "")
                : "";

        Toast.makeText(getContext(),
                getContext().getString(StringIds.errorStringId) + httpDetails,
                Toast.LENGTH_LONG).show();

        Track safeTrack = null;
        // Looks for the disabled subtitle entry. With an empty subtitle map, such as before any
        // tracks change, nothing below happens.
        for (Track track : getSubtitleTracksList()) {
            if (track.isUnmapped()) {
                safeTrack = track;
                break;
            }
        }

        if (safeTrack != null) {
            // Runs for any load error, not only subtitle loads. The current subtitle key is
            // blacklisted so the next refresh leaves it out; for example, a selected auto entry
            // 3;-1;-1 stops being offered. No tracks event is posted for this switch.
            blacklistedTrackIds.add(selectedSubtitleTrack.getKey());
            selectedSubtitleTrack = safeTrack;
            applyTrackSelection(safeTrack);
        }
    }
}
