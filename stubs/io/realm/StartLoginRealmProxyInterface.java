/*
 * Stand-in for the accessor interface that Realm's bytecode plugin generates for StartLogin.
 */
package io.realm;

public interface StartLoginRealmProxyInterface {
    String realmGet$authenticationToken();
    String realmGet$profileId();
    String realmGet$startLoginId();
    RealmList<tv.evrodor.entities.start.film.Subscription> realmGet$subscriptions();
    boolean realmGet$virtual();
    void realmSet$authenticationToken(String authenticationToken);
    void realmSet$profileId(String profileId);
    void realmSet$startLoginId(String startLoginId);
    void realmSet$subscriptions(RealmList<tv.evrodor.entities.start.film.Subscription> subscriptions);
    void realmSet$virtual(boolean virtual);
}
