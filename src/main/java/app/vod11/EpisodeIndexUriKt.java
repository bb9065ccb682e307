/*
 * Reads the episode_index query parameter of a ref URI as an int, falling back to -1 when it
 * cannot be read.
 */
package app.vod11;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.net.Uri;

public abstract class EpisodeIndexUriKt {
    public static final int getEpisodeIndexFromUri(Uri uri) {
        Integer intOrNull;
        Intrinsics.checkNotNullParameter(uri, "<this>");
        String queryParameter = uri.getQueryParameter("episode_index");
        // A missing key, a non-numeric value such as "abc" and a value past int range such as
        // "9999999999" all give -1, while "3" gives 3.
        if (queryParameter != null && (intOrNull = StringsKt.toIntOrNull(queryParameter)) != null) {
            return intOrNull.intValue();
        }
        return -1;
    }
}
