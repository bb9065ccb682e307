/*
 * Ranks cache data sources, and every comparison uses declaration order, so None is lowest and
 * Force highest. Items that implement Prioritized can be filtered against a priority with
 * takeOnlyHigher and takeOnlyLower.
 */
package app.base2;

import java.util.ArrayList;
import java.util.Collection;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * 保持从低到高的顺序，可以执行compareTo()判断优先级顺序
 */
public enum CachePriority {
    None,
    Memory,
    Persistent,
    Cms,
    Enrichment,
    Force;

    public final boolean higherThan(CachePriority source) {
        return this.compareTo(source) > 0;
    }

    public final boolean lowerThan(CachePriority source) {
        return this.compareTo(source) < 0;
    }

    /**
     * 返回优先级高于当前优先级的数据集合，没有时返回null
     */
    public final <T extends Prioritized> Collection<T> takeOnlyHigher(Collection<? extends T> collection) {
        // Keeps only items whose priority is strictly above this one, so an equal priority is left
        // out. Example: Memory applied to [None, Cms, Force] gives [Cms, Force].
        Collection<T> result = new ArrayList<>();
        for (T t : collection) {
            if (this.compareTo(t.getPriority()) < 0) result.add(t);
        }
        return result.isEmpty() ? null : result;
    }

    /**
     * 返回优先级低于当前优先级的数据集合，没有时返回null
     */
    public final <T extends Prioritized> Collection<T> takeOnlyLower(Collection<? extends T> collection) {
        // Keeps only items strictly below this priority. Example: Cms applied to [None, Cms,
        // Force] gives [None].
        Collection<T> result = new ArrayList<>();
        for (T t : collection) {
            if (this.compareTo(t.getPriority()) > 0) result.add(t);
        }
        return result.isEmpty() ? null : result;
    }

    /**
     * Built once from values(), in declaration order.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(
            values()
    );

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
