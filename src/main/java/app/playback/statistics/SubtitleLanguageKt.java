/*
 * Maps a subtitle selection to the two strings sent in requests: a language value and an enabled
 * state. Null maps to an empty value and "disable". Auto maps to "auto" and Regular to its own
 * language code, and both map to "enable".
 */
package app.playback.statistics;

import com.selnolix.model.subtitles.SubtitlesLanguage;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public abstract class SubtitleLanguageKt {
    public static final String toRequestValue(SubtitlesLanguage subtitlesLanguage) {
        return regularLanguageValue(subtitlesLanguage);
    }

    public static final String toEnabledState(SubtitlesLanguage subtitlesLanguage) {
        return enabledStateValue(subtitlesLanguage);
    }

    private static final String regularLanguageValue(SubtitlesLanguage subtitlesLanguage) {
        if (Intrinsics.areEqual(subtitlesLanguage, SubtitlesLanguage.Null.INSTANCE)) {
            return "";
        }
        if (Intrinsics.areEqual(subtitlesLanguage, SubtitlesLanguage.Auto.INSTANCE)) {
            return "auto";
        }
        if (subtitlesLanguage instanceof SubtitlesLanguage.Regular) {
            return ((SubtitlesLanguage.Regular) subtitlesLanguage).getLanguage();
        }
        // Any subtype other than Null, Auto or Regular throws instead of returning a value.
        throw new NoWhenBranchMatchedException();
    }

    private static final String enabledStateValue(SubtitlesLanguage subtitlesLanguage) {
        // Only Null disables subtitles; Auto and every Regular language count as enabled.
        return Intrinsics.areEqual(subtitlesLanguage, SubtitlesLanguage.Null.INSTANCE) ? "disable" : "enable";
    }
}
