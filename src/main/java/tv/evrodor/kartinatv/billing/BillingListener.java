package tv.evrodor.kartinatv.billing;

import java.util.List;

import tv.evrodor.kartinatv.account.dto.PurchaseParams;

/** What the purchase screen hears from BillingManager. */
public interface BillingListener {
    /** The store's offers for the manager's products. */
    void updatePrices(List<SubscriptionDetails> list);

    /** The subscriptions the user already holds. */
    void updatePurchaseStatus(List<PurchaseDetails> list);

    /** A purchase went through; it is to be authorized with the middleware. */
    void purchase(PurchaseParams purchase);

    /** A purchase flow ended without a purchase; the offers are shown again. */
    void showSubsContainer();
}
