/*
 * Extends the base ref request with season and series ids, writing them as season_id and series_id
 * keys after id. buildUri chains onto VodRequest.buildUri, and Companion.fromUri reads the same
 * keys back through the VodUriKt and SeasonSeriesUriKt helpers. Missing keys turn into "", and a
 * URI that is not a ref URI yields the shared EMPTY instance. Every static parse alias reaches
 * Companion.fromUriString, so they differ only in name.
 */
package app.vod11;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.net.Uri;

import com.selnolix.model.vod.service.CmsVodServiceTag;

public class SeasonRequest extends VodRequest {

    private final String seasonId;
    private final String seriesId;

    /**
     * Cached at construction from seriesId, which is final, so the flag cannot drift from the
     * value it describes.
     */
    private final boolean hasSeries;

    public static final Companion Companion = new Companion(null);

    /**
     * Mask 14 sets bits 2, 4 and 8, so id, seasonId and seriesId all become "" and hasSeries is
     * false.
     */
    private static final SeasonRequest EMPTY = new SeasonRequest(CmsVodServiceTag.Companion.getNullTag(), null, null, null, 14, null);

    public static SeasonRequest empty() {
        return EMPTY;
    }

    // The parse forms that callers use; each reads a ref URI string like fromUriString.
    public static SeasonRequest parse(String uri) {
        return Companion.fromUriString(uri);
    }

    public static SeasonRequest of(String uri) {
        return parse(uri);
    }

    public static SeasonRequest fromId(String uri) {
        return parse(uri);
    }

    public static SeasonRequest forId(String uri) {
        return parse(uri);
    }

    public static SeasonRequest byId(String uri) {
        return parse(uri);
    }

    public static SeasonRequest fromSeriesId(String uri) {
        return parse(uri);
    }

    public static SeasonRequest create(String uri) {
        return parse(uri);
    }

    public static SeasonRequest fromUriString(String uri) {
        return parse(uri);
    }

    /**
     * Passes "" for both seasonId and seriesId, so a request built this way reports hasSeries()
     * false.
     */
    public SeasonRequest(CmsVodServiceTag serviceTag, String id) {
        this(serviceTag, id, "", "");
    }

    public SeasonRequest(CmsVodServiceTag serviceTag, String id, String seasonId, String seriesId) {
        super(serviceTag, id);
        Intrinsics.checkNotNullParameter(serviceTag, "serviceTag");
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(seasonId, "seasonId");
        Intrinsics.checkNotNullParameter(seriesId, "seriesId");
        this.seasonId = seasonId;
        this.seriesId = seriesId;
        // Only a non-empty seriesId counts: "r1" gives true, while "" gives false whether it came
        // from a constructor default or from a missing series_id key.
        this.hasSeries = seriesId.length() > 0;
    }

    public /* synthetic */ SeasonRequest(CmsVodServiceTag serviceTag, String id, String seasonId, String seriesId, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Bits 2, 4 and 8 replace the id, seasonId and seriesId with "", and the service tag is
        // always taken as given.
        this(serviceTag, (mask & 2) != 0 ? "" : id, (mask & 4) != 0 ? "" : seasonId, (mask & 8) != 0 ? "" : seriesId);
    }

    public final String getSeasonId() {
        return this.seasonId;
    }

    public final String getSeriesId() {
        return this.seriesId;
    }

    public final boolean hasSeries() {
        return this.hasSeries;
    }

    public final boolean getHasSeries() {
        return this.hasSeries;
    }

    @Override // app.vod11.VodRequest
    protected Uri.Builder buildUri() {
        // Both keys are written even when empty, so a request with no series still yields
        // ...&season_id=&series_id=, and parsing it back gives "" for both again.
        Uri.Builder appendQueryParameter = super.buildUri().appendQueryParameter("season_id", this.seasonId).appendQueryParameter("series_id", this.seriesId);
        Intrinsics.checkNotNullExpressionValue(appendQueryParameter, "appendQueryParameter(...)");
        return appendQueryParameter;
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final SeasonRequest fromUri(Uri uri) {
            Intrinsics.checkNotNullParameter(uri, "uri");
            // Reads only id, season_id and series_id; any extra key, such as the episode_index of
            // an episode URI, is ignored, so the result is a plain SeasonRequest.
            return VodUriKt.isRefUri(uri) ? new SeasonRequest(VodUriKt.getServiceTagFromUri(uri), VodUriKt.getIdFromUri(uri), SeasonSeriesUriKt.getSeasonIdFromUri(uri), SeasonSeriesUriKt.getSeriesIdFromUri(uri)) : empty();
        }

        public final SeasonRequest fromUriString(String uri) {
            Intrinsics.checkNotNullParameter(uri, "uri");
            Uri parse = Uri.parse(uri);
            Intrinsics.checkNotNullExpressionValue(parse, "parse(...)");
            return fromUri(parse);
        }

        public final SeasonRequest empty() {
            return SeasonRequest.empty();
        }

        /**
         * Another alias for fromUriString; the null check there rejects a null argument passed in
         * here.
         */
        public final SeasonRequest get(String uri) {
            return fromUriString(uri);
        }
    }
}
