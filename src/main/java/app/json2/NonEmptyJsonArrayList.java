/*
 * Array-backed JsonArrayList that yields its elements as strings and prints the wrapped array's
 * JSON text.
 */
package app.json2;

import java.util.Iterator;

import org.json.JSONArray;

class NonEmptyJsonArrayList extends JsonArrayList {
    private JSONArray array;

    NonEmptyJsonArrayList(final JSONArray array) {
        this.array = array;
    }

    private Iterator iterator() {
        return new JsonArrayIterator.StringArrayIterator(this.array);
    }

    @Override
    public Iterable asIterable() {
        final NonEmptyJsonArrayList list = this;

        // Each iteration gets a fresh iterator that starts at the first element, so the iterable
        // can be traversed more than once.
        return () -> list.iterator();
    }

    @Override
    public String toString() {
        return this.array.toString();
    }
}
