package app.channel

import app.base2.ApiBase
import app.base2.CachePriority
import app.epg12.EpgSelection
import app.logging.LoggerFactory
import app.tracing.traced
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

/**
 * The favourite-channel stores, one key a nested type (see ApiRouteRegistry): Default is the
 * server, BaseFavoritesApi the memory store and ChannelRepository the combination of the two.
 * Every member is a no-op by default: writes do nothing and lookups return null.
 */
sealed class ChannelModule : ApiBase() {

    open suspend fun add(items: List<EpgSelection>) = Unit

    open suspend fun clear() = Unit

    /** Null when the store has no list (or the fetch failed), unlike an empty list. */
    open suspend fun fetch(): List<EpgSelection>? = null

    open suspend fun getById(id: String): EpgSelection? = null

    open suspend fun remove(id: String, source: CachePriority) = Unit

    open suspend fun set(items: List<EpgSelection>) = Unit

    /** Runs [block] under a child benchmark named after this class and [methodName]. */
    protected suspend fun <T> benchmarkSuspend(methodName: String, block: suspend () -> T): T =
        traced(LoggerFactory.newLogger(javaClass), methodName, null, block)

    open class Default : ChannelModule()

    open class BaseFavoritesApi : ChannelModule()

    open class ChannelRepository : ChannelModule() {

        /** Marks ([favorite]) or unmarks a channel; [notify] broadcasts the change. */
        open suspend fun setFavorite(
            id: String,
            favorite: Boolean,
            notify: Boolean = true,
            source: CachePriority = CachePriority.Force,
        ) = Unit

        /** Drops the stored favourites so that the next fetch reloads them. */
        open fun refreshEpgFavorites(): Deferred<Unit> = CompletableDeferred(Unit)

        // The names the RemoteCall handlers use for the members above.
        suspend fun refreshChannel(id: String, favorite: Boolean) = setFavorite(id, favorite)

        suspend fun sync() = refreshEpgFavorites().await()

        suspend fun fetchSelections() = fetch()

        suspend fun getFavoriteChannels() = fetch()

        suspend fun getChannelById(id: String) = getById(id)

        fun invalidateCache() = refreshEpgFavorites()
    }
}
