/*
 * Normalizes URLs by parsing them and rebuilding from scheme, path and fragment only, so URLs that
 * differ only in query string normalize to the same value. No authority is copied into the
 * builder. Empty input returns empty output without parsing.
 */
package media.preview;

import kotlin.jvm.internal.Intrinsics;

import android.net.Uri;

import androidx.annotation.NonNull;

public abstract class UrlUtils {

    @NonNull
    public static String normalizeUrl(@NonNull String urlString) {
        return sanitizeUrl(urlString);
    }

    @NonNull
    private static String stripQuery(@NonNull String urlString) {

            Uri uri = Uri.parse(urlString);
            Uri.Builder builder = new Uri.Builder();

            String scheme = uri.getScheme();
            // Each missing part is replaced with an empty string so the builder always receives a
            // non-null value.
            if (scheme == null) {
                scheme = "";
            }
            builder.scheme(scheme);

            String path = uri.getPath();
            if (path == null) {
                path = "";
            }
            builder.path(path);

            String fragment = uri.getFragment();
            if (fragment == null) {
                fragment = "";
            }
            builder.fragment(fragment);

            String uriString = builder.build().toString();
            Intrinsics.checkNotNullExpressionValue(uriString, "toString(...)");
            return uriString;
    }

    @NonNull
    private static String sanitizeUrl(@NonNull String urlString) {
        // Skips parsing entirely for empty input.
        return urlString.length() > 0 ? stripQuery(urlString) : "";
    }

}
