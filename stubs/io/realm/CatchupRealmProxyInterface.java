/*
 * Stand-in for the accessor interface that Realm's bytecode plugin generates for Catchup.
 */
package io.realm;

public interface CatchupRealmProxyInterface {
    int realmGet$delay();
    int realmGet$length();
    void realmSet$delay(int value);
    void realmSet$length(int value);
}
