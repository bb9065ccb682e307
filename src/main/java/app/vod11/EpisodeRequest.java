/*
 * Adds an episode position to a season request, so the ref URI carries episode_index after the id,
 * season_id and series_id keys. Requests go both ways: buildUri chains onto the season and base
 * builders to make the string form, and Companion.fromUri reads the same keys back through the
 * VodUriKt, SeasonSeriesUriKt and EpisodeIndexUriKt helpers. Any URI whose scheme is not "ref"
 * yields the shared EMPTY instance rather than a new object.
 */
package app.vod11;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.net.Uri;

import com.selnolix.model.vod.service.CmsVodServiceTag;

public final class EpisodeRequest extends SeasonRequest {

    private final int episodeIndex;

    public static final Companion Companion = new Companion(null);

    /**
     * Mask 30 sets bits 2, 4, 8 and 16, so id, seasonId and seriesId become "" and episodeIndex
     * becomes -1, the same value a URI with no episode_index yields.
     */
    private static final EpisodeRequest EMPTY = new EpisodeRequest(CmsVodServiceTag.Companion.getNullTag(), null, null, null, 0, 30, null);


    public static final EpisodeRequest empty() {
        return EMPTY;
    }

    /**
     * The super constructor runs first, so the season and series fields and hasSeries are set
     * before episodeIndex.
     */
    public EpisodeRequest(CmsVodServiceTag serviceTag, String id, String seasonId, String seriesId, int episodeIndex) {
        super(serviceTag, id, seasonId, seriesId);
        Intrinsics.checkNotNullParameter(serviceTag, "serviceTag");
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(seasonId, "seasonId");
        Intrinsics.checkNotNullParameter(seriesId, "seriesId");
        this.episodeIndex = episodeIndex;
    }

    public /* synthetic */ EpisodeRequest(CmsVodServiceTag serviceTag, String id, String seasonId, String seriesId, int episodeIndex, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Each set mask bit replaces one argument with its default: bit 2 the id, 4 the seasonId,
        // 8 the seriesId (all ""), and 16 the episodeIndex (-1).
        this(serviceTag, (mask & 2) != 0 ? "" : id, (mask & 4) != 0 ? "" : seasonId, (mask & 8) != 0 ? "" : seriesId, (mask & 16) != 0 ? -1 : episodeIndex);
    }

    public final int getEpisodeIndex() {
        return this.episodeIndex;
    }

    @Override // app.vod11.SeasonRequest, app.vod11.VodRequest
    protected Uri.Builder buildUri() {
        Uri.Builder appendQueryParameter = super.buildUri().appendQueryParameter("episode_index", String.valueOf(this.episodeIndex));
        Intrinsics.checkNotNullExpressionValue(appendQueryParameter, "appendQueryParameter(...)");
        return appendQueryParameter;
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final EpisodeRequest fromUri(Uri uri) {
            Intrinsics.checkNotNullParameter(uri, "uri");
            return VodUriKt.isRefUri(uri) ? new EpisodeRequest(VodUriKt.getServiceTagFromUri(uri), VodUriKt.getIdFromUri(uri), SeasonSeriesUriKt.getSeasonIdFromUri(uri), SeasonSeriesUriKt.getSeriesIdFromUri(uri), EpisodeIndexUriKt.getEpisodeIndexFromUri(uri)) : empty();
        }

        public final EpisodeRequest fromUriString(String uri) {
            Intrinsics.checkNotNullParameter(uri, "uri");
            Uri parse = Uri.parse(uri);
            Intrinsics.checkNotNullExpressionValue(parse, "parse(...)");
            return fromUri(parse);
        }

        public final EpisodeRequest empty() {
            return EpisodeRequest.empty();
        }
    }
}
