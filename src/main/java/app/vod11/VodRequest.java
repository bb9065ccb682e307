package app.vod11;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.net.Uri;

import com.selnolix.model.vod.service.CmsVodServiceTag;

public class VodRequest {

    private final CmsVodServiceTag serviceTag;

    private final String id;

    // The URI string is built once, on first use.
    private final Lazy stringValue = LazyKt.lazy(new Function0<String>() {

        @Override // kotlin.jvm.functions.Function0
        public final String invoke() {
            // buildUri runs only when toString is first called, after any subclass constructor has
            // set its fields, so overrides see their final values rather than nulls.
            Uri.Builder buildUri = VodRequest.this.buildUri();
            return buildUri.toString();
        }
    });

    public static final Companion Companion = new Companion(null);

    private static final VodRequest EMPTY = new VodRequest(CmsVodServiceTag.Companion.getNullTag(), null, 2, null);

    public static VodRequest empty() {
        return EMPTY;
    }

    // The parse forms that callers use; each reads a ref URI string like fromUriString.
    public static VodRequest parse(String uri) {
        return Companion.fromUriString(uri);
    }

    public static VodRequest of(String uri) {
        return parse(uri);
    }

    public static VodRequest fromId(String uri) {
        return parse(uri);
    }

    public static VodRequest create(String uri) {
        return parse(uri);
    }

    public static VodRequest fromUriString(String uri) {
        return parse(uri);
    }

    /**
     * Both fields are final and are later read by the lazy toString, so a request's string never
     * changes after its first use.
     */
    public VodRequest(CmsVodServiceTag serviceTag, String id) {
        Intrinsics.checkNotNullParameter(serviceTag, "serviceTag");
        Intrinsics.checkNotNullParameter(id, "id");
        this.serviceTag = serviceTag;
        this.id = id;
    }

    public /* synthetic */ VodRequest(CmsVodServiceTag serviceTag, String id, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(serviceTag, (mask & 2) != 0 ? "" : id);
    }

    public final String getId() {
        return this.id;
    }

    /** True when the request names an id; an empty or unparsable ref has none. */
    public final boolean hasId() {
        return this.id.length() > 0;
    }

    /** The id as a form body sends it ("id=" + toQuery()). */
    public final String toQuery() {
        // Uri.encode percent-escapes reserved characters, so an id "a b&c" becomes "a%20b%26c".
        return Uri.encode(this.id);
    }

    private final String getStringValue() {
        Object value = this.stringValue.getValue();
        return (String) value;
    }

    public final CmsVodServiceTag getServiceTag() {
        return this.serviceTag;
    }

    protected Uri.Builder buildUri() {
        Uri.Builder appendQueryParameter = new Uri.Builder().scheme("ref").authority(this.serviceTag.getValue()).appendQueryParameter("id", this.id);
        Intrinsics.checkNotNullExpressionValue(appendQueryParameter, "appendQueryParameter(...)");
        return appendQueryParameter;
    }

    @Override
    public String toString() {
        String stringValue = getStringValue();
        Intrinsics.checkNotNullExpressionValue(stringValue, "<get-stringValue>(...)");
        return stringValue;
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final VodRequest fromUri(Uri uri) {
            Intrinsics.checkNotNullParameter(uri, "uri");
            // Extra keys such as season_id are ignored here, so parsing a subclass URI through
            // VodRequest gives a plain request with only the tag and id.
            return VodUriKt.isRefUri(uri) ? new VodRequest(VodUriKt.getServiceTagFromUri(uri), VodUriKt.getIdFromUri(uri)) : empty();
        }

        public final VodRequest fromUriString(String uri) {
            Intrinsics.checkNotNullParameter(uri, "uri");
            Uri parse = Uri.parse(uri);
            Intrinsics.checkNotNullExpressionValue(parse, "parse(...)");
            return fromUri(parse);
        }

        public final VodRequest empty() {
            return VodRequest.empty();
        }
    }
}
