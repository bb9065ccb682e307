/*
 * Inserts relations only when no still-valid stored copy outranks them, on top of abstract queries
 * a Room subclass supplies. insertNewest groups the incoming relations by tag and fetches the
 * level of each unexpired stored match through getValidByIds. The survivors go to BaseDao's
 * insertList in one call.
 */
package app.dbo;

import kotlin.collections.MapsKt;
import kotlin.collections.CollectionsKt;

import app.asset2.AssetRefKt;
import app.database.BaseDao;
import app.clock.TimeSync;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import kotlin.ranges.RangesKt;

public abstract class RelationDao extends BaseDao {

    public RelationDao() {
        super(Relation.class);
    }

    public abstract Relation getByIdAndTag(String id, String tag);

    public abstract List<RelationRef> getValidByIds(List<String> ids, String tag, long currentTime);

    public void insertNewest(Collection values) {
        // The current time from TimeSync is the expiration cutoff for getValidByIds, so expired
        // stored entries never block an insert.
        long hour = TimeSync.getInstance().getCurrentTime();
        // LinkedHashMap keeps tags in first-seen order, and one validity query runs per tag.
        Map<String, List<Relation>> groups = new LinkedHashMap<String, List<Relation>>();
        for (Object element : values) {
            String key = ((Relation)element).getTag();
            List<Relation> elements = groups.get(key);
            if (elements == null) groups.put(key, (elements = new ArrayList<Relation>()));
            elements.add((Relation)element);
        }
        final ArrayList newer = new ArrayList();
        for (Map.Entry<String, List<Relation>> entry : groups.entrySet()) {
            String tag = entry.getKey();
            List<Relation> list = entry.getValue();
            List<String> ids = new ArrayList<String>(CollectionsKt.collectionSizeOrDefault(list, 10));
            for (Relation t : list) ids.add(AssetRefKt.toRefString(t.getId()));
            Iterable validRefs = getValidByIds(ids, tag, hour);
            // Sizes the lookup map from the number of stored rows with a floor of 16; for example,
            // 3 rows give a Kotlin map capacity below 16, so 16 is used.
            int capacity = RangesKt.coerceAtLeast(MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(validRefs, 10)), 16);
            Map<String, RelationRef> byId = new LinkedHashMap<String, RelationRef>(capacity);
            for (Object stored : validRefs) {
                RelationRef ref = (RelationRef) stored;
                // Keys are the stored id strings, looked up below by toRefString of each new item,
                // so both forms must agree for a match; when two rows share an id, the later one
                // wins.
                byId.put(ref.getId(), ref);
            }
            // an item is dropped only when a still valid stored entry has a higher level
            for (Relation newItem : list) {
                RelationRef testItem = byId.get(AssetRefKt.toRefString(newItem.getId()));
                // Equal levels pass, so a level-2 item replaces a valid level-2 row, while a
                // level-1 item is dropped against it.
                if (testItem == null || testItem.getLevel() <= newItem.getLevel()) newer.add(newItem);
            }
        }
        // Skips the insert entirely when the input was empty or every item was outranked.
        if (!newer.isEmpty()) insertList(newer);
    }

    /**
     * Projection of a stored row with only id and level, filled by getValidByIds for the
     * comparison in insertNewest.
     */
    public static final class RelationRef implements LevelHolder {
        private String id;
        private int level;

        @Override
        public int getLevel() { return this.level; }

        public final String getId() { return this.id; }

        public void setLevel(int i) { this.level = i; }

        public final void setId(String str) { this.id = str; }
    }
}
