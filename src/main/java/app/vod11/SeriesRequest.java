/*
 * Extends the base ref request with a series id, written as a series_id key after id. buildUri
 * chains onto VodRequest.buildUri, and Companion.fromUri reads id, service tag and series_id back,
 * giving "" for any missing key. A URI that is not a ref URI yields the shared EMPTY instance, and
 * the static parse aliases all reach Companion.fromUriString.
 */
package app.vod11;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.net.Uri;

import com.selnolix.model.vod.service.CmsVodServiceTag;

public class SeriesRequest extends VodRequest {

    private final String seriesId;

    public static final Companion Companion = new Companion(null);

    /**
     * Mask 6 sets bits 2 and 4, so both id and seriesId become "" while the null service tag is
     * kept.
     */
    private static final SeriesRequest EMPTY = new SeriesRequest(CmsVodServiceTag.Companion.getNullTag(), null, null, 6, null);

    public static final SeriesRequest empty() {
        return EMPTY;
    }

    // The parse forms that callers use; each reads a ref URI string like fromUriString.
    public static SeriesRequest parse(String uri) {
        return Companion.fromUriString(uri);
    }

    public static SeriesRequest of(String uri) {
        return parse(uri);
    }

    public static SeriesRequest fromId(String uri) {
        return parse(uri);
    }

    public static SeriesRequest forSeason(String uri) {
        return parse(uri);
    }

    public static SeriesRequest fromUriString(String uri) {
        return parse(uri);
    }

    public SeriesRequest(CmsVodServiceTag serviceTag, String id, String seriesId) {
        super(serviceTag, id);
        Intrinsics.checkNotNullParameter(serviceTag, "serviceTag");
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(seriesId, "seriesId");
        this.seriesId = seriesId;
    }

    public /* synthetic */ SeriesRequest(CmsVodServiceTag serviceTag, String id, String seriesId, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 2 replaces the id and bit 4 the seriesId with ""; the service tag has no default.
        this(serviceTag, (mask & 2) != 0 ? "" : id, (mask & 4) != 0 ? "" : seriesId);
    }

    public final String getSeriesId() {
        return this.seriesId;
    }

    @Override // app.vod11.VodRequest
    protected Uri.Builder buildUri() {
        Uri.Builder appendQueryParameter = super.buildUri().appendQueryParameter("series_id", this.seriesId);
        Intrinsics.checkNotNullExpressionValue(appendQueryParameter, "appendQueryParameter(...)");
        return appendQueryParameter;
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final SeriesRequest fromUri(Uri uri) {
            String queryParameter;
            Intrinsics.checkNotNullParameter(uri, "uri");
            // series_id is read inline with the same empty-string fallback that SeasonSeriesUriKt
            // uses, so both request types parse the key alike.
            return VodUriKt.isRefUri(uri) ? new SeriesRequest(VodUriKt.getServiceTagFromUri(uri), VodUriKt.getIdFromUri(uri), (queryParameter = uri.getQueryParameter("series_id")) == null ? "" : queryParameter) : empty();
        }

        public final SeriesRequest fromUriString(String uri) {
            Intrinsics.checkNotNullParameter(uri, "uri");
            Uri parse = Uri.parse(uri);
            Intrinsics.checkNotNullExpressionValue(parse, "parse(...)");
            return fromUri(parse);
        }

        public final SeriesRequest empty() {
            return SeriesRequest.empty();
        }
    }
}
