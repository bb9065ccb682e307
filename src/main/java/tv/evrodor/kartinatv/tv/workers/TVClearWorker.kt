/*
 * A WorkManager job that makes two calls on the injected AppDatabase, tvDao().markDirty() then
 * epgDao().flushEpg(), and logs before and after them.
 */
package tv.evrodor.kartinatv.tv.workers

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import kotlinx.coroutines.coroutineScope
import timber.log.Timber
import tv.evrodor.kartinatv.store.local.AppDatabase

class TVClearWorker (
    context: Context,
    params: WorkerParameters,
    private val database: AppDatabase,
) : CoroutineWorker(context, params){
    override suspend fun doWork(): Result = coroutineScope {
        Timber.i("Cleaning TVData: Start")

        // An exception from either call escapes doWork, so success is reported only when both
        // finish.
        database.tvDao().markDirty()
        database.epgDao().flushEpg()

        Timber.i("Cleaning TVData: Success")
        return@coroutineScope Result.success()
    }
}
