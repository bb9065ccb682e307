/*
 * Reapplies a saved subtitle language or video resolution when playback info arrives, and passes
 * user picks on to TrackPreferences. Each restore method returns early unless the info is
 * non-empty, the track list has more than one real entry, the current track is real and a saved
 * value exists. Only then does it search the available tracks and hand a match to the caller's
 * setTrack function. The three hasMultiple methods share one shape: count the entries that pass a
 * check and report whether the count exceeds one. Audio tracks are counted but are neither saved
 * nor restored here.
 */
package playback.tracks;

import app.subtitles.SubtitleTrack;

import com.torrovo.videoplayback.player.model.track.video.Resolution;

import com.torrovo.videoplayback.player.model.track.audio.AudioTrack;
import com.torrovo.videoplayback.player.model.track.video.VideoTrack;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import playback.PlaybackInfo;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class TrackSelector {

    public static final TrackSelector instance = new TrackSelector();

    private TrackSelector() {}

    public final boolean hasMultipleAudioTracks(List tracks) {
        Intrinsics.checkNotNullParameter(tracks, "tracks");
        boolean hasMultiple;
        // Every List is a Collection, so in practice this test only skips the loop for an empty
        // list, which returns false.
        if (!(tracks instanceof Collection) || !tracks.isEmpty()) {
            int count = 0;
            for (Object track : tracks) {
                // The count grows only for tracks with an id; the below-zero test fires only if
                // the int wraps past Integer.MAX_VALUE. Example: three tracks, two with ids, give
                // a count of 2 and a result of true.
                if ((((AudioTrack)track).getIdPresent() && (count = count + 1) < 0)) {
                    CollectionsKt.throwCountOverflow();
                }
            }
            if (count > 1) {
                hasMultiple = true;
            } else {
                hasMultiple = false;
            }
            return hasMultiple;
        }
        hasMultiple = false;
        return hasMultiple;
    }

    public final boolean hasMultipleSubtitleTracks(List tracks) {
        Intrinsics.checkNotNullParameter(tracks, "tracks");
        boolean hasMultiple;
        if (!(tracks instanceof Collection) || !tracks.isEmpty()) {
            int count = 0;
            for (Object track : tracks) {
                // Same counting as for audio, keyed on isIdPresent. One subtitle track with an id
                // plus one without gives 1, which is false.
                if ((((SubtitleTrack)track).isIdPresent() && (count = count + 1) < 0)) {
                    CollectionsKt.throwCountOverflow();
                }
            }
            if (count > 1) {
                hasMultiple = true;
            } else {
                hasMultiple = false;
            }
            return hasMultiple;
        }
        hasMultiple = false;
        return hasMultiple;
    }

    /**
     * A tracks with one real track plus an auto entry gives false, so no restore is attempted.
     */
    public final boolean hasMultipleVideoTracks(List tracks) {
        Intrinsics.checkNotNullParameter(tracks, "tracks");
        boolean hasMultiple;
        if (!(tracks instanceof Collection) || !tracks.isEmpty()) {
            int count = 0;
            for (Object track : tracks) {
                VideoTrack videoTrack = (VideoTrack)track;
                // only valid, non-auto tracks count
                if (videoTrack.isValid() && !videoTrack.isAuto() && (count = count + 1) < 0) {
                    CollectionsKt.throwCountOverflow();
                }
            }
            // Example: auto, 720p and 1080p give a count of 2, which is true.
            if (count > 1) {
                hasMultiple = true;
            } else {
                hasMultiple = false;
            }
            return hasMultiple;
        }
        hasMultiple = false;
        return hasMultiple;
    }

    public final void onAudioTrackChanged(AudioTrack audioTrack) {
        return;
    }

    public final void saveSubtitleTrack(SubtitleTrack subtitleTrack) {
        // A null track clears the saved language.
        TrackPreferences.instance.setSubtitleTrack(subtitleTrack);
    }

    public final void saveVideoTrack(VideoTrack videoTrack) {
        // Picking auto stores Unknown, so a later restoreVideoTrack does nothing.
        TrackPreferences.instance.setResolutionFromTrack(videoTrack);
    }

    public final void restoreAudioTrack(PlaybackInfo playbackInfo, Function1 subtitlesTrackChangeListener) {
        Intrinsics.checkNotNullParameter(subtitlesTrackChangeListener, "setTrack");
    }

    public final void restoreSubtitleTrack(PlaybackInfo playbackInfo, Function1 subtitlesTrackChangeListener) {
        Intrinsics.checkNotNullParameter(subtitlesTrackChangeListener, "setTrack");
        // Null or empty playback info leaves the current subtitle untouched.
        if (playbackInfo != null && playbackInfo.isNonEmpty()) {
            List tracks = playbackInfo.getAvailableSubtitlesTracks();
            if (!TrackSelector.instance.hasMultipleSubtitleTracks(tracks)) {
                tracks = null;
            }
            if (tracks == null) {
                return;
            }
            SubtitleTrack currentTrack = playbackInfo.getSubtitlesTrack();
            // Without a current subtitle that has an id, the restore stops and nothing is switched
            // in.
            if (!currentTrack.isIdPresent()) {
                currentTrack = null;
            }
            if (currentTrack == null) {
                return;
            }
            String language = TrackPreferences.instance.getSubtitleLanguage();
            // An empty saved language means no preference, so the restore stops here.
            if (language.length() <= 0) {
                language = null;
            }
            if (language == null) {
                return;
            }
            // If the current track already has the saved language, setTrack is not called.
            if (!Intrinsics.areEqual(currentTrack.getLanguageCode(), language)) {
                // first available track in the saved language
                SubtitleTrack preferredTrack = null;
                Iterator iterator = tracks.iterator();
                while (iterator.hasNext()) {
                    SubtitleTrack candidate = (SubtitleTrack) iterator.next();
                    if (Intrinsics.areEqual(candidate.getLanguageCode(), language)) {
                        preferredTrack = candidate;
                        break;
                    }
                }
                // When no available track has the saved language, the current track is kept.
                if (preferredTrack != null) {
                    subtitlesTrackChangeListener.invoke(preferredTrack);
                }
            }
        }
    }

    public final void restoreVideoTrack(PlaybackInfo playbackInfo, Function1 videoTrackChangeListener) {
        Intrinsics.checkNotNullParameter(videoTrackChangeListener, "setTrack");
        if (playbackInfo != null && playbackInfo.isNonEmpty()) {
            List tracks = playbackInfo.getAvailableVideoTracks();
            if (!TrackSelector.instance.hasMultipleVideoTracks(tracks)) {
                tracks = null;
            }
            if (tracks == null) {
                return;
            }
            VideoTrack currentTrack = playbackInfo.getVideoTrack();
            // An invalid current video track stops the restore.
            if (!currentTrack.isValid()) {
                currentTrack = null;
            }
            if (currentTrack == null) {
                return;
            }
            Resolution preferredResolution = TrackPreferences.instance.getPreferredResolution();
            // Unknown means no saved choice; it is the default and is also what an auto pick
            // stores.
            if (preferredResolution == Resolution.Unknown) {
                preferredResolution = null;
            }
            if (preferredResolution == null) {
                return;
            }
            // An auto current track is always replaced. A fixed track is replaced only when its
            // resolution differs by reference from the saved one. Example: current 720p and saved
            // 1080p lead to a lookup, while current 1080p and saved 1080p do nothing.
            if (currentTrack.isAuto() || currentTrack.getResolution() != preferredResolution) {
                // mask 4: the third argument takes its default value
                VideoTrack findTrack = VideoTrack.CREATOR.findTrack(preferredResolution, tracks, false);
                if (findTrack != null) {
                    // setTrack runs only when findTrack returned a track; a null result keeps the
                    // current one.
                    videoTrackChangeListener.invoke(findTrack);
                }
            }
        }
    }
}
