/*
 * Helpers over trees of CategoryBuilder nodes, where each node may hold a list of children.
 * insertItem adds a node to a list, while collectByKey, flattenInto and containsHigherThan walk a
 * tree depth-first by recursing into getChildren. The walkers write into a caller-supplied
 * destination and return it, so one map or list can gather several trees.
 */
package app.vod11;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.TypeIntrinsics;

import app.base2.CachePriority;

import com.selnolix.model.vod.CategoryBuilder;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public abstract class VodListsKt {

    // Adds the category at the given index only if it has children; a read-only list is copied first.
    public static final List insertItem(List list, CategoryBuilder item, int index) {
        Intrinsics.checkNotNullParameter(list, "<this>");
        // The caller must use the returned list: when the input is read-only, the item goes into a
        // new copy and the original is left unchanged.
        if (!TypeIntrinsics.isMutableList(list)) {
            list = CollectionsKt.toMutableList(list);
        }
        if (item != null) {
            Collection collection = item.getChildren();
            if (collection != null && !collection.isEmpty()) {
                list.add(index, item);
            }
        }
        return list;
    }

    public static /* synthetic */ List insertItem$default(List list, CategoryBuilder item, int index, int mask, Object handler) {
        // Mask bit 2 sets index to list.size(), which appends; an explicit index outside 0..size
        // makes List.add throw.
        return insertItem(list, item, (mask & 2) != 0 ? list.size() : index);
    }

    /**
     * Walks parent first, then its children, then the next sibling; when two nodes share an id the
     * one visited later replaces the earlier entry. Each getChildren result must be non-null,
     * since the recursive call checks its receiver.
     */
    public static final Map collectByKey(List list, Map dest) {
        Intrinsics.checkNotNullParameter(list, "<this>");
        Intrinsics.checkNotNullParameter(dest, "dest");
        for (CategoryBuilder cat : (List<CategoryBuilder>) list) {
            dest.put(cat.getId(), cat);
            collectByKey(cat.getChildren(), dest);
        }
        return dest;
    }

    /**
     * Pre-order: for roots A (children B, C) and D the list receives A, B, C, D; dest is added to,
     * not cleared, first.
     */
    public static final List<CategoryBuilder> flattenInto(List<CategoryBuilder> list, List<CategoryBuilder> dest) {
        Intrinsics.checkNotNullParameter(list, "<this>");
        Intrinsics.checkNotNullParameter(dest, "dest");
        for (CategoryBuilder cat : list) {
            dest.add(cat);
            flattenInto(cat.getChildren(), dest);
        }
        return dest;
    }

    /**
     * Stops at the first node whose priority is higher than source, checking each node before its
     * children, and returns false only after the whole tree is seen.
     */
    public static final boolean containsHigherThan(List list, CachePriority source) {
        Intrinsics.checkNotNullParameter(list, "<this>");
        Intrinsics.checkNotNullParameter(source, "source");
        for (CategoryBuilder cat : (List<CategoryBuilder>) list) {
            if (cat.getPriority().higherThan(source)) {
                return true;
            }
            if (containsHigherThan(cat.getChildren(), source)) {
                return true;
            }
        }
        return false;
    }
}
