/*
 * Adds to ControllerResolver a helper that narrows playback navigation arguments to the live EPG
 * case. It returns null for any other kind and throws on null input.
 */
package app.playback4;

import kotlin.jvm.internal.Intrinsics;

import app.playback2.ControllerResolver;

import com.torrovo.navigation.playback.PlaybackNavArgs;

public abstract class PlaybackArgsBase extends ControllerResolver {
    protected PlaybackNavArgs.Epg.Live asLive(final PlaybackNavArgs navArgs) {
        Intrinsics.checkNotNullParameter(navArgs, "<this>");
        return navArgs instanceof PlaybackNavArgs.Epg.Live ? (PlaybackNavArgs.Epg.Live) navArgs : null;
    }
}
