/*
 * Turns a list of season requests into SeasonAssetEntry rows and passes them to the base DAO as
 * one batch. Subclasses supply the queries that read vod ids back for a season.
 */
package app.vod3;

import app.database.BaseDao;

import app.vod11.VodBySeasonRequest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import kotlin.collections.CollectionsKt;

public abstract class SeasonAssetDao extends BaseDao {
    public abstract void deleteAll();

    public abstract List findSeasonVodIds(String seasonId, long now);

    public abstract List findSeasonVodIdsInRange(String seasonId, int cursor, int upTo, int limit, long now);

    public SeasonAssetDao() {
        super(SeasonAssetEntry.class);
    }

    public void insertRequests(List requests) {
        // Each request becomes one entry holding the asset id, the asset's getSeriesTitle() value
        // as the season id, its getSyncTime() as the expiry, and the request's position. The list
        // is pre-sized to the request count.
        Collection collection = new ArrayList(CollectionsKt.collectionSizeOrDefault(requests, 10));
        Iterator it = requests.iterator();
        while (it.hasNext()) {
            VodBySeasonRequest vodBySeasonRequest = (VodBySeasonRequest) it.next();
            SeasonAssetEntry entry = new SeasonAssetEntry();
            entry.setVodId(vodBySeasonRequest.getAsset().getId());
            entry.setSeasonId(vodBySeasonRequest.getAsset().getSeriesTitle());
            entry.setExpirationTime(vodBySeasonRequest.getAsset().getSyncTime());
            entry.setPosition(vodBySeasonRequest.getPosition());
            collection.add(entry);
        }
        // An empty request list builds no entries and never calls insertEntities.
        if (!((Collection) collection).isEmpty()) {
            insertEntities(collection);
        }
    }
}
