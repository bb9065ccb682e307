/*
 * Provides a base channel store whose storage methods do nothing and return empty results, with
 * every lookup derived from getChannelList, so a subclass that overrides only that method gets id,
 * number and count lookups. Lookups run through logger.safely with a fallback value, and fn gives
 * subclasses the same traced wrapping under a logger for their runtime class.
 */
package app.epg7

import app.base2.ApiBase
import com.selnolix.model.epg.EpgChannelDbo
import com.selnolix.model.playback.PlaybackDataBuilder
import com.selnolix.model.playback.PlaybackDataOptions
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import app.logging.LoggerFactory
import app.tracing.safely
import app.tracing.traced

open class ChannelRepository : ApiBase() {

    companion object {
        /**
         * One logger shared by all instances and subclasses, unlike fn, which builds a logger for
         * the runtime class on each call.
         */
        private val logger = LoggerFactory.newLogger(ChannelRepository::class.java)
    }

    /** Runs [block] under a child benchmark named after this class and [methodName]. */
    protected suspend fun <T> fn(methodName: String, fallback: (() -> T)? = null, block: suspend () -> T): T =
        traced(LoggerFactory.newLogger(javaClass), methodName, fallback, block)

    open suspend fun clear() {}

    open suspend fun saveChannels(channels: List<EpgChannelDbo>) {}

    open suspend fun getChannelList(): List<EpgChannelDbo> = emptyList()

    // Benchmarked lookups: on failure the exception is logged and the fallback value is returned
    open suspend fun getChannelsByIds(ids: Collection<String>): List<EpgChannelDbo> = logger.safely("get", { emptyList() }) {
        // Results follow the order of ids, so ids [b, a] over a list [a, b] gives [b, a];
        // unmatched ids are dropped.
        getChannelList()
            .filter { channel -> channel.id in ids }
            .sortedBy { channel -> ids.indexOf(channel.id) }
    }

    open suspend fun getChannelById(channelId: String): EpgChannelDbo? = logger.safely("getById", { null }) {
        getChannelList().find { channel -> channel.id == channelId }
    }

    open suspend fun getChannelByNumber(channelNumber: Int): EpgChannelDbo? = logger.safely("getByNumber", { null }) {
        // Numbers are 1-based list positions: 1 maps to index 0, while zero, negatives or numbers
        // past the size give null.
        getChannelList().getOrNull(channelNumber - 1)
    }

    open suspend fun getChannelsCount(): Int = logger.safely("getChannelsCount", { 0 }) {
        getChannelList().size
    }

    open suspend fun getPlaybackData(streamId: String, options: PlaybackDataOptions): PlaybackDataBuilder? = null

    open class DefaultChannelRepository : ChannelRepository()

    open class FallbackChannelRepository : ChannelRepository()

    open class RefreshableChannelRepository : ChannelRepository() {
        open suspend fun refresh(): Boolean = false

        /**
         * The deferred is already completed, so awaiting it returns at once.
         */
        open fun refreshAsync(clearEpg: Boolean = true): Deferred<Unit> = CompletableDeferred(Unit)

        /**
         * Always passes the default clearEpg of true.
         */
        fun refreshChannels() = refreshAsync()
    }
}
