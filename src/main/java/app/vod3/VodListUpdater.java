/*
 * Base data-access class for VOD assets that merges incoming items with stored enrichment progress
 * before inserting them. mergeWatchItems keys the input by id and fetches the progress rows for
 * those ids at the current synced time. It then inserts only the items whose level has not fallen
 * behind their stored row. Concrete subclasses supply the lookup, delete, clear and progress
 * queries that this merge relies on.
 */
package app.vod3;

import app.clock.TimeSync;
import app.database.BaseDao;
import com.selnolix.model.vod.VodAssetDbo;
import kotlin.collections.CollectionsKt;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class VodListUpdater extends BaseDao {
    public VodListUpdater() {
        super(VodAssetDbo.class);
    }

    public void mergeWatchItems(@NotNull Collection<VodAssetDbo> list) {
        // One timestamp is read up front and used for the whole progress query, so every id is
        // checked against the same point in time.
        final var timeStamp = TimeSync.Companion.getInstance().getCurrentTime();
        // associateBy keeps the last item for a repeated id, so duplicates in the input collapse
        // to one entry before the query.
        final var itemsById = CollectionsKt.associateBy(list, VodAssetDbo::getId);
        final var timeLineById = CollectionsKt.associateBy(fetchProgress(CollectionsKt.toList(itemsById.keySet()), timeStamp), AssetEnrichmentRow::getAssetId);
        final var filteredList = new ArrayList<VodAssetDbo>();
        // Items whose level is below the stored enrichment level are skipped
        for (final var item : itemsById.values()) {
            final var entry = timeLineById.get(item.getId());
            // An item with no stored row is always kept, and equal levels also pass: level 2
            // against enrichment level 2 is inserted, while level 1 against 2 is dropped.
            if (entry == null || item.getLevel() >= entry.getEnrichmentLevel()) {
                filteredList.add(item);
            }
        }
        // The insert call is skipped when the input was empty or every item was filtered out.
        if (!filteredList.isEmpty()) {
            insertAll(filteredList);
        }
    }

    @Nullable
    public abstract VodAssetDbo findById(@NotNull String id, long timeStamp);

    public abstract void removeById(@NotNull String id);

    public abstract void clearAll();

    @NotNull
    public abstract List<AssetEnrichmentRow> fetchProgress(@NotNull List<String> ids,

                                                                         long timeStamp);


    @NotNull
    public abstract List loadProgress(@NotNull List<String> ids,

                                                                                   long timeStamp);
}
