/*
 * Stand-in for the accessor interface that Realm's bytecode plugin generates for AdPolicy.
 */
package io.realm;

public interface AdPolicyRealmProxyInterface {
    int realmGet$cacheTime();
    void realmSet$cacheTime(int cacheTime);
    RealmList realmGet$channels();
    void realmSet$channels(RealmList realmList);
    int realmGet$servertime();
    void realmSet$servertime(int servertime);
}
