/*
 * Stand-in for the accessor interface that Realm's bytecode plugin generates for Account.
 */
package io.realm;

public interface AccountRealmProxyInterface {
    tv.evrodor.entities.torrovo.account.AccountInfo realmGet$accountInfo();
    tv.evrodor.entities.torrovo.account.Geo realmGet$geo();
    int realmGet$id();
    tv.evrodor.entities.torrovo.account.Services realmGet$services();
    tv.evrodor.entities.torrovo.settings.Settings realmGet$settings();
    String realmGet$sid();
    String realmGet$sidName();
    void realmSet$accountInfo(tv.evrodor.entities.torrovo.account.AccountInfo value);
    void realmSet$geo(tv.evrodor.entities.torrovo.account.Geo value);
    void realmSet$id(int value);
    void realmSet$services(tv.evrodor.entities.torrovo.account.Services value);
    void realmSet$settings(tv.evrodor.entities.torrovo.settings.Settings value);
    void realmSet$sid(String value);
    void realmSet$sidName(String value);
}
