/*
 * Stand-in for the accessor interface that Realm's bytecode plugin generates for Group.
 */
package io.realm;

public interface GroupRealmProxyInterface {
    RealmList realmGet$channels();
    String realmGet$icon();
    long realmGet$id();
    String realmGet$name();
    void realmSet$channels(RealmList channels);
    void realmSet$icon(String icon);
    void realmSet$id(long id);
    void realmSet$name(String name);
}
