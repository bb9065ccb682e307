/*
 * Wraps a Google Play BillingProcessor for one activity. Constructing it starts initialization,
 * and once that completes the listener is told to refresh. purchase opens the subscription flow.
 * The id, order id and purchase token of a bought product are posted to the middleware's
 * "/purchase", and on an answer without error the listener shows a message and finishes its step.
 * The host must forward activity results to handleActivityResult and call release when done.
 */
package tv.evrodor.utils;

import android.app.Activity;
import android.content.Intent;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.torrovo.mobile.R;
import tv.evrodor.TorrovoApp;
import tv.evrodor.entities.torrovo.messages.MessageVod;
import tv.evrodor.listeners.BillingListener;
import tv.evrodor.network.ApiRequest;

/**
 * Buys the app's subscriptions through Google Play billing and hands each purchase to the
 * middleware, which extends the account.
 */
public final class BillingHelper implements BillingProcessor.IBillingHandler {
    private final Activity activity;
    private final BillingListener listener;
    private final BillingProcessor processor;

    public BillingHelper(Activity activity, BillingListener listener) {
        this.activity = activity;
        this.listener = listener;
        processor = new BillingProcessor(activity, null, this);
        processor.initialize();
    }

    /** The subscription products, shortest first. */
    public List<String> getSubs() {
        // The order follows the subscription_ids array resource.
        return Arrays.asList(activity.getResources().getStringArray(R.array.subscription_ids));
    }

    public boolean isSubscribed(String productId) {
        return processor.isSubscribed(productId);
    }

    public void purchase(String productId) {
        processor.subscribe(activity, productId);
    }

    @Override
    public void onBillingInitialized() {
        // The processor is ready only from this point, so the listener re-reads the subscription
        // state now.
        listener.refreshBilling();
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        Map<String, String> params = new HashMap<>();
        params.put("product_id", productId);
        params.put("order_id", details.orderId);
        params.put("token", details.purchaseToken);
        ApiRequest<MessageVod> request = new ApiRequest<>(TorrovoApp.getMwDefault() + "/purchase", MessageVod.class,
                params, (MessageVod answer, ApiRequest<MessageVod> r) -> {
                    // A middleware error is shown as a toast by checkError and ends the flow
                    // without the success message or finishStep.
                    if (Analytics.checkError(activity, answer.getError(), r)) return;
                    listener.showMessage(activity.getString(R.string.purchased), null, null);
                    listener.finishStep();
                }, error -> Analytics.handleError(activity, error));
        TorrovoApp.getInstance().addRequest(request);
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        // The numeric billing error code reaches the listener as the third (error) argument, which
        // the dialog shows below the message.
        listener.showMessage(activity.getString(R.string.purchase_failed), null, String.valueOf(errorCode));
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns true when the result belonged to the billing flow, in which case the host should
        // skip its own handling.
        return processor.handleActivityResult(requestCode, resultCode, data);
    }

    public void release() {
        // Call this once the host is done with billing, for example when the activity is
        // destroyed.
        processor.release();
    }
}
