/*
 * Screen gate that builds the VOD info screen for ordinary trailer navigation arguments, through a
 * single instance made by a private constructor. createFragment passes the VOD id, stream id and
 * PIN code from those arguments to VodInfoFragment. Any other kind of argument makes it return
 * null.
 */
package app.pellelix;

import kotlin.jvm.internal.Intrinsics;

import com.torrovo.navigation.playback.PlaybackNavArgs;

import observer.PlaybackControlFragment;
import observer.PlaybackScreenGate;

public final class VodTrailerNavMapper extends PlaybackScreenGate {
    public static final VodTrailerNavMapper instance = new VodTrailerNavMapper();

    private VodTrailerNavMapper() {
    }

    @Override // observer.PlaybackScreenGate
    protected PlaybackControlFragment createFragment(PlaybackNavArgs args) {
        Intrinsics.checkNotNullParameter(args, "args");
        PlaybackNavArgs.Vod.Trailer.Ordinary ordinary = null;
        if (args instanceof PlaybackNavArgs.Vod.Trailer.Ordinary) {
            ordinary = (PlaybackNavArgs.Vod.Trailer.Ordinary) args;
        }
        if (ordinary == null) {
            return null;
        }
        return VodInfoFragment.Companion.newInstance(ordinary.getVodId(), ordinary.getStreamId(), ordinary.getPinCode());
    }
}
