/*
 * String helpers for URLs: adding an https scheme, splitting a query string into a map, and
 * rebuilding a Uri without its query. normalizeUri parses the text, copies it through
 * copyWithoutQuery and builds the result, which drops the query and keeps the other parts.
 */
package app.common;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public abstract class UrlUtils {
    public static final String withHttpsPrefix(String url) {
        if (url != null) {
            if (url.length() != 0) {
                if (isHttpUrl(url)) {
                    return url;
                }
                return "https://" + url;
            }
        }
        return "";
    }

    public static final boolean isHttpUrl(String url) {
        if (url != null) {
            if (url.length() != 0) {
                if (StringsKt.startsWith(url, "http", false)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static final Map<String, String> parseQuery(String query) {
        Map<String, String> map;
        if (query != null) {
            // Split keeps empty pieces, so "a=1&&b=2" yields an empty piece that adds no entry.
            Iterable pairs = StringsKt.split(query, new String[]{"&"}, false, 0);
            if (pairs != null) {
                Collection destination = new ArrayList();
                for (Object element : pairs) {
                    String pairText = (String) element;
                    // Limit 2 splits only at the first '=', so "a=b=c" maps "a" to "b=c" and "a="
                    // maps "a" to "".
                    List parts = StringsKt.split(pairText, new String[]{"="}, false, 2);
                    int lastIndex = CollectionsKt.getLastIndex(parts);
                    Pair pair = null;
                    // a part without '=' yields no entry
                    if (lastIndex >= 0) {
                        Object key = parts.get(0);
                        if (1 <= CollectionsKt.getLastIndex(parts)) {
                            pair = TuplesKt.to(key, parts.get(1));
                        }
                    }
                    if (pair != null) {
                        destination.add(pair);
                    }
                }
                // toMap keeps the last value for a repeated key: "a=1&a=2" gives "a" mapped to
                // "2".
                map = MapsKt.toMap(destination);
                if (map != null) {
                    return map;
                }
            }
        }
        return MapsKt.emptyMap();
    }

    public static final Uri.Builder copyWithoutQuery(Uri uri) {
        Intrinsics.checkNotNullParameter(uri, "<this>");
        Uri.Builder builder = new Uri.Builder();
        String scheme = uri.getScheme();
        // A null scheme, authority, path or fragment becomes "" in the builder.
        Uri.Builder builderScheme = builder.scheme(scheme == null ? "" : scheme);
        String encodedAuthority = uri.getEncodedAuthority();
        Uri.Builder builderAuthority = builderScheme.encodedAuthority(encodedAuthority == null ? "" : encodedAuthority);
        String path = uri.getPath();
        // path takes the decoded path, which the builder encodes again.
        Uri.Builder builderPath = builderAuthority.path(path == null ? "" : path);
        String fragment = uri.getFragment();
        Uri.Builder builderFragment = builderPath.fragment(fragment != null ? fragment : "");
        Intrinsics.checkNotNullExpressionValue(builderFragment, "fragment(...)");
        return builderFragment;
    }

    public static final String normalizeUri(String uriText) {
        if (uriText == null || uriText.length() == 0) {
            return "";
        }
        Uri uri = Uri.parse(uriText);
        Intrinsics.checkNotNullExpressionValue(uri, "parse(...)");
        String normalized = copyWithoutQuery(uri).build().toString();
        Intrinsics.checkNotNullExpressionValue(normalized, "toString(...)");
        return normalized;
    }
}
