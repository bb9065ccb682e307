/*
 * Supplies categories by reading the cache source and refreshing the channel repository, and falls
 * back to the local source only when the refresh succeeds and the cache result is null or empty.
 * The chosen list is then written back to the cache and local sources. Each operation opens a
 * child tracing span, makes it current and restores the parent afterwards. Cancellation is
 * rethrown; other failures give an empty list on read but are logged and rethrown on write.
 */
package app.epg.categories

import app.tracing.runAsync
import app.epg7.ChannelRepository
import app.logging.LoggerFactory
import app.logging.TaggedLogger
import app.tracing.AsyncTracer
import java.util.concurrent.CancellationException
import kotlinx.coroutines.yield

/**
 * Category source that reads from two underlying category sources and writes to both of them.
 * */
class CombinedCategoriesApi : CategoryRepository.FallbackCategorySource() {

    /**
     * The sources are looked up lazily, on first use rather than at construction.
     */
    private val localApi by lazy { gett<CategoryRepository.DefaultCategorySource>() }
    private val cacheApi by lazy { gett<CategoryRepository.EmptyCategorySource>() }
    private val remoteApi by lazy { resolve<ChannelRepository.RefreshableChannelRepository>() }

    override suspend fun getCategories(): List<Category>? {
        val tracer = AsyncTracer.current()
        val parentSpan = tracer.span
        val span = parentSpan.child(logger.fullTag, "get")
        tracer.span = span
        val start = span.start()
        return try {
            yield()
            val cachedCategories = cacheApi.getCategories()
            val refreshed = remoteApi.refresh()
            // For example, an empty cache with a refresh result of true reads the local source,
            // while an empty cache with false keeps the cache's empty or null result.
            val basicCategories = if(refreshed && cachedCategories.isNullOrEmpty()){
                localApi.getCategories()
            } else{
                cachedCategories
            }
            // A null result is written back as an empty collection. A write failure is caught
            // below, so the read then returns an empty list.
            setCategories(basicCategories.orEmpty())
            basicCategories
        } catch (ce: CancellationException) {
            throw ce
        } catch (ex: Exception){
            // Other failures fall back to an empty list
            if (ex !is CancellationException) {
                logger.warn(ex, "Handled exception in %s.%s()", logger.fullTag, "get")
            }
            emptyList()
        } finally {
            span.finish(start)
            // Restoring the parent here keeps the current span correct after an error or
            // cancellation.
            tracer.span = parentSpan
        }
    }

    override suspend fun setCategories(categories: Collection<Category>) {
        val tracer = AsyncTracer.current()
        val parentSpan = tracer.span
        val span = parentSpan.child(logger.fullTag, "set")
        tracer.span = span
        val start = span.start()
        try {
            yield()
            // Both tasks are created before either is awaited, and each is then awaited in array
            // order.
            arrayOf(
                runAsync(logger) { cacheApi.setCategories(categories) },
                runAsync(logger) { localApi.setCategories(categories) },
            ).forEach { it.await() }
        } catch (ce: CancellationException) {
            throw ce
        } catch (ex: Exception) {
            logger.info(ex, "Unhandled exception in %s.%s()", logger.fullTag, "set")
            throw ex
        } finally {
            span.finish(start)
            tracer.span = parentSpan
        }
    }

    companion object {
        private val logger: TaggedLogger = LoggerFactory.newLogger("EpgCategoriesApi_Combined")
    }
}
