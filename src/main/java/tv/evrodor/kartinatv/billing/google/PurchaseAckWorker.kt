/*
 * Runs as a background WorkManager job that first prunes old EPG rows from the local database and
 * then, only when the app config origin is "origin", acknowledges Play Billing purchases. doWork
 * builds a billing client from the injected builder and starts its connection with a
 * BillingSetupListener. That listener is given the worker, the coroutine scope and the
 * continuation. handleAcknowledge acknowledges a single purchase on the IO dispatcher.
 */
package tv.evrodor.kartinatv.billing.google

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.acknowledgePurchase
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import timber.log.Timber
import tv.evrodor.kartinatv.extension.nowIn
import tv.evrodor.kartinatv.extension.toMillis
import tv.evrodor.kartinatv.store.local.AppDatabase
import tv.evrodor.kartinatv.util.Dispatchers
import tv.evrodor.kartinatv.util.config.AppConfig
import tv.evrodor.kartinatv.util.time.TimeZoneProvider

class PurchaseAckWorker(
    context: Context,
    params: WorkerParameters,
    private val billing: BillingClient.Builder,
    internal val subs: ArrayList<String>,
    private val database: AppDatabase,
    internal val dispatchers: Dispatchers
) :
    CoroutineWorker(context, params) {

    /**
     * This listener only logs purchase updates and does not itself acknowledge anything.
     */
    private val purchaseUpdateListener = PurchasesUpdatedListener { _, purchases ->
        Timber.d("PurchasesUpdatedListener with purchases: " + purchases)
    }

    /**
     * The EPG cleanup runs before the origin check, so it happens in every build.
     */
    override suspend fun doWork(): Result = coroutineScope {
        clearOldEpg(database)
        // The worker's Result is whatever value resumes this continuation, and doWork stays
        // suspended until that happens.
        suspendCoroutine<Result> { continuation ->
            // Purchases are only acknowledged in the "origin" build
            if (!AppConfig.origin().equals("origin", ignoreCase = true)) return@suspendCoroutine continuation.resume(Result.success())

            billing.setListener(purchaseUpdateListener)
            val billingClient = billing.build()
            billingClient.startConnection(BillingSetupListener(this@PurchaseAckWorker, this, billingClient, continuation))
        }
    }

    private suspend fun clearOldEpg(database: AppDatabase) {
        val zoneId = TimeZoneProvider.zone()
        // The cutoff is midnight of the day 14 days back in the provider's zone. For example, a
        // run at 15:30 on the 20th deletes rows before 00:00 on the 6th and keeps all of the 6th.
        val date = nowIn(zoneId).minusDays(14).toLocalDate().atStartOfDay()

        Timber.d("Cleaning EPG: Start - $date")
        database.epgDao().deleteOlderThan(date.toMillis())
        Timber.d("Cleaning EPG: Success")
    }

    /**
     * Purchases that are not in the PURCHASED state, or are already acknowledged, return early
     * with only a log line.
     */
    internal suspend fun handleAcknowledge(billingClient: BillingClient, purchase: Purchase) {
        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
            Timber.d("Not purchased! " + purchase)
            return
        }

        if (purchase.isAcknowledged) {
            Timber.d("Already acknowledged! " + purchase)
            return
        }

        Timber.d("Try to acknowledge purchase: " + purchase)

        val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().apply {
            setPurchaseToken(purchase.purchaseToken)
        }

        val ackPurchaseResult = withContext(dispatchers.io()) {
            billingClient.acknowledgePurchase(acknowledgePurchaseParams.build())
        }

        // A non-OK response code is only logged, with no exception or retry here.
        if (ackPurchaseResult.responseCode == BillingClient.BillingResponseCode.OK) Timber.d("Acknowledged! " + purchase)
        else Timber.d("Not acknowledged! Status: " + ackPurchaseResult.responseCode + ". " + purchase)
    }
}
