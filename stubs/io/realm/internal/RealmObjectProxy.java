/*
 * Stand-in for Realm (io.realm): the generated subclass type of a managed object. The in-memory
 * store keeps the objects themselves, so no object is ever one; the entities only test for it.
 */
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
