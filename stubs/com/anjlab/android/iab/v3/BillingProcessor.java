/*
 * Stand-in for the in-app billing library (anjlab iab v3, not served) over Google Play billing, a
 * billing service that is not rebuilt: no subscription is bought and a purchase does not go
 * through (the user cancelled it). Only a test may declare a product bought (setBoughtForTest);
 * its purchase then succeeds.
 */
package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashSet;
import java.util.Set;

public class BillingProcessor {
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

    private static final Set<String> boughtForTest = new HashSet<>();

    public interface IBillingHandler {
        void onProductPurchased(String productId, TransactionDetails details);

        void onBillingError(int errorCode, Throwable error);

        void onBillingInitialized();
    }

    private final IBillingHandler handler;

    public BillingProcessor(Context context, String licenseKey, IBillingHandler handler) {
        this.handler = handler;
    }

    /** For tests only: the products that read as bought from now on. */
    public static void setBoughtForTest(String... productIds) {
        boughtForTest.clear();
        for (String id : productIds) boughtForTest.add(id);
    }

    public void initialize() {
        handler.onBillingInitialized();
    }

    public boolean isSubscribed(String productId) {
        return boughtForTest.contains(productId);
    }

    public boolean subscribe(Activity activity, String productId) {
        if (boughtForTest.contains(productId)) {
            handler.onProductPurchased(productId, new TransactionDetails(productId, "test-order", "test-token"));
        } else {
            handler.onBillingError(BILLING_RESPONSE_RESULT_USER_CANCELED, null);
        }
        return true;
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void release() {
    }
}
