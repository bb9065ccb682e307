/*
 * Represents a reference URI for the nativemgg CMS service tag that carries a sub_id besides the
 * id and tag kept by the parent TagRequest. The factory parses a Uri or string into an instance
 * and returns one shared empty instance for anything that is not such a reference. The predicates
 * classify an instance by tag and sub_id, and buildUri adds sub_id to the parent's builder.
 */
package app.vod12;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.net.Uri;

import app.vod11.TagRequest;
import app.vod11.VodUriKt;

import com.selnolix.model.vod.service.CmsVodServiceTag;

public final class VodSubTagUri extends TagRequest {
    public static final VodSubTagFactory Companion = new VodSubTagFactory(null);
    /**
     * Mask 7 sets id, subId and tag to ""; this one instance is returned by empty() and by every
     * rejected parse.
     */
    private static final VodSubTagUri EMPTY = new VodSubTagUri(null, null, null, 7, null);
    private String subId;

    public VodSubTagUri(String id, String subId, String tag) {
        // The service tag is always nativemgg; Java requires the super call first, so the parent
        // receives id and tag before they are checked for null.
        super(CmsVodServiceTag.Companion.getNativemgg(), id, tag);
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(subId, "subId");
        Intrinsics.checkNotNullParameter(tag, "tag");
        this.subId = subId;
    }

    // Each set bit of mask replaces the matching argument with an empty string.
    public VodSubTagUri(String id, String subId, String tag, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? "" : id, (mask & 2) != 0 ? "" : subId, (mask & 4) != 0 ? "" : tag);
    }

    public static final class VodSubTagFactory {
        public VodSubTagFactory(DefaultConstructorMarker marker) {
            this();
        }

        public final VodSubTagUri empty() {
            return VodSubTagUri.getEmpty();
        }

        private VodSubTagFactory() {
        }

        public final VodSubTagUri fromUri(Uri uri) {
            Intrinsics.checkNotNullParameter(uri, "uri");
            // Both conditions must hold: a non-reference URI or a reference for another service
            // tag yields the shared empty instance.
            if (!VodUriKt.isRefUri(uri) || !Intrinsics.areEqual(VodUriKt.getServiceTagFromUri(uri), CmsVodServiceTag.Companion.getNativemgg())) {
                return empty();
            }
            String idFromUri = VodUriKt.getIdFromUri(uri);
            String queryParameter = uri.getQueryParameter("sub_id");
            // A missing sub_id or tag parameter becomes "" rather than null, so the constructor's
            // null checks pass.
            String subId = queryParameter == null ? "" : queryParameter;
            String queryParameter2 = uri.getQueryParameter("tag");
            return new VodSubTagUri(idFromUri, subId, queryParameter2 == null ? "" : queryParameter2);
        }

        public final VodSubTagUri fromString(String uri) {
            Intrinsics.checkNotNullParameter(uri, "uri");
            Uri parse = Uri.parse(uri);
            Intrinsics.checkNotNullExpressionValue(parse, "parse(...)");
            return fromUri(parse);
        }
    }

    public static final VodSubTagUri getEmpty() {
        return EMPTY;
    }

    public final String getSubId() {
        return this.subId;
    }

    public final boolean isCollection() {
        // Needs both the tag and a non-empty subId: tag=collection without sub_id gives false.
        return Intrinsics.areEqual(getTag(), "collection") && this.subId.length() > 0;
    }

    public final boolean isGenre() {
        return Intrinsics.areEqual(getTag(), "genre") && this.subId.length() > 0;
    }

    public final boolean isRecommendation() {
        // Unlike isCollection and isGenre, subId is not required here.
        return Intrinsics.areEqual(getTag(), "recommendation");
    }

    @Override
    protected Uri.Builder buildUri() {
        // Appended even when subId is empty, which yields a sub_id parameter with no value.
        Uri.Builder appendQueryParameter = super.buildUri().appendQueryParameter("sub_id", this.subId);
        Intrinsics.checkNotNullExpressionValue(appendQueryParameter, "appendQueryParameter(...)");
        return appendQueryParameter;
    }
}
