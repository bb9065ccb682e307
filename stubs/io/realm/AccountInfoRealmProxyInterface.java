/*
 * Stand-in for the accessor interface that Realm's bytecode plugin generates for AccountInfo.
 */
package io.realm;

public interface AccountInfoRealmProxyInterface {
    String realmGet$login();
    long realmGet$packetExpire();
    int realmGet$packetId();
    String realmGet$packetName();
    void realmSet$login(String value);
    void realmSet$packetExpire(long value);
    void realmSet$packetId(int value);
    void realmSet$packetName(String value);
}
