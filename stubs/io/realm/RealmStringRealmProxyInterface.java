/*
 * Stand-in for the accessor interface that Realm's bytecode plugin generates for RealmString.
 */
package io.realm;

public interface RealmStringRealmProxyInterface {
    String realmGet$string();
    void realmSet$string(String value);
}
