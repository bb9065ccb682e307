/*
 * Stand-in for Realm (io.realm): the result of a query, a snapshot list of the stored objects.
 */
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmResults<E> extends ArrayList<E> {
    RealmResults(List<E> items) {
        super(items);
    }
}
