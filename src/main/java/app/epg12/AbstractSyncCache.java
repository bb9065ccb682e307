/*
 * Keeps stored EPG asset rows in step with freshly loaded data, on top of the generic BaseDao
 * bound to EpgAssetEntity. Subclasses supply the lookups by id, by id list and by channel and time
 * window, plus the deletes; the two reconcile methods combine them with the inherited insertAll.
 * reconcileList merges a flat batch while respecting enrichment levels. reconcileRanges treats
 * each channel range as the full truth for its loaded window and deletes stored assets there that
 * the range no longer holds.
 */
package app.epg12;

import app.base2.ChannelRange;

import app.database.BaseDao;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractSyncCache extends BaseDao<EpgAssetEntity> {
    public abstract void clearAll();

    public abstract void deleteByIds(List<String> ids);

    public abstract EpgAssetEntity findById(String id);

    public abstract EpgAssetEntity findByIdAt(String id, long at);

    public abstract List<EpgAssetLevel> findByIds(List<String> ids);

    public abstract List<EpgAssetEntity> findInRange(List<String> channelIds, long start, long end);

    public void reconcileList(List list) {
        Intrinsics.checkNotNullParameter(list, "list");
        // Keyed by id: a later item with the same id replaces the earlier one but keeps its
        // original position in the LinkedHashMap; capacity is sized from the list size, at least
        // 16.
        Map<String, EpgAssetEntity> incomingById = new LinkedHashMap<>(RangesKt.coerceAtLeast(MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(list, 10)), 16));
        for (EpgAssetEntity item : (List<EpgAssetEntity>) list) {
            incomingById.put(item.getId(), item);
        }
        // Only enrichment levels are fetched for the incoming ids, not whole stored entities.
        List<EpgAssetLevel> byIds = findByIds(CollectionsKt.toList(incomingById.keySet()));
        HashMap storedLevels = new HashMap();
        for (EpgAssetLevel level : byIds) {
            storedLevels.put(level.getAssetId(), level);
        }
        List<EpgAssetEntity> toInsert = new ArrayList<>();
        for (EpgAssetEntity entity : incomingById.values()) {
            // Removing both looks up the stored level and marks it handled, so afterwards
            // storedLevels holds only levels whose asset id is not among the incoming ids.
            EpgAssetLevel storedLevel = (EpgAssetLevel) storedLevels.remove(entity.getId());
            // Incoming wins on a tie or a higher level: with stored level 2, incoming 2 or 3 is
            // inserted, while incoming 1 is skipped and the stored row stays as it is.
            if (storedLevel == null || entity.getEnrichmentLevel() >= storedLevel.getEnrichmentLevel()) {
                toInsert.add(entity);
            }
        }
        if (!toInsert.isEmpty()) {
            insertAll(toInsert);
        }
        // Whatever levels remain are deleted by asset id, with null ids dropped first.
        if (!storedLevels.isEmpty()) {
            Collection<EpgAssetLevel> values = storedLevels.values();
            Intrinsics.checkNotNullExpressionValue(values, "<get-values>(...)");
            Collection staleIds = new ArrayList();
            for (EpgAssetLevel level : values) {
                String id = level.getAssetId();
                if (id != null) {
                    staleIds.add(id);
                }
            }
            deleteByIds((List) staleIds);
        }
    }

    public void reconcileRanges(List ranges) {
        Intrinsics.checkNotNullParameter(ranges, "ranges");
        for (ChannelRange range : (List<ChannelRange>) ranges) {
            List channelIds = Collections.singletonList(range.getChannelId());
            Intrinsics.checkNotNullExpressionValue(channelIds, "singletonList(...)");
            long loadedStart = range.getLoadedStart();
            long loadedEnd = range.getLoadedEnd();
            // Stored assets of this one channel inside the window the range reports as loaded.
            List<EpgAssetEntity> stored = queryRange(channelIds, loadedStart, loadedEnd);
            Map<String, EpgAssetEntity> hashMap = new HashMap<>();
            for (EpgAssetEntity el : stored) {
                hashMap.put(el.getId(), el);
            }
            List<EpgAssetEntity> list = new ArrayList<>();
            Iterator iterator = range.assetIterator();
            while (iterator.hasNext()) {
                EpgAssetEntity asset = (EpgAssetEntity) iterator.next();
                // Every iterated asset is inserted with no level comparison, unlike reconcileList;
                // removing its id leaves in hashMap only stored assets the range lacks.
                hashMap.remove(asset.getId());
                list.add(asset);
            }
            if (!list.isEmpty()) {
                insertAll(list);
            }
            // Example: stored A, B, C in the window and the range yields A, C, D, so A, C, D are
            // inserted and B is deleted. An empty range inserts nothing and deletes every stored
            // asset in its window.
            if (!hashMap.isEmpty()) {
                Collection<EpgAssetEntity> values = hashMap.values();
                Intrinsics.checkNotNullExpressionValue(values, "<get-values>(...)");
                Collection destination = new ArrayList(CollectionsKt.collectionSizeOrDefault(values, 10));
                for (EpgAssetEntity stale : values) {
                    destination.add(stale.getId());
                }
                deleteByIds((List) destination);
            }
        }
    }

    public abstract List<EpgAssetEntity> queryRange(List<String> channelIds, long start, long end);

    public AbstractSyncCache() {
        super(EpgAssetEntity.class);
    }
}
