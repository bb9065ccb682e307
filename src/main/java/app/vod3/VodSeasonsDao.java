/*
 * Declares the season cache queries over BaseDao. It adds replaceSeasons, which first deletes the
 * seasons of the given series and then inserts the new list.
 */
package app.vod3;

import app.database.BaseDao;
import com.selnolix.model.vod.SeasonBuilder;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public abstract class VodSeasonsDao extends BaseDao<SeasonBuilder> {
    public abstract void clearAll();

    public abstract void deleteBySeriesIds(List<String> seriesIds);

    public abstract SeasonBuilder getValidById(String id, long timestamp);

    public abstract List<SeasonBuilder> getValidBySeriesId(String seriesId, long timestamp);

    public VodSeasonsDao() {
        super(SeasonBuilder.class);
    }

    public void replaceSeasons(List<String> seriesIds, List<SeasonBuilder> list) {
        Intrinsics.checkNotNullParameter(seriesIds, "seriesIds");
        Intrinsics.checkNotNullParameter(list, "list");
        // Each step is skipped on an empty list. An empty seriesIds never reaches the
        // placeholder-built delete, and an empty list inserts nothing.
        if (!seriesIds.isEmpty()) {
            deleteBySeriesIds(seriesIds);
        }
        if (!list.isEmpty()) {
            insertList(list);
        }
    }
}
