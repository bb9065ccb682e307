/*
 * Stand-in for Realm (io.realm): a list field of a stored object; a plain list here.
 */
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

public class RealmList<E> extends ArrayList<E> {
    public RealmList() {
    }

    @SafeVarargs
    public RealmList(E... items) {
        for (E item : items) add(item);
    }

    public RealmList(Collection<? extends E> items) {
        super(items);
    }
}
