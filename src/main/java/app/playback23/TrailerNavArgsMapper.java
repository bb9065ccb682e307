/*
 * Maps navigation arguments to a playback fragment. Only trailer-view arguments produce one, built
 * from their session id, stream id and pin code; any other argument type yields null, and a null
 * argument fails the non-null check. INSTANCE is the single shared instance, and the private
 * constructor prevents any other from being created.
 */
package app.playback23;

import kotlin.jvm.internal.Intrinsics;

import com.torrovo.navigation.playback.PlaybackNavArgs;

import observer.PlaybackControlFragment;
import observer.PlaybackScreenGate;

public final class TrailerNavArgsMapper extends PlaybackScreenGate {
    public static final TrailerNavArgsMapper INSTANCE = new TrailerNavArgsMapper();

    private TrailerNavArgsMapper() {
    }

    @Override
    protected PlaybackControlFragment createFragment(PlaybackNavArgs args) {
        PlaybackNavArgs.Vod.Trailer.View view;
        Intrinsics.checkNotNullParameter(args, "args");
        if (args instanceof PlaybackNavArgs.Vod.Trailer.View) {
            view = (PlaybackNavArgs.Vod.Trailer.View) args;
        } else {
            view = null;
        }
        if (view == null) {
            return null;
        }
        return TrailerFragment.Companion.newInstance(view.getSessionId(), view.getStreamId(), view.getPinCode());
    }
}
