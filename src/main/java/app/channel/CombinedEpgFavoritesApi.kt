/*
 * Presents two favorite-channel stores as one repository. Reads try the store held in channelsApi
 * first and fall back to favoritesApi. Every write (add, set, remove, clear) goes to both stores
 * in parallel coroutines and waits for both to finish. fetch, getById and setFavorite first run
 * refreshWithLock, which asks the refreshable repository for its channel list and resyncs the
 * stores through the shared CachedRunner; clear swaps that runner for a new one. Except in
 * setFavorite, failures other than cancellation are logged and swallowed, giving null where a
 * value is returned.
 */
package app.channel

import android.content.Intent
import app.base2.CachePriority
import app.coroutine2.CachedRunner
import app.epg12.EpgSelection
import app.epg7.ChannelRepository.RefreshableChannelRepository
import app.ext.sendLocalBroadcast
import app.logging.LoggerFactory
import kotlinx.coroutines.Deferred
import java.util.concurrent.CancellationException
import kotlinx.coroutines.yield
import app.tracing.launch
import app.tracing.launchNamed
import app.tracing.named

internal class CombinedEpgFavoritesApi : ChannelModule.ChannelRepository() {

    companion object {
        private val LOG = LoggerFactory.newLogger("EpgFavoritesApi_Combined")
    }

    /**
     * Each dependency is resolved on first use, not when this repository is constructed.
     */
    private val favoritesApi by lazy { resolve<ChannelModule.Default>() }
    private val channelsApi by lazy { resolve<ChannelModule.BaseFavoritesApi>() }
    private val epgApi by lazy { resolve<RefreshableChannelRepository>() }

    /**
     * Kept as a var so clear can swap in a fresh runner; refreshWithLock always reads whichever
     * instance is current.
     */
    private var mutex = CachedRunner()

    private suspend fun fetchInternal(): List<EpgSelection>? = named(LOG, "fetchInternal") {
        try {
            // yield() is a cancellation point, so a cancelled caller stops here without
            // touching either store.
            yield()

            (channelsApi.fetch()
                ?: favoritesApi.fetch())
                ?.also { set(it) }
        } catch (cause: Exception) {
            // Cancellation is rethrown; other failures fall back to the default result
            if (cause !is CancellationException) {
                LOG.warnCauseFormat(cause, "Handled exception in %s.%s()", LOG.fullTag, "fetchInternal")
            } else throw cause
            // Reached only for non-cancellation failures, so callers see null, the same as when
            // both stores hold nothing.
            null
        }
    }

    private suspend fun refreshWithLock() {
        // The channel list request and the store resync run as one block inside the current
        // runner, and the block's result is discarded.
        mutex.run {
            epgApi.getChannelList()
            fetchInternal()
        }
    }

    private fun resetMutex() {
        mutex = CachedRunner()
    }

    /**
     * Receivers registered for this action learn that the favorite list changed.
     */
    private fun sendUpdateBroadcast(): Unit {
        sendLocalBroadcast(Intent("com.torrovo.intent.epg.EPG_FAVOURITE_CHANNELS_UPDATED"))
    }

    override suspend fun add(channel: List<EpgSelection>) = named(LOG, "add") {
        try {
            yield()

            // Both stores are written concurrently, and joining each job keeps add from returning
            // before both writes end.
            arrayOf(
                launch(LOG) { channelsApi.add(channel) },

                launch(LOG) { favoritesApi.add(channel) }
            ).forEach { it.join() }
        } catch (cause: Exception) {
            if (cause !is CancellationException) {
                LOG.warnCauseFormat(cause, "Handled exception in %s.%s()", LOG.fullTag, "add")
            } else throw cause
        }
    }

