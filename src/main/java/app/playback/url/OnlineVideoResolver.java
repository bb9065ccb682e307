/*
 * Singleton screen gate that builds a URL playback fragment only for online navigation arguments
 * whose URI scheme is http or https. Any other argument type or scheme returns null. For a match,
 * the fragment factory receives the URI and the disable-controls flag.
 */
package app.playback.url;

import android.net.Uri;

import com.torrovo.navigation.playback.PlaybackNavArgs;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;

import observer.PlaybackControlFragment;
import observer.PlaybackScreenGate;

public final class OnlineVideoResolver extends PlaybackScreenGate {
    public static final OnlineVideoResolver INSTANCE = new OnlineVideoResolver();
    private static final String[] SCHEMES = {"http", "https"};

    private OnlineVideoResolver() {}

    @Override
    protected PlaybackControlFragment createFragment(PlaybackNavArgs args) {
        Intrinsics.checkNotNullParameter(args, "args");
        PlaybackNavArgs.Online online = null;
        if (args instanceof PlaybackNavArgs.Online) {
            online = (PlaybackNavArgs.Online) args;
        }
        if (online == null) {
            return null;
        }
        Uri uri = online.getUri();
        // The comparison is case-sensitive, so "HTTP" fails. A null scheme, as in a relative URI,
        // also fails because the array holds no null.
        if (!ArraysKt.contains(SCHEMES, uri.getScheme())) {
            uri = null;
        }
        if (uri == null) {
            return null;
        }
        return app.playback.url.UrlPlaybackFragment.factory.create(uri, online.getDisableControls());
    }
}
