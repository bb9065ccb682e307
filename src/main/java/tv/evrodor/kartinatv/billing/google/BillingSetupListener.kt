package tv.evrodor.kartinatv.billing.google

import androidx.work.ListenableWorker.Result
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.QueryPurchasesParams
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Connection callback of PurchaseAckWorker: once the store is connected it asks for the
 * subscriptions the user holds, acknowledges those among the worker's products, closes the
 * connection and resumes the worker. A store that cannot be reached leaves nothing to acknowledge,
 * so the worker still succeeds. The continuation is resumed exactly once.
 */
internal class BillingSetupListener(
    private val worker: PurchaseAckWorker,
    private val scope: CoroutineScope,
    private val billingClient: BillingClient,
    private val continuation: Continuation<Result>
) : BillingClientStateListener {
    private val resumed = AtomicBoolean(false)

    override fun onBillingSetupFinished(result: BillingResult) {
        if (result.responseCode != BillingClient.BillingResponseCode.OK) {
            Timber.d("Billing unavailable: " + result.responseCode)
            finish()
            return
        }
        val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
        billingClient.queryPurchasesAsync(params) { _, purchases ->
            scope.launch {
                purchases.filter { purchase -> purchase.products.any { it in worker.subs } }
                    .forEach { worker.handleAcknowledge(billingClient, it) }
                finish()
            }
        }
    }

    override fun onBillingServiceDisconnected() {
        Timber.d("Billing service disconnected")
        finish()
    }

    private fun finish() {
        if (!resumed.compareAndSet(false, true)) return
        billingClient.endConnection()
        continuation.resume(Result.success())
    }
}
