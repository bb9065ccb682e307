package app.epg7

import app.base2.CachePriority
import app.clock.TimeSync
import app.epg9.ArchiveAssets
import app.logging.LoggerFactory
import com.selnolix.model.epg.EpgChannelDbo
import kotlinx.coroutines.yield
import java.util.TreeMap

/**
 * Holds channels in memory until a time-based expiry; once the current time reaches expiryTime,
 * every read reports an empty list, null or zero instead of the stored data.
 */
class ChannelCache : ChannelRepository.FallbackChannelRepository() {

    /**
     * Guards both maps and expiryTime, so readers never see a half-replaced channel set.
     */
    private val lock = Any()

    /**
     * Starts at zero, so all reads count as expired until the first accepted save.
     */
    private var expiryTime = 0L

    private val channelsById = LinkedHashMap<String, EpgChannelDbo>()
    /**
     * Maps channel number to id; if two channels share a number, the later one in the saved list
     * wins.
     */
    private val channelIdsByNumber = TreeMap<Int, String>()

    override suspend fun clear() = fn("clear") {
        // Lets other coroutines run and checks for cancellation before taking the blocking lock.
        yield()

        synchronized(lock) {
            channelsById.clear()
            // expiryTime is left as it is, but reads then find empty maps.
            channelIdsByNumber.clear()
        }
    }

    override suspend fun getChannelList() = fn("get") {
        yield()

        synchronized(lock) {
            if (expiryTime <= TimeSync.getInstance().now()) {
                return@fn emptyList()
            }
            // Sets the priority on the cached objects themselves, since only the list is new.
            return@fn channelsById.values.toList().also { list -> list.forEach { it.priority = CachePriority.Memory } }
        }
    }

    override suspend fun getChannelById(channelId: String) = fn("getById") {
        yield()

        synchronized(lock) {
            if (expiryTime <= TimeSync.getInstance().now()) {
                return@fn null
            }
            return@fn channelsById[channelId]?.also { it.priority = CachePriority.Memory }
        }
    }

    override suspend fun getChannelByNumber(channelNumber: Int) = fn("getByNumber") {
        yield()

        synchronized(lock) {
            if (expiryTime <= TimeSync.getInstance().now()) {
                return@fn null
            }
            // Resolves number to id, then id to channel; null if either lookup misses.
            return@fn channelIdsByNumber[channelNumber]?.let { channelsById[it] }?.also { it.priority = CachePriority.Memory }
        }
    }

    override suspend fun getChannelsCount(): Int = fn("getChannelsCount", ZeroCountProvider) {
        yield()

        synchronized(lock) {
            if (expiryTime <= TimeSync.getInstance().now()) {
                return@fn 0
            }
            return@fn channelsById.size
        }
    }

    override suspend fun saveChannels(channels: List<EpgChannelDbo>) = fn("set") {
        yield()

        synchronized(lock) {

            // A list whose entries are all Memory priority or lower, or an empty list, is ignored.
            // Saving back the result of getChannelList therefore leaves the contents and expiry
            // unchanged.
            if (channels.any { it.priority > CachePriority.Memory }) {
                channelsById.clear()
                channelIdsByNumber.clear()
                channels.forEach {
                    channelsById[it.id] = it
                    channelIdsByNumber[it.channelNumber] = it.id
                }
                // Each accepted save starts a fresh expiry window.
                expiryTime = ArchiveAssets.newExpiry()
            }
        }
    }

    companion object {
        private val logger = LoggerFactory.newLogger(ChannelCache::class.java)

        // Count reported when reading the cache fails
        private object ZeroCountProvider: Function0<Int> {
            override fun invoke(): Int = 0
        }
    }
}
