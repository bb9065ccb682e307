/*
 * Walks a JSONArray from front to back, with subclasses deciding how each slot is read; the string
 * variant reads every element through optString.
 */
package app.json2;

import kotlin.NotImplementedError;

import java.util.Iterator;

import org.json.JSONArray;

abstract class JsonArrayIterator implements Iterator {
    private JSONArray array;
    /**
     * Index of the last returned element, or -1 before the first call to next.
     */
    private int position = -1;

    private JsonArrayIterator(final JSONArray array) {
        this.array = array;
    }

    @Override
    public boolean hasNext() {
        // For a 3-element array, positions 0, 1 and 2 are returned and then this is false; an
        // empty array gives -1 < -1, which is false at once.
        return this.position < (this.array.length() - 1);
    }

    protected abstract Object itemAt(JSONArray array, int i);

    static class StringArrayIterator extends JsonArrayIterator {
        StringArrayIterator(final JSONArray array) {
            super(array);
        }

        @Override
        protected String itemAt(final JSONArray array, final int index) {
            return array.optString(index);
        }
    }

    @Override
    public Object next() {
        ++this.position;

        return this.itemAt(this.array, this.position);
    }

    @Override
    public void remove() {
        throw new NotImplementedError("");
    }
}
