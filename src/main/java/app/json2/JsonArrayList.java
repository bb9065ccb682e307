/*
 * Turns JSON array text or a JSONArray into an iterable of strings. This base class is the empty
 * case, and any non-null array gets the array-backed subclass, even one with no elements.
 */
package app.json2;

import java.util.Collections;

import org.json.JSONArray;

public class JsonArrayList {
    public static final JsonArrayList EMPTY;

    static {
        EMPTY = new JsonArrayList();
    }

    public static JsonArrayList parse(final String rawJson) {
        try {
            return JsonArrayList.fromArray(new JSONArray(rawJson));
        } catch (Exception unused) {
            return JsonArrayList.EMPTY;
        }
    }

    public static JsonArrayList fromArray(final JSONArray array) {
        return (array == null) ? JsonArrayList.EMPTY : new NonEmptyJsonArrayList(array);
    }

    public Iterable asIterable() {
        return Collections.emptyList();
    }

    @Override
    public String toString() {
        return "[]";
    }
}
