/*
 * Handles a tap on one subscription offer by passing that offer's details to the activity.
 */
package tv.evrodor.kartinatv.main.activity;

import android.view.View;

import tv.evrodor.kartinatv.billing.SubscriptionDetails;

/** A tap on an offer (0: the month, 1: the year) selects its subscription. */
final class PriceClickListener implements View.OnClickListener {
    private final int index;
    private final SubsActivity activity;
    private final SubscriptionDetails details;

    PriceClickListener(int index, SubsActivity activity, SubscriptionDetails details) {
        this.index = index;
        this.activity = activity;
        this.details = details;
    }

    @Override
    public void onClick(View view) {
        // Each offer has its own listener, so the details it was built with alone decide which
        // subscription is selected.
        activity.onSubscriptionSelected(details);
    }
}
