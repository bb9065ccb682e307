/*
 * Creates one empty Subscription and returns that same instance on every call.
 */
package com.selnolix.model.common;

public class SubscriptionHolder {

    private Subscription subscription = new Subscription();

    public Subscription getSubscription() {
        return subscription;
    }
}
