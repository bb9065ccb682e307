/*
 * Stand-in for the accessor interface that Realm's bytecode plugin generates for StreamParam.
 */
package io.realm;

public interface StreamParamRealmProxyInterface {
    int realmGet$rate();
    int realmGet$ts();
    void realmSet$rate(int value);
    void realmSet$ts(int value);
}
