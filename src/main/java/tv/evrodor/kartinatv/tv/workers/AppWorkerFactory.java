package tv.evrodor.kartinatv.tv.workers;

import android.content.Context;

import androidx.room.Room;
import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PendingPurchasesParams;

import java.util.ArrayList;

import tv.evrodor.kartinatv.billing.BillingManager;
import tv.evrodor.kartinatv.billing.google.PurchaseAckWorker;
import tv.evrodor.kartinatv.store.local.AppDatabase;
import tv.evrodor.kartinatv.util.Dispatchers;

/**
 * Builds the middle generation's workers whose constructors take more than a context and their
 * parameters (TVClearWorker, PurchaseAckWorker), handing each the one application database. Any
 * other worker name gives null, so WorkManager's default factory builds it.
 */
public final class AppWorkerFactory extends WorkerFactory {
    /** The database file of the middle generation (Room schema 4). */
    public static final String DATABASE_NAME = "kartinatv.db";

    private static volatile AppDatabase database;

    /** The application's database, opened on first use. */
    public static AppDatabase database(Context context) {
        if (database == null) {
            synchronized (AppWorkerFactory.class) {
                if (database == null) {
                    database = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, DATABASE_NAME)
                            .fallbackToDestructiveMigration().build();
                }
            }
        }
        return database;
    }

    @Override
    public ListenableWorker createWorker(Context context, String workerClassName, WorkerParameters params) {
        if (TVClearWorker.class.getName().equals(workerClassName)) {
            return new TVClearWorker(context, params, database(context));
        }
        if (PurchaseAckWorker.class.getName().equals(workerClassName)) {
            BillingClient.Builder billing = BillingClient.newBuilder(context)
                    .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build());
            return new PurchaseAckWorker(context, params, billing, new ArrayList<>(BillingManager.PRODUCT_IDS),
                    database(context), new Dispatchers());
        }
        return null;
    }
}
