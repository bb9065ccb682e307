/*
 * Helpers for Android Bundle objects, all static and stateless. The putOptional methods write a
 * value only when it is non-null. toJsonObject turns a bundle into an org.json JSONObject,
 * recursing into nested bundles and converting maps, lists and arrays into JSON containers.
 * toStringMap copies only the String-valued entries into a HashMap.
 */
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
     * A null value writes nothing, so an entry already stored under the key is kept rather than
     * cleared; every putOptional method below follows the same rule.
     */
    public static final void putOptionalBoolean(Bundle bundle, String key, Boolean value) {
        Intrinsics.checkNotNullParameter(bundle, "<this>");
        Intrinsics.checkNotNullParameter(key, "key");
        if (value != null) {
            bundle.putBoolean(key, value.booleanValue());
        }
    }

    public static final void putOptionalDouble(Bundle bundle, String key, Double value) {
        Intrinsics.checkNotNullParameter(bundle, "<this>");
        Intrinsics.checkNotNullParameter(key, "key");
        if (value != null) {
            bundle.putDouble(key, value.doubleValue());
        }
    }

    public static final void putOptionalInt(Bundle bundle, String key, Integer value) {
        Intrinsics.checkNotNullParameter(bundle, "<this>");
        Intrinsics.checkNotNullParameter(key, "key");
        if (value != null) {
            bundle.putInt(key, value.intValue());
        }
    }

    public static final void putOptionalLong(Bundle bundle, String key, Long value) {
        Intrinsics.checkNotNullParameter(bundle, "<this>");
        Intrinsics.checkNotNullParameter(key, "key");
        if (value != null) {
            bundle.putLong(key, value.longValue());
        }
    }

    public static final void putOptionalBundle(Bundle bundle, String key, Bundle value) {
        Intrinsics.checkNotNullParameter(bundle, "<this>");
        Intrinsics.checkNotNullParameter(key, "key");
        if (value != null) {
            bundle.putBundle(key, value);
        }
    }

    public static final void putOptionalIntegerList(Bundle bundle, String key, ArrayList<Integer> value) {
        Intrinsics.checkNotNullParameter(bundle, "<this>");
        Intrinsics.checkNotNullParameter(key, "key");
        if (value != null) {
            bundle.putIntegerArrayList(key, value);
        }
    }

    public static final void putOptionalString(Bundle bundle, String key, String value) {
        Intrinsics.checkNotNullParameter(bundle, "<this>");
        Intrinsics.checkNotNullParameter(key, "key");
        if (value != null) {
            bundle.putString(key, value);
        }
    }

    public static final void putOptionalStringList(Bundle bundle, String key, ArrayList<String> value) {
        Intrinsics.checkNotNullParameter(bundle, "<this>");
        Intrinsics.checkNotNullParameter(key, "key");
        if (value != null) {
            bundle.putStringArrayList(key, value);
        }
    }

    public static final JSONObject toJsonObject(Bundle bundle) {
        try {
            Intrinsics.checkNotNullParameter(bundle, "<this>");
            JSONObject json = new JSONObject();
            Iterable keys = bundle.keySet();
            Intrinsics.checkNotNullExpressionValue(keys, "keySet()");
            // The first pass keeps only keys whose value is non-null. A key mapped to null is left
            // out of the JSON entirely rather than written as JSON null.
            Collection nonNullKeys = new ArrayList();
            for (Object candidate : keys) {
                if (bundle.get((String) candidate) == null) continue;
                nonNullKeys.add(candidate);
            }
            for (String key : (Collection<String>) nonNullKeys) {
                Object value = bundle.get(key);
                if (value != null) {
                    // A nested bundle recurses, so a bundle inside a bundle becomes a nested
                    // JSONObject at any depth.
                    if (value instanceof Bundle) {
                        value = BundleKt.toJsonObject((Bundle) value);
                    } else if (value instanceof Map) {
                        // Maps go through the JSONObject(Map) constructor and lists through
                        // JSONArray(Collection), so both become JSON containers instead of being
                        // stored as raw Java objects.
                        value = new JSONObject((Map) value);
                    } else if (value instanceof List) {
                        value = new JSONArray((Collection) value);
                    } else if (value.getClass().isArray()) {
                        // Wrap the array in a map so JSONObject converts it to a JSONArray
                        HashMap map = new HashMap();
                        map.put("k", value);
                        // MapsKt.toMap copies the one-entry map, and getJSONArray reads the
                        // wrapped array back out under the same key "k".
                        value = new JSONObject(MapsKt.toMap(map)).getJSONArray("k");
                    }
                }
                // Values of other types, such as strings, numbers and booleans, are stored as they
                // are. JSONObject.put throws JSONException for a non-finite number, for example
                // Double.NaN.
                json.put(key, value);
            }
            return json;
        } catch (Throwable thrown) {
            // Any failure, including the checked JSONException, is rethrown unchanged and
            // undeclared, so callers receive the original exception type rather than a wrapper.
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
            // getString yields null when the value is not a String, so non-string and null entries
            // are dropped. For example, {a="x", b=5} becomes {a=x}.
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
