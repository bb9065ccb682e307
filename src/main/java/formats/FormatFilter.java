package formats;

import androidx.media3.common.C;
import androidx.media3.common.Format;

/**
 * Formats the player never offers or selects for playback: trick-play (I-frame only) renditions.
 * HLS lists them beside the real renditions, and the player uses them for the seek preview
 * (PreviewPlaylistInfo.PlayType.Frame), not for playback.
 */
public final class FormatFilter {
    private FormatFilter() {
    }

    public static boolean isExcluded(Format format) {
        return (format.roleFlags & C.ROLE_FLAG_TRICK_PLAY) != 0;
    }
}
