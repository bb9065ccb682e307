package app.ext;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function1;

import kotlin.ranges.RangesKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public abstract class CollectionKt {
    /**
     * Returns the argument itself when it already is an ArrayList, and a copy otherwise. Writing
     * to the result may therefore change the caller's list.
     */
    public static final ArrayList toArrayList(Collection collection) {
        Intrinsics.checkNotNullParameter(collection, "<this>");
        ArrayList arrayCollection = (ArrayList) (!(collection instanceof ArrayList) ? null : collection);
        return arrayCollection == null ? new ArrayList(collection) : arrayCollection;
    }

    public static final boolean isNullOrEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    public static final <T, R> List<R> mapItems(List<? extends T> list, Function1<? super T, ? extends R> transformer) {
        Intrinsics.checkNotNullParameter(list, "<this>");
        Intrinsics.checkNotNullParameter(transformer, "transformer");
        // Since a List is a Collection, the capacity is the list's size; the default of 10 is
        // never used here.
        ArrayList result = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
        Iterator it = list.iterator();
        while (it.hasNext()) {
            T item = (T) it.next();
            result.add(transformer.invoke(item));
        }
        return result;
    }

    /**
     * Concatenates in iteration order. Elements are shared, not copied.
     */
    public static final <T> ArrayList<T> flattenLists(List<? extends List<? extends T>> lists) {
        Intrinsics.checkNotNullParameter(lists, "<this>");
        ArrayList result = new ArrayList();
        Iterator it = lists.iterator();
        while (it.hasNext()) {
            Object item = it.next();
            result.addAll((List) item);
        }
        return result;
    }

    /** Sub list whose bounds are clamped into the list's range. */
    public static final <T> List<T> safeSubList(List<? extends T> list, int fromIndex, int toIndex) {
        Intrinsics.checkNotNullParameter(list, "<this>");
        // Clamps both bounds into range. For example, size 5 with (-2, 9) gives subList(0, 5), and
        // an empty list gives an empty view. The start must still not exceed the end after
        // clamping, or subList throws. The result is a view backed by the list.
        return (List<T>) list.subList(RangesKt.coerceAtLeast(RangesKt.coerceAtMost(fromIndex, list.size() - 1), 0), RangesKt.coerceAtLeast(RangesKt.coerceAtMost(toIndex, list.size()), 0));
    }

    public static final <T> List<T> subListFrom(List<? extends T> list, int fromIndex) {
        Intrinsics.checkNotNullParameter(list, "<this>");
        // A start past the last index gives an empty list, but a negative start reaches subList
        // and throws.
        return fromIndex > CollectionsKt.getLastIndex(list) ? CollectionsKt.emptyList() : (List<T>) list.subList(fromIndex, list.size());
    }
}
