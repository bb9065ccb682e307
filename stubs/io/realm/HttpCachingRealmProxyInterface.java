/*
 * Stand-in for the accessor interface that Realm's bytecode plugin generates for HttpCaching.
 */
package io.realm;

public interface HttpCachingRealmProxyInterface {
    RealmList realmGet$list();
    String realmGet$name();
    String realmGet$scope();
    String realmGet$value();
    void realmSet$list(RealmList list);
    void realmSet$name(String name);
    void realmSet$scope(String scope);
    void realmSet$value(String value);
}
