/*
 * Connects to Play Billing, reads the offers of PRODUCT_IDS and the held subscriptions, and relays
 * both to a BillingListener on the activity's UI thread. Callers subscribe, then connect;
 * onBillingSetupFinished runs both queries, which fill the offers and purchases lists that
 * startPurchase and findPurchase read later. A launched purchase ends in onPurchasesUpdated.
 * disconnect closes the client and drops the activity and listener, and the callbacks check both
 * for null before use.
 */
package tv.evrodor.kartinatv.billing;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import tv.evrodor.kartinatv.account.dto.PurchaseParams;

/**
 * The purchase screen's link to the Play store (Play Billing): it loads the offers of the two
 * subscriptions and the ones the user holds, starts a purchase and hands a finished one to the
 * listener. Where the store cannot be reached, no offer is priced and nothing is bought.
 */
public final class BillingManager implements PurchasesUpdatedListener, BillingClientStateListener {
    /** The subscriptions on sale: one month, then one year. */
    public static final List<String> PRODUCT_IDS =
            Collections.unmodifiableList(Arrays.asList("tv.torrovo.subs.month", "tv.torrovo.subs.year"));

    private final Context context;
    /**
     * Null before connect and after disconnect or a lost service; connect only builds a client
     * while this is null.
     */
    private BillingClient client;
    private Activity activity;
    /**
     * Set by subscribe and cleared by disconnect; results that arrive while it is null are
     * dropped.
     */
    private BillingListener listener;
    /**
     * Filled by the product details query; until that query answers, startPurchase finds nothing
     * and falls back to showSubsContainer.
     */
    private final List<ProductDetails> offers = new ArrayList<>();
    /**
     * One entry per product of each PURCHASED subscription, rebuilt by every purchases query.
     */
    private final List<PurchaseDetails> purchases = new ArrayList<>();

    public BillingManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public List<String> getProductIds() {
        return PRODUCT_IDS;
    }

    public void subscribe(Activity activity, BillingListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void connect() {
        // A second call while a client exists does nothing; once onBillingServiceDisconnected
        // clears it, a new client is built and connected.
        if (client != null) return;
        client = BillingClient.newBuilder(context).setListener(this)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()).build();
        client.startConnection(this);
    }

    public void onStop() {
        reset();
    }

    /** Forgets the loaded offers and purchases; the next connection loads them again. */
    public void reset() {
        offers.clear();
        purchases.clear();
    }

    public void disconnect() {
        if (client != null) client.endConnection();
        client = null;
        activity = null;
        listener = null;
    }

    public PurchaseDetails findPurchase(String productId) {
        for (PurchaseDetails purchase : purchases) {
            // Case-insensitive match; the first hit wins, and null comes back when nothing matches
            // or the purchases are not loaded yet.
            if (purchase.getProductId().equalsIgnoreCase(productId)) return purchase;
        }
        return null;
    }

    /** Opens the store's purchase flow for the offer; without a loaded offer the offers show again. */
    public void startPurchase(String productId) {
        // Skips offers of other products, offers without subscription plans, and every offer while
        // client or activity is null; the first plan's offer token is used. If no launch succeeds,
        // for example before the details query has answered, the offers are shown again.
        for (ProductDetails details : offers) {
            if (!details.getProductId().equals(productId) || details.getSubscriptionOfferDetails() == null
                    || details.getSubscriptionOfferDetails().isEmpty() || client == null || activity == null) continue;
            BillingFlowParams.ProductDetailsParams params = BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(details)
                    .setOfferToken(details.getSubscriptionOfferDetails().get(0).getOfferToken()).build();
            BillingResult result = client.launchBillingFlow(activity,
                    BillingFlowParams.newBuilder().setProductDetailsParamsList(Collections.singletonList(params)).build());
            // OK only means the flow opened; its outcome arrives later in onPurchasesUpdated.
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) return;
        }
        if (listener != null) listener.showSubsContainer();
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        // A failed setup, or a disconnect that ran first, queries nothing, so no prices or
        // purchases reach the listener.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || client == null) return;
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String id : PRODUCT_IDS) {
            products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(id)
                    .setProductType(BillingClient.ProductType.SUBS).build());
        }
        client.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(),
                (queryResult, list) -> {
                    // Cleared before refilling so a repeated setup does not add the offers twice.
                    offers.clear();
                    List<SubscriptionDetails> details = new ArrayList<>();
                    for (ProductDetails product : list) {
                        offers.add(product);
                        details.add(toDetails(product));
                    }
                    // Posted to the UI thread; the listener is checked again inside because
                    // disconnect may clear it before the post runs.
                    if (listener != null && activity != null) activity.runOnUiThread(() -> {
                        if (listener != null) listener.updatePrices(details);
                    });
                });
        client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                (queryResult, list) -> {
                    purchases.clear();
                    for (Purchase purchase : list) {
                        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) continue;
                        for (String product : purchase.getProducts()) {
                            purchases.add(new PurchaseDetails(product, purchase.getOrderId(), purchase.getPurchaseToken(),
                                    purchase.isAutoRenewing()));
                        }
                    }
                    // The listener gets a copy, so a later clear or refill of purchases does not
                    // change the list it holds.
                    List<PurchaseDetails> held = new ArrayList<>(purchases);
                    if (listener != null && activity != null) activity.runOnUiThread(() -> {
                        if (listener != null) listener.updatePurchaseStatus(held);
                    });
                });
    }

    @Override
    public void onBillingServiceDisconnected() {
        // Only the client is dropped, so the next connect builds a fresh one; activity and
        // listener stay.
        client = null;
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> list) {
        if (listener == null) return;
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
            for (Purchase purchase : list) {
                // Only the first purchased purchase with products is reported, with its first
                // product; anything else, such as a cancel, an error or a null list, shows the
                // offers again.
                if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED || purchase.getProducts().isEmpty()) continue;
                listener.purchase(new PurchaseParams(purchase.getProducts().get(0), purchase.getOrderId(), purchase.getPurchaseToken()));
                return;
            }
        }
        listener.showSubsContainer();
    }

    private static SubscriptionDetails toDetails(ProductDetails product) {
        String price = "";
        List<ProductDetails.SubscriptionOfferDetails> plans = product.getSubscriptionOfferDetails();
        // The price is the first pricing phase of the first plan, and stays empty when the product
        // has no plan or phase.
        if (plans != null && !plans.isEmpty() && !plans.get(0).getPricingPhases().getPricingPhaseList().isEmpty()) {
            price = plans.get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
        }
        String description = product.getDescription();
        // A non-empty description becomes the label with plainLabel true; otherwise the price
        // doubles as the label, with plainLabel false.
        boolean plain = description != null && !description.isEmpty();
        return new SubscriptionDetails(product.getProductId(), product.getTitle(), price, plain ? description : price, plain);
    }
}
