/*
 * Stand-in for the accessor interface that Realm's bytecode plugin generates for StreamServer.
 */
package io.realm;

public interface StreamServerRealmProxyInterface {
    RealmList realmGet$list();
    void realmSet$list(RealmList value);
    String realmGet$name();
    void realmSet$name(String value);
    String realmGet$scope();
    void realmSet$scope(String value);
    String realmGet$value();
    void realmSet$value(String value);
}
