/*
 * Stand-in for the accessor interface that Realm's bytecode plugin generates for Subscription.
 */
package io.realm;

public interface SubscriptionRealmProxyInterface {
    int realmGet$expiration();
    boolean realmGet$manageable();
    int realmGet$period();
    String realmGet$price();
    boolean realmGet$reccurent();
    int realmGet$start();
    String realmGet$subscriptionId();
    String realmGet$summary();
    String realmGet$title();
    String realmGet$type();
    void realmSet$expiration(int expiration);
    void realmSet$manageable(boolean manageable);
    void realmSet$period(int period);
    void realmSet$price(String price);
    void realmSet$reccurent(boolean reccurent);
    void realmSet$start(int start);
    void realmSet$subscriptionId(String subscriptionId);
    void realmSet$summary(String summary);
    void realmSet$title(String title);
    void realmSet$type(String type);
}
