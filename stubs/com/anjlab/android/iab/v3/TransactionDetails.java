/*
 * Stand-in for the in-app billing library (anjlab iab v3, not served): a purchase's details.
 */
package com.anjlab.android.iab.v3;

public class TransactionDetails {
    public final String productId;
    public final String orderId;
    public final String purchaseToken;

    public TransactionDetails(String productId, String orderId, String purchaseToken) {
        this.productId = productId;
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
    }
}
