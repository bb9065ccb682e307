/*
 * Returns the text after the last dot of the URI's last path segment, so seg.ts gives ts and
 * a.tar.gz gives gz. A segment with no dot, an empty or missing segment, or one ending in a dot
 * gives the empty string.
 */
package app.exoplayer;

import kotlin.jvm.internal.Intrinsics;

import android.net.Uri;

import kotlin.text.StringsKt;

public abstract class UriUtils {
    private static final String extractExtension(Uri uri) {
        String lastPathSegment = uri.getLastPathSegment();
        if (lastPathSegment != null && lastPathSegment.length() != 0) {
        } else {
            lastPathSegment = null;
        }
        if (lastPathSegment != null) {
            Integer dotIndex = lastPathSegment.lastIndexOf('.');
            if (dotIndex.intValue() >= 0) {
            } else {
                dotIndex = null;
            }
            if (dotIndex != null) {
                String extension = lastPathSegment.substring(dotIndex.intValue() + 1);
                Intrinsics.checkNotNullExpressionValue(extension, "substring(...)");
                return extension;
            }
        }
        return "";
    }

    public static final String getFileExtension(Uri uri) {
        return extractExtension(uri);
    }
}
