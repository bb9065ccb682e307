/*
 * Season request for a series that forwards the service tag, id and series id to SeasonRequest,
 * always passing an empty string as its third argument.
 */
package app.vod.data;

import app.vod11.SeasonRequest;

import com.selnolix.model.vod.service.CmsVodServiceTag;

import kotlin.jvm.internal.Intrinsics;

public final class SeriesVodTag extends SeasonRequest {
    public SeriesVodTag(CmsVodServiceTag serviceTag, String id, String seriesId) {
        super(serviceTag, id, "", seriesId);
        Intrinsics.checkNotNullParameter(serviceTag, "serviceTag");
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(seriesId, "seriesId");
    }
}
