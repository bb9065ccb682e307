/*
 * Stand-in for the accessor interface that Realm's bytecode plugin generates for EpgItem.
 */
package io.realm;

public interface EpgItemRealmProxyInterface {
    String realmGet$programName();
    String realmGet$tStart();
    String realmGet$teleteka();
    long realmGet$utStart();
    void realmSet$programName(String programName);
    void realmSet$tStart(String tStart);
    void realmSet$teleteka(String teleteka);
    void realmSet$utStart(long utStart);
}