    override suspend fun clear() = named(LOG, "clear") {
        try {
            yield()

            arrayOf(
                launch(LOG) { channelsApi.clear() },

                launch(LOG) { favoritesApi.clear() }
            ).forEach { it.join() }

            // The runner is replaced only after both clears have joined, so later refreshes start
            // on a new runner.
            resetMutex()
        } catch (cause: Exception) {
            if (cause !is CancellationException) {
                LOG.warnCauseFormat(cause, "Handled exception in %s.%s()", LOG.fullTag, "clear")
            } else throw cause
        }
    }

    override suspend fun fetch(): List<EpgSelection>? = named(LOG, "fetch") {
        try {
            yield()

            refreshWithLock()
            // refreshWithLock has already resynced the stores, and the returned value comes from
            // this second read. For example, if channelsApi gives null and favoritesApi gives [a,
            // b], both stores are set to [a, b] and [a, b] is returned.
            fetchInternal()
        } catch (cause: Exception) {
            if (cause !is CancellationException) {
                LOG.warnCauseFormat(cause, "Handled exception in %s.%s()", LOG.fullTag, "fetch")
            } else throw cause
            null
        }
    }

    override suspend fun getById(id: String): EpgSelection? = named(LOG, "getById") {
        try {
            yield()

            refreshWithLock()
            // The lookup order matches fetchInternal, and a hit is then added back to both stores
            // through add.
            val channel = channelsApi.getById(id)
                ?: favoritesApi.getById(id)
            channel
                ?.also { add(listOf(it)) }
        } catch (cause: Exception) {
            if (cause !is CancellationException) {
                LOG.warnCauseFormat(cause, "Handled exception in %s.%s()", LOG.fullTag, "getById")
            } else throw cause
            null
        }
    }

    override suspend fun remove(id: String, source: CachePriority) = named(LOG, "remove") {
        try {
            yield()

            arrayOf(
                launch(LOG) { channelsApi.remove(id, source) },

                launch(LOG) { favoritesApi.remove(id, source) }
            ).forEach { it.join() }
        } catch (cause: Exception) {
            if (cause !is CancellationException) {
                LOG.warnCauseFormat(cause, "Handled exception in %s.%s()", LOG.fullTag, "remove")
            } else throw cause
        }
    }

    override suspend fun set(channel: List<EpgSelection>) = named(LOG, "set") {
        try {
            yield()

            arrayOf(
                launch(LOG) { channelsApi.set(channel) },

                launch(LOG) { favoritesApi.set(channel) }
            ).forEach { it.join() }
        } catch (cause: Exception) {
            if (cause !is CancellationException) {
                LOG.warnCauseFormat(cause, "Handled exception in %s.%s()", LOG.fullTag, "set")
            } else throw cause
        }
    }

    override suspend fun setFavorite(
        id: String,
        favorite: Boolean,
        notify: Boolean,
        source: CachePriority,
    ) = named(LOG, "favorite") {
        try {
            yield()

            refreshWithLock()
            // Favoriting builds a minimal selection that holds only the id, with the source as its
            // status. The other half of the pair goes unused.
            if (favorite) {
                EpgSelection().also {
                    it.id = id
                    it.status = source
                } to this
            } else {
                // remove runs right here, while the pair is being built, and the null selection
                // means nothing is added afterwards.
                null to remove(id = id, source = source)
            }.let { (selection, _) ->
                if (selection != null) {
                    add(listOf(selection))
                }
            }

            // The broadcast goes out only after the store changes above have returned.
            if (notify) {
                sendUpdateBroadcast()
            }
        } catch (cause: Exception) {
            if (cause !is CancellationException) {
                LOG.errorCauseFormat(cause, "Unhandled exception in %s.%s()", LOG.fullTag, "favorite")
            }
            // Unlike the other methods, failures here are logged as errors and always rethrown to
            // the caller.
            throw cause
        }
    }

    /**
     * The Deferred completes after both stores are cleared, the runner is reset and the broadcast
     * is sent, so awaiting it waits for all three.
     */
    override fun refreshEpgFavorites(): Deferred<Unit> =
        launchNamed(LOG, "refreshEpgFavorites", { }) {
            clear()
            sendUpdateBroadcast()
        }
}
