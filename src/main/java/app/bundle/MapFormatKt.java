/*
 * Formats a string map as "key: value" pairs joined by ", " in the map's iteration order. For
 * example, {a=1, b=2} gives "a: 1, b: 2", and an empty map gives "".
 */
package app.bundle;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public abstract class MapFormatKt {
    public static final String joinEntries(Map<String, String> map) {
        Intrinsics.checkNotNullParameter(map, "<this>");
        Collection collection = new ArrayList(map.size());
        Iterator iterator = map.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            collection.add(entry.getKey() + ": " + entry.getValue());
        }

        // A limit of -1 means no truncation, so the "..." marker is never appended.
        return CollectionsKt.joinToString(collection, ", ", "", "", -1, "...", null);
    }
}
