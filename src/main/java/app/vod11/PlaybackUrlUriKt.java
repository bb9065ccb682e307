/*
 * Reads the raw playbackUrl query parameter of a URI, returning null when the key is absent.
 */
package app.vod11;

import kotlin.jvm.internal.Intrinsics;

import android.net.Uri;

public abstract class PlaybackUrlUriKt {
    public static final String getPlaybackUrlFromUri(Uri uri) {
        Intrinsics.checkNotNullParameter(uri, "<this>");
        return uri.getQueryParameter("playbackUrl");
    }
}
