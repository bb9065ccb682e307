/*
 * Stand-in for the accessor interface that Realm's bytecode plugin generates for Services.
 */
package io.realm;

public interface ServicesRealmProxyInterface {
    int realmGet$archive();
    int realmGet$ivi();
    int realmGet$obretro();
    int realmGet$garneVex();
    int realmGet$vod();
    void realmSet$archive(int archive);
    void realmSet$ivi(int ivi);
    void realmSet$obretro(int obretro);
    void realmSet$garneVex(int garneVex);
    void realmSet$vod(int vod);
}
