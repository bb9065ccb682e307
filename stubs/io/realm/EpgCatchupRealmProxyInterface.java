/*
 * Stand-in for the accessor interface that Realm's bytecode plugin generates for EpgCatchup.
 */
package io.realm;

public interface EpgCatchupRealmProxyInterface {
    int realmGet$delay();
    int realmGet$length();
    String realmGet$name();
    String realmGet$scope();
    long realmGet$value();
    void realmSet$delay(int delay);
    void realmSet$length(int length);
    void realmSet$name(String name);
    void realmSet$scope(String scope);
    void realmSet$value(long value);
}
