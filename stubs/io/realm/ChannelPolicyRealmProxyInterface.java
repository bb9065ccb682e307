/*
 * Stand-in for the accessor interface that Realm's bytecode plugin generates for ChannelPolicy.
 */
package io.realm;

public interface ChannelPolicyRealmProxyInterface {
    int realmGet$id();
    int realmGet$showTime();
    int realmGet$startPause();
    int realmGet$pause();
    void realmSet$id(int id);
    void realmSet$showTime(int showTime);
    void realmSet$startPause(int startPause);
    void realmSet$pause(int pause);
}
