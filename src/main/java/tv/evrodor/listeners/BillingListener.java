package tv.evrodor.listeners;

/**
 * What a subscription screen does for BillingHelper.
 */
public interface BillingListener {
    /** Billing is ready: the subscriptions can be shown. */
    void refreshBilling();

    void showMessage(String title, String message, String error);

    /** A purchase was confirmed by the middleware. */
    void finishStep();
}
