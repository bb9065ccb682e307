package app.bundle;

import kotlin.collections.MapsKt;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BundleKt {

    /**
     * Each putOptional method writes only when the value is not null. A null value leaves the key
     * as it was, so an earlier value under that key survives.
     */
    public static final void putOptionalBoolean(Bundle bundle, String key, Boolean value) {
        Intrinsics.checkNotNullParameter(bundle, "<this>");
        Intrinsics.checkNotNullParameter(key, "key");
        if (value != null) {
            bundle.putBoolean(key, value.booleanValue());
        }
    }

    public static final void putOptionalDouble(Bundle bundle, String key, Double d) {
        Intrinsics.checkNotNullParameter(bundle, "<this>");
        Intrinsics.checkNotNullParameter(key, "key");
        if (d != null) {
            bundle.putDouble(key, d.doubleValue());
        }
    }

    public static final void putOptionalInt(Bundle bundle, String key, Integer n) {
        Intrinsics.checkNotNullParameter(bundle, "<this>");
        Intrinsics.checkNotNullParameter(key, "key");
        if (n != null) {
            bundle.putInt(key, n.intValue());
        }
    }

    public static final void putOptionalLong(Bundle bundle, String key, Long l) {
        Intrinsics.checkNotNullParameter(bundle, "<this>");
        Intrinsics.checkNotNullParameter(key, "key");
        if (l != null) {
            bundle.putLong(key, l.longValue());
        }
    }

    public static final void putOptionalBundle(Bundle bundle, String key, Bundle bundle2) {
        Intrinsics.checkNotNullParameter(bundle, "<this>");
        Intrinsics.checkNotNullParameter(key, "key");
        if (bundle2 != null) {
            bundle.putBundle(key, bundle2);
        }
    }

    public static final void putOptionalIntegerList(Bundle bundle, String key, ArrayList<Integer> arrayList) {
        Intrinsics.checkNotNullParameter(bundle, "<this>");
        Intrinsics.checkNotNullParameter(key, "key");
        if (arrayList != null) {
            bundle.putIntegerArrayList(key, arrayList);
        }
    }

    public static final void putOptionalString(Bundle bundle, String key, String string) {
        Intrinsics.checkNotNullParameter(bundle, "<this>");
        Intrinsics.checkNotNullParameter(key, "key");
        if (string != null) {
            bundle.putString(key, string);
        }
    }

    public static final void putOptionalStringList(Bundle bundle, String key, ArrayList<String> arrayList) {
        Intrinsics.checkNotNullParameter(bundle, "<this>");
        Intrinsics.checkNotNullParameter(key, "key");
        if (arrayList != null) {
            bundle.putStringArrayList(key, arrayList);
        }
    }

    public static final JSONObject toJsonObject(Bundle bundle) {
        try {
            Intrinsics.checkNotNullParameter(bundle, "<this>");
            JSONObject json = new JSONObject();
            Iterable iterable = bundle.keySet();
            Intrinsics.checkNotNullExpressionValue(iterable, "keySet()");
            // Keys whose value is null are left out here, so they never appear in the JSON.
            Collection collection = new ArrayList();
            for (Object obj : iterable) {
                if (bundle.get((String) obj) == null) continue;
                collection.add(obj);
            }
            for (String key : (Collection<String>) collection) {
                Object obj = bundle.get(key);
                if (obj != null) {
                    // Nested bundles are converted recursively, so the whole tree becomes JSON.
                    // Values of other types are put unchanged.
                    if (obj instanceof Bundle) {
                        obj = BundleKt.toJsonObject((Bundle) obj);
                    } else if (obj instanceof Map) {
                        obj = new JSONObject((Map) obj);
                    } else if (obj instanceof List) {
                        obj = new JSONArray((Collection) obj);
                    } else if (obj.getClass().isArray()) {
                        // Wrap the array in a map so JSONObject converts it to a JSONArray
                        HashMap map = new HashMap();
                        map.put("k", obj);
                        // The "k" key exists only inside this temporary object and is read back at
                        // once.
                        obj = new JSONObject(MapsKt.toMap(map)).getJSONArray("k");
                    }
                }
                json.put(key, obj);
            }
            return json;
        } catch (Throwable thrown) {
            // Rethrows the original throwable unwrapped, so a JSONException reaches the caller as
            // itself. The throw only marks this path as ending, since sneakyThrow never returns.
            throw sneakyThrow(thrown);
        }
    }

    public static final Map<String, String> toStringMap(Bundle bundle) {
        Intrinsics.checkNotNullParameter(bundle, "<this>");
        Map map = new HashMap();
        Set<String> keys = bundle.keySet();
        Intrinsics.checkNotNullExpressionValue(keys, "keySet()");
        Iterator<String> iterator = keys.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // getString yields null for values that are not Strings, so such entries are dropped.
            // The result is a new HashMap with no defined order.
            String value = bundle.getString(key);
            if (value == null) continue;
            map.put(key, value);
        }
        return map;
    }

    // Rethrows a checked exception (such as JSONException) without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
