/*
 * Lets playback resolvers pick out archive arguments. asArchive returns the arguments cast to the
 * archive type, or null for any other kind.
 */
package app.playback3;

import kotlin.jvm.internal.Intrinsics;

import app.playback2.ControllerResolver;

import com.torrovo.navigation.playback.PlaybackNavArgs;

public abstract class ArchiveArgsResolver extends ControllerResolver {
    protected PlaybackNavArgs.Epg.Archive asArchive(PlaybackNavArgs playbackNavArgs) {
        // A null receiver throws here rather than yielding null.
        Intrinsics.checkNotNullParameter(playbackNavArgs, "<this>");
        if (playbackNavArgs instanceof PlaybackNavArgs.Epg.Archive) {
            return (PlaybackNavArgs.Epg.Archive) playbackNavArgs;
        }
        return null;
    }
}
