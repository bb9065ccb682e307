/*
 * Stand-in for the accessor interface that Realm's bytecode plugin generates for TVItemRealm.
 */
package io.realm;

public interface TVItemRealmRealmProxyInterface {
    long realmGet$dateAdded();
    RealmList realmGet$groups();
    long realmGet$id();
    void realmSet$dateAdded(long value);
    void realmSet$groups(RealmList value);
    void realmSet$id(long value);
}
