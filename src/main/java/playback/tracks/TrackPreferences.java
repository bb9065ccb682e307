/*
 * Keeps the last chosen subtitle language and video resolution in a private SharedPreferences
 * file, reached through one shared instance. The static initializer builds a string preference and
 * an int preference mapped through ResolutionFactory and ResolutionUidMapper, so a Resolution is
 * stored as its uid. Setters normalise missing input before writing: a null track or null language
 * code is stored as an empty string, and a null, invalid or auto video track is stored as
 * Resolution.Unknown. Reading either preference first forces PrefsProvider to open the file.
 */
package playback.tracks;

import android.content.SharedPreferences;

import kotlin.Lazy;
import kotlin.LazyKt;

import app.prefs.PreferenceHelper;
import app.prefs.PreferenceObservable;
import app.prefs.ValueMapper;

import com.torrovo.videoplayback.player.model.track.video.Resolution;

import app.subtitles.SubtitleTrack;

import com.torrovo.videoplayback.player.model.track.video.VideoTrack;

public final class TrackPreferences {

    /**
     * Must stay declared before the static block, which calls instance.getPrefs() during class
     * initialisation.
     */
    public static final TrackPreferences instance = new TrackPreferences();

    private static final Lazy prefsLazy = LazyKt.lazy(PrefsProvider.INSTANCE);
    private static final ValueMapper resolutionCodec;
    private static final PreferenceObservable.MappedIntPref resolutionPref;
    private static final PreferenceObservable.StringPref subtitlesPref;

    private TrackPreferences() {}

    private SharedPreferences getPrefs() {
        return (SharedPreferences) prefsLazy.getValue();
    }

    public final String getSubtitleLanguage() {
        // An empty string is both the default and what a cleared choice is stored as, so callers
        // cannot tell the two apart.
        return (String) PreferenceHelper.instance.readValue(subtitlesPref, "");
    }

    public final Resolution getPreferredResolution() {
        // Returns Resolution.Unknown when nothing has been saved, since that is the preference's
        // default.
        return (Resolution) PreferenceHelper.instance.getValue(resolutionPref);
    }

    public final void setSubtitleTrack(SubtitleTrack subtitleTrack) {
        PreferenceObservable.StringPref stringPref = subtitlesPref;
        String language;
        if (subtitleTrack != null) {
            language = subtitleTrack.getLanguageCode();
        } else {
            language = null;
        }
        // A track with no language code clears the saved language rather than leaving the old one
        // in place.
        if (language == null) {
            language = "";
        }
        PreferenceHelper.instance.writeValue(stringPref, language);
    }

    public final void setResolutionFromTrack(VideoTrack videoTrack) {
        Resolution resolution;
        if (videoTrack != null) {
            VideoTrack videoTrack2;
            // Picking auto or an invalid track writes Unknown, which wipes any earlier saved
            // resolution.
            if (videoTrack.isValid() && !videoTrack.isAuto()) {
                videoTrack2 = videoTrack;
            } else {
                videoTrack2 = null;
            }
            if (videoTrack2 != null) {
                resolution = videoTrack2.getResolution();
                // A real track with no resolution is also stored as Unknown.
                if (resolution == null) {
                    resolution = Resolution.Unknown;
                }
            } else {
                resolution = Resolution.Unknown;
            }
        } else {
            resolution = Resolution.Unknown;
        }
        PreferenceHelper.instance.writeValue(resolutionPref, resolution);
    }

    static {
        // Static initialisers run in textual order, so instance and prefsLazy are already set when
        // this block calls getPrefs().
        resolutionCodec = new ValueMapper(ResolutionFactory.INSTANCE, ResolutionUidMapper.INSTANCE);
        // trailing arguments: default-argument mask and marker
        resolutionPref = new PreferenceObservable.MappedIntPref(instance.getPrefs(), "video_resolution", Resolution.Unknown, resolutionCodec, null, 16, null);
        // The default is an empty string, matching what setSubtitleTrack writes for no track.
        subtitlesPref = new PreferenceObservable.StringPref(instance.getPrefs(), "subtitles_language", "", null, 8, null);
    }
}
