/*
 * A WorkManager job that empties Glide's disk image cache, logs before and after, and reports
 * success.
 */
package tv.evrodor.kartinatv.tv.workers

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.bumptech.glide.Glide
import kotlinx.coroutines.coroutineScope
import timber.log.Timber

class ImageClearWorker (
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params){
    override suspend fun doWork(): Result = coroutineScope {
        Timber.i("Cleaning Image Cache: Start")

        // Glide's disk-cache clear blocks and must run off the main thread; CoroutineWorker runs
        // on a background dispatcher by default.
        Glide.get(applicationContext).clearDiskCache()

        Timber.i("Cleaning Image Cache: Success")
        return@coroutineScope Result.success()
    }
}
