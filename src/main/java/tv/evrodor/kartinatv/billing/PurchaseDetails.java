/*
 * Immutable record of one product of a held subscription, filled by BillingManager from the
 * store's purchase query; entries share an order id and token when one purchase covers several
 * products.
 */
package tv.evrodor.kartinatv.billing;

/** A subscription the user holds, as the store reports it. */
public final class PurchaseDetails {
    private final String productId;
    private final String orderId;
    private final String token;
    private final boolean autoRenewing;

    public PurchaseDetails(String productId, String orderId, String token, boolean autoRenewing) {
        this.productId = productId;
        this.orderId = orderId;
        this.token = token;
        this.autoRenewing = autoRenewing;
    }

    public String getProductId() {
        return productId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getToken() {
        return token;
    }

    public boolean isAutoRenewing() {
        return autoRenewing;
    }
}
