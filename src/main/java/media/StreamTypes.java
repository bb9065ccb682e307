package media;

import com.selnolix.model.common.Stream;

import java.util.EnumSet;
import java.util.Set;

/** The stream formats the player (media3) can open: HLS, DASH and progressive files. */
public final class StreamTypes {
    private static final Set<Stream.StreamFormat> PLAYABLE = EnumSet.of(
            Stream.StreamFormat.Hls, Stream.StreamFormat.Dash, Stream.StreamFormat.Mp4,
            // A format the server leaves out is found from the address by the player.
            Stream.StreamFormat.Unknown);

    private StreamTypes() {
    }

    public static boolean isPlayable(Stream.StreamFormat format) {
        return format != null && PLAYABLE.contains(format);
    }
}
