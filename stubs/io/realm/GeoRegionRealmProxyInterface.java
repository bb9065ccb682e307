/*
 * Stand-in for the accessor interface that Realm's bytecode plugin generates for GeoRegion.
 */
package io.realm;

public interface GeoRegionRealmProxyInterface {
    int realmGet$id();
    String realmGet$name();
    void realmSet$id(int value);
    void realmSet$name(String value);
}
