/*
 * Stand-in for the accessor interface that Realm's bytecode plugin generates for Bitrate.
 */
package io.realm;

public interface BitrateRealmProxyInterface {
    RealmList realmGet$items();
    RealmList realmGet$list();
    String realmGet$name();
    String realmGet$scope();
    String realmGet$value();
    void realmSet$items(RealmList value);
    void realmSet$list(RealmList value);
    void realmSet$name(String value);
    void realmSet$scope(String value);
    void realmSet$value(String value);
}
