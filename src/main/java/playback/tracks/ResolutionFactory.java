/*
 * Turns a stored integer uid back into a Resolution via Resolution.Companion.fromUid; it is the
 * read side of the resolution codec built in TrackPreferences.
 */
package playback.tracks;

import com.torrovo.videoplayback.player.model.track.video.Resolution;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ResolutionFactory extends Lambda implements Function1 {

    public static final ResolutionFactory INSTANCE = new ResolutionFactory();

    ResolutionFactory() {
        super(1);
    }

    @Override
    public Object invoke(Object value) {
        // Any boxed Number is accepted and narrowed to int before the lookup.
        return toResolution(((Number) value).intValue());
    }

    public final Resolution toResolution(int uid) {
        return Resolution.Companion.fromUid(uid);
    }
}
