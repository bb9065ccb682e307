/*
 * Reads the parts of a ref URI shared by every VOD request: the scheme test, the service tag from
 * the authority, and the id query parameter.
 */
package app.vod11;

import kotlin.jvm.internal.Intrinsics;

import android.net.Uri;

import com.selnolix.model.vod.service.CmsVodServiceTag;

public abstract class VodUriKt {
    public static final CmsVodServiceTag getServiceTagFromUri(Uri uri) {
        Intrinsics.checkNotNullParameter(uri, "<this>");
        CmsVodServiceTag.Companion serviceTagCompanion = CmsVodServiceTag.Companion;
        String authority = uri.getAuthority();
        // A URI without an authority, such as "ref:x", reaches CmsVodServiceTag.fromValue as ""
        // instead of null.
        if (authority == null) {
            authority = "";
        }
        return serviceTagCompanion.fromValue(authority);
    }

    public static final String getIdFromUri(Uri uri) {
        Intrinsics.checkNotNullParameter(uri, "<this>");
        String queryParameter = uri.getQueryParameter("id");
        return queryParameter == null ? "" : queryParameter;
    }

    public static final boolean isRefUri(Uri uri) {
        Intrinsics.checkNotNullParameter(uri, "<this>");
        // The scheme must equal "ref" exactly; a relative URI has a null scheme and fails, and
        // "REF" also fails since the comparison is case-sensitive.
        return Intrinsics.areEqual(uri.getScheme(), "ref");
    }
}
