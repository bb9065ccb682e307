package androidx.leanback.widget;

import java.util.Collection;

/** The TV player's rows: an ArrayObjectAdapter whose tail (the guide) can be swapped at once. */
public class ArrayTVObjectAdapter extends ArrayObjectAdapter {

    public ArrayTVObjectAdapter(PresenterSelector presenterSelector) {
        super(presenterSelector);
    }

    /** Replaces every item from index from to the end with items. */
    public void replace(int from, Collection<?> items) {
        int tail = size() - from;
        if (tail > 0) removeItems(from, tail);
        addAll(from, items);
    }
}
