/*
 * Reads the season_id and series_id query parameters of a URI, turning a missing key into "".
 */
package app.vod11;

import kotlin.jvm.internal.Intrinsics;

import android.net.Uri;

public abstract class SeasonSeriesUriKt {
    public static final String getSeasonIdFromUri(Uri uri) {
        Intrinsics.checkNotNullParameter(uri, "<this>");
        String queryParameter = uri.getQueryParameter("season_id");
        // A key present with no value, such as season_id=, and an absent key both give "".
        return queryParameter == null ? "" : queryParameter;
    }

    public static final String getSeriesIdFromUri(Uri uri) {
        Intrinsics.checkNotNullParameter(uri, "<this>");
        String queryParameter = uri.getQueryParameter("series_id");
        return queryParameter == null ? "" : queryParameter;
    }
}
