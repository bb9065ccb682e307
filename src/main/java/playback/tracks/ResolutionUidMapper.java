/*
 * Turns a Resolution into its integer uid for storage; it is the write side of the codec whose
 * read side is ResolutionFactory.
 */
package playback.tracks;

import com.torrovo.videoplayback.player.model.track.video.Resolution;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ResolutionUidMapper extends Lambda implements Function1 {

    public static final ResolutionUidMapper INSTANCE = new ResolutionUidMapper();

    ResolutionUidMapper() {
        super(1);
    }

    @Override
    public Object invoke(Object resolution) {
        return toUid((Resolution) resolution);
    }

    public final Integer toUid(Resolution resolution) {
        // A null resolution fails here, before getUid is reached.
        Intrinsics.checkNotNullParameter(resolution, "it");
        return resolution.getUid();
    }
}
