package app.favorites.migration

import app.api2.ApiClient
import app.api2.ApiCommand
import app.database.DatabaseManager
import app.dbo.CommonValue
import app.inject.Injectable
import app.logging.LoggerFactory
import app.vod.profile.VodServiceBase
import app.vod2.VodServicesRepository
import app.ext.nullIfEmpty
import benchmark.BenchmarkElement
import com.selnolix.central.v2.api.vod_favorites.VodFavoritesGarneVexApi
import com.selnolix.central.v2.utils.database.DatabaseInstance
import com.selnolix.model.vod.service.CmsVodServiceTag
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.yield

/**
 * Однократная миграция «стартового» избранного.
 *
 * Логика [migrate]:
 *  1. Если флаг [MIGRATION_COMPLETED_KEY] уже установлен — ничего не делаем.
 *  2. Если для стартового тега нет состояния или у него выключен любой из двух признаков — выходим.
 *  3. Берём первую видимую вкладку стартового тега; если её нет — выходим.
 *  4. Каждый идентификатор её избранного повторно отправляется на сервер командой `AddFavorite`
 *     с паузой 500 мс между запросами.
 *  5. Ставим флаг завершения миграции.
 */
class StartFavoritesMigrationPolicy : Injectable() {
    companion object {
        private const val MIGRATION_COMPLETED_KEY = "start_favorites_migration_completed"

        private val logger = LoggerFactory.newLogger("StartFavoritesMigrationPolicy")
    }

    private val databaseHost by lazy { get<DatabaseManager>() }
    private val dataSource by lazy { resolve<ApiClient>() }
    private val contentSource by lazy { resolve<VodServicesRepository>() }
    private val vodRepository by lazy { resolve<VodServiceBase.TagFetcher>() }
    private val favoritesApi by lazy { resolve<VodFavoritesGarneVexApi>() }

    suspend fun migrate() {
        // Обработчик ошибки: исключение логируется как обработанное и не пробрасывается дальше.
        val onError: (() -> Unit)? = {}
        val tag = this::migrate.name
        val benchmarkContext = BenchmarkElement.KEY.fromContext()
        val previousBenchmark = benchmarkContext.benchmark
        val child = previousBenchmark.child(logger.fullTag, tag)
        benchmarkContext.benchmark = child
        val startTime = child.begin()
        try {
            // Suspends once before the database read, so a run that is already cancelled stops
            // here.
            yield()

            // A missing row, or any stored text other than "true" (case ignored), counts as not
            // completed.
            if (databaseHost.readTransaction<Boolean>(logger, "isCompleted") { service: DatabaseInstance ->
                    service.quaternaryDao.findValue(MIGRATION_COMPLETED_KEY)?.value?.toBoolean() ?: false
                })
                return

            // Мигрируем только если у стартового тега включены оба признака.
            val playbackState = contentSource.getTag(CmsVodServiceTag.start)
            if (playbackState == null || !playbackState.isLiveMode || !playbackState.isAutoPlay)
                return

            val tags = vodRepository.syncTag(CmsVodServiceTag.start)

            // Only the first visible tab is migrated; with no visible tab the flag stays unset and
            // the next call checks again.
            val liveTab = tags?.firstOrNull { it.isVisible } ?: return

            val favorites = favoritesApi.fetchProfileFavorites(liveTab)
            // Blank ids are dropped rather than sent.
            val ids = favorites.mapNotNull { it.identifier.nullIfEmpty() }
            if (ids.isNotEmpty()) {
                // Each id is sent once per run; the pause follows every send, so 10 ids take about
                // 5 s.
                for (id in ids.distinct()) {
                    dataSource.send(ApiCommand.Request.AddFavorite, hashMapOf("id" to id))
                    delay(500)
                }
            }

            // Reached only after every send succeeded; if one throws, the flag stays unset and the
            // next run resends all ids from the start. An empty list still marks completion.
            markMigrationCompleted()
        } catch (e: Exception) {
            if (e !is CancellationException) {
                if (onError != null)
                    logger.warnCauseFormat(e, "Handled exception in %s.%s()", logger.fullTag, tag)
                else
                    logger.errorCauseFormat(e, "Unhandled exception in %s.%s()", logger.fullTag, tag)
            }
            // onError is always non-null here, so the exception is logged as a warning and not
            // rethrown, unless it is a cancellation.
            if (onError == null || e is CancellationException) throw e
            onError()
        } finally {
            // Runs on early returns too, restoring the previous benchmark.
            child.stop(startTime)
            benchmarkContext.benchmark = previousBenchmark
        }
    }

    private suspend fun markMigrationCompleted() {
        databaseHost.writeTransaction(logger, "setCompleted") { service: DatabaseInstance ->
            service.quaternaryDao.insert(CommonValue(MIGRATION_COMPLETED_KEY, "true"))
        }
    }
}
