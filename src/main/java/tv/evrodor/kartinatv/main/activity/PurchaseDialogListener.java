package tv.evrodor.kartinatv.main.activity;

import android.content.DialogInterface;

import tv.evrodor.kartinatv.billing.PurchaseDetails;
import tv.evrodor.kartinatv.billing.SubscriptionDetails;

/**
 * The buttons of the dialog about a paid subscription that does not renew: 0 signs in with the
 * account the purchase paid for, 1 buys the subscription again.
 */
final class PurchaseDialogListener implements DialogInterface.OnClickListener {
    private final int action;
    private final SubsActivity activity;
    private final Object item;

    PurchaseDialogListener(int action, SubsActivity activity, Object item) {
        this.action = action;
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (action == 0) {
            activity.purchaseSubscription((PurchaseDetails) item);
        } else {
            activity.getBilling().startPurchase(((SubscriptionDetails) item).getProductId());
        }
    }
}
