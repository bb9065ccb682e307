/*
 * Stand-in for the accessor interface that Realm's bytecode plugin generates for TimeZone.
 */
package io.realm;

public interface TimeZoneRealmProxyInterface {
    String realmGet$name();
    String realmGet$scope();
    String realmGet$value();
    void realmSet$name(String str);
    void realmSet$scope(String str);
    void realmSet$value(String str);
}
