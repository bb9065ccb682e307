/*
 * Stand-in for the accessor interface that Realm's bytecode plugin generates for Teleteka.
 */
package io.realm;

public interface TeletekaRealmProxyInterface {
    String realmGet$name();
    String realmGet$scope();
    int realmGet$value();
    void realmSet$name(String str);
    void realmSet$scope(String str);
    void realmSet$value(int i);
}
