/*
 * Turns the middleware screensaver feed into an endless stream of assets shown one at a time. One
 * fetch is mapped to assets, and empty results are dropped. Failures wait on connectivity and are
 * then retried. A non-empty list is replayed in cycles with no end. Each asset waits 15 seconds,
 * except the head of a cycle that FirstCycleCheck marks as first, and the same name twice in a row
 * is emitted once.
 */
package app.asset3

import android.content.Context
import app.common.ConnectivityMonitor
import app.config.MiddlewareAddress
import cycle.FirstCycleCheck
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import kotlinx.serialization.serializer
import app.model.Asset2
import net.garrobex.UrlFetcher
import app.rx2.retryMaybeWithDelay
import app.rx2.retryObservableWithDelay
import java.util.concurrent.TimeUnit

object ScreensaverRepository {

    // The feed is the middleware's, at the one address the run sets.
    private val URL get() = MiddlewareAddress.value + "/api/json/v3/screensaver"
    private const val ERROR_MAX_ATTEMPTS = 5
    private const val ERROR_DELAY = 15L
    private const val REPEAT_DELAY = 15L
    private const val TIME_INTERVAL = 15000L

    /**
     * Fetch errors are retried with ERROR_MAX_ATTEMPTS and a 15 second delay. An error that still
     * escapes, from the fetch or the cycles, restarts the whole chain after 15 minutes. An empty
     * list makes the stream complete with no items and no retry.
     */
    fun observeScreensavers(context: Context): Observable<Asset2> =
        UrlFetcher.INSTANCE.fetchAsync(URL, serializer<List<AssetDto>>())
            .map(AssetMapper(context)::mapToAssets)
            .filter(NonEmptyFilter::hasItems)
            .onErrorResumeNext(ErrorFallback::fallbackOnError)
            .retryMaybeWithDelay(ERROR_MAX_ATTEMPTS, ERROR_DELAY, TimeUnit.SECONDS, Schedulers.io())
            .flatMapObservable(CycleBuilder::buildCycle)
            .retryObservableWithDelay(delay = REPEAT_DELAY, unit = TimeUnit.MINUTES, scheduler = Schedulers.io())
            .distinctUntilChanged(AssetIdComparator::haveSameId)

    private class AssetMapper(
        private val context: Context
    ) {
        fun mapToAssets(list: List<AssetDto>): List<Asset2> {
            val assets = ArrayList<Asset2>()
            for (dto in list) {
                // Entries failing hasTitle or mapping to null are skipped without error, so the
                // result can be empty.
                val checkedDto = dto.takeIf(AssetDto::hasTitle)
                val asset = checkedDto?.toAsset(context)

                if (asset != null) {
                    assets.add(asset)
                }
            }

            return assets
        }
    }

    private object NonEmptyFilter {
        fun hasItems(it: List<Asset2>): Boolean = it.isNotEmpty()
    }

    private object ErrorFallback {
        fun fallbackOnError(it: Throwable) =
            ConnectivityMonitor.getInstance().completeWhenTrue().andThen(Maybe.error<List<Asset2>>(it))
    }

    /**
     * First cycle is emitted immediately, next cycles with some delay.
     */
    private object CycleBuilder {
        fun buildCycle(list: List<Asset2>): Observable<Asset2> =
            FirstCycleCheck.isFirstCycle().flatMapObservable(CycleRepeater(list.mapIndexed(::Pair))::repeatCycle).repeat()
    }

    private class CycleRepeater(
        private val list: List<Pair<Int, Asset2>>
    ) {
        fun repeatCycle(firstCycle: Boolean): Observable<Asset2> =
            Observable.fromIterable(list).concatMapSingle(FirstCycleDelay(firstCycle)::delayFirstCycle)
    }

    private class FirstCycleDelay(
        private val firstCycle: Boolean
    ) {
        fun delayFirstCycle(s: Pair<Int, Asset2>): Single<Asset2> {
            val (index, asset) = s

            return if (firstCycle && index == 0) {
                Single.just(asset)
            } else {
                Single.timer(TIME_INTERVAL, TimeUnit.MILLISECONDS, Schedulers.io()).map(ConstantAsset(asset)::constant)
            }
        }
    }

    private class ConstantAsset(
        private val asset: Asset2
    ) {
        fun constant(it: Long): Asset2 = asset
    }

    private object AssetIdComparator {
        /**
         * Only consecutive equal names are suppressed, so a one-asset list emits once and then
         * stays silent.
         */
        fun haveSameId(old: Asset2, new: Asset2): Boolean = old.name == new.name
    }
}
