/*
 * Stand-in for the accessor interface that Realm's bytecode plugin generates for StartLogin.
 */
package io.realm;

public interface StartLoginRealmProxyInterface {
    String realmGet$authenticationToken();
    String realmGet$profileId();
    String realmGet$startLoginId();
    RealmList realmGet$subscriptions();
    boolean realmGet$virtual();
    void realmSet$authenticationToken(String authenticationToken);
    void realmSet$profileId(String profileId);
    void realmSet$startLoginId(String startLoginId);
    void realmSet$subscriptions(RealmList subscriptions);
    void realmSet$virtual(boolean virtual);
}
