/*
 * Reads the streamId query parameter from a URI, giving null when it is absent.
 */
package app.stream;

import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

public abstract class StreamUriKt {
    public static final String getStreamIdParameter(Uri uri) {
        Intrinsics.checkNotNullParameter(uri, "<this>");
        return uri.getQueryParameter("streamId");
    }
}
