/*
 * Stand-in for the accessor interface that Realm's bytecode plugin generates for Server.
 */
package io.realm;

public interface ServerRealmProxyInterface {
    String realmGet$ip();
    void realmSet$ip(String value);
    String realmGet$description();
    void realmSet$description(String value);
}
