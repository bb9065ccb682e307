/*
 * Extends the base ref request with a free-form tag string, written as a tag key after id.
 * Companion.fromUri reads id, service tag and tag back, turning a missing tag into "", and a URI
 * that is not a ref URI yields the shared EMPTY instance. isFavorites and isMain classify a
 * request by substring tests on the tag.
 */
package app.vod11;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.net.Uri;

import com.selnolix.model.vod.service.CmsVodServiceTag;

public class TagRequest extends VodRequest {

    private final String tag;

    public static final Companion Companion = new Companion(null);

    /**
     * Mask 6 sets bits 2 and 4, so id and tag both become "", and isFavorites and isMain are false
     * for this instance.
     */
    private static final TagRequest EMPTY = new TagRequest(CmsVodServiceTag.Companion.getNullTag(), null, null, 6, null);

    public static final TagRequest empty() {
        return EMPTY;
    }

    public static TagRequest parse(String uri) {
        return Companion.fromUriString(uri);
    }

    public TagRequest(CmsVodServiceTag serviceTag, String id, String tag) {
        super(serviceTag, id);
        Intrinsics.checkNotNullParameter(serviceTag, "serviceTag");
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(tag, "tag");
        this.tag = tag;
    }

    public /* synthetic */ TagRequest(CmsVodServiceTag serviceTag, String id, String tag, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(serviceTag, (mask & 2) != 0 ? "" : id, (mask & 4) != 0 ? "" : tag);
    }

    public final String getTag() {
        return this.tag;
    }

    /**
     * A substring test, not an equality test, so both "favorites" and "user_favorites_1" count.
     */
    public final boolean isFavorites() {
        return this.tag.contains("favorites");
    }

    /**
     * Any tag with "main" anywhere in it counts, for example "main" or "main_top"; both this and
     * isFavorites can hold for one tag.
     */
    public final boolean isMain() {
        return this.tag.contains("main");
    }

    @Override // app.vod11.VodRequest
    protected Uri.Builder buildUri() {
        Uri.Builder appendQueryParameter = super.buildUri().appendQueryParameter("tag", this.tag);
        Intrinsics.checkNotNullExpressionValue(appendQueryParameter, "appendQueryParameter(...)");
        return appendQueryParameter;
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final TagRequest fromUri(Uri uri) {
            String queryParameter;
            Intrinsics.checkNotNullParameter(uri, "uri");
            return VodUriKt.isRefUri(uri) ? new TagRequest(VodUriKt.getServiceTagFromUri(uri), VodUriKt.getIdFromUri(uri), (queryParameter = uri.getQueryParameter("tag")) == null ? "" : queryParameter) : empty();
        }

        public final TagRequest fromUriString(String uri) {
            Intrinsics.checkNotNullParameter(uri, "uri");
            Uri parse = Uri.parse(uri);
            Intrinsics.checkNotNullExpressionValue(parse, "parse(...)");
            return fromUri(parse);
        }

        public final TagRequest empty() {
            return TagRequest.empty();
        }

        public final TagRequest get(String uri) {
            return fromUriString(uri);
        }
    }
}
