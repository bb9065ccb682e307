package app.epg7

import app.base2.EpgChannelsHelper
import app.epg6.EpgRepository
import app.logging.LoggerFactory
import app.tracing.launchNamed
import com.selnolix.model.epg.EpgChannelDbo
import com.selnolix.model.playback.PlaybackDataBuilder
import com.selnolix.model.playback.PlaybackDataOptions
import java.util.concurrent.CancellationException

/**
 * The channel repository the program reads: the memory cache first, the provider's channel list
 * when the cache holds nothing. A load from the provider goes through EpgChannelsHelper, which
 * stores the channels back here (and the categories and live EPG in their stores).
 */
class CombinedEpgApi : ChannelRepository.RefreshableChannelRepository() {

    private val loader by lazy { resolve(EpgChannelsHelper::class) }
    private val remoteApi by lazy { resolve(ChannelRepository.DefaultChannelRepository::class) }
    private val cacheApi by lazy { resolve(ChannelRepository.FallbackChannelRepository::class) }
    private val epgApi by lazy { resolve(EpgRepository.EnrichingEpgRepository::class) }

    private val reload: suspend () -> Unit = {
        loader.fetchEpg()
    }

    override suspend fun clear() = fn("clear", NoopProvider) {
        cacheApi.clear()
    }

    override suspend fun saveChannels(channels: List<EpgChannelDbo>) = fn("set", NoopProvider) {
        cacheApi.saveChannels(channels)
    }

    override suspend fun getChannelList(): List<EpgChannelDbo> = fn("get", EmptyListProvider) {
        cacheApi.getChannelList().ifEmpty {
            reload()
            cacheApi.getChannelList()
        }
    }

    override suspend fun getChannelById(channelId: String): EpgChannelDbo? = fn("getById", NullChannelProvider) {
        cacheApi.getChannelById(channelId)
            ?: getChannelList().find { channel -> channel.id == channelId }
    }

    override suspend fun getChannelByNumber(channelNumber: Int): EpgChannelDbo? = fn("getByNumber", NullChannelFallbackProvider) {
        cacheApi.getChannelByNumber(channelNumber)
            ?: getChannelList().getOrNull(channelNumber - 1)
    }

    override suspend fun getChannelsCount(): Int = fn("getChannelsCount", ZeroIntProvider) {
        getChannelList().size
    }

    override suspend fun getPlaybackData(streamId: String, options: PlaybackDataOptions): PlaybackDataBuilder? =
        remoteApi.getPlaybackData(streamId, options)

    /** True when channels are at hand, from the cache or after a load from the provider. */
    override suspend fun refresh(): Boolean = try {
        getChannelList().isNotEmpty()
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        false
    }

    /** Drops the cached channels (and the EPG when [clearEpg]) and loads them again. */
    override fun refreshAsync(clearEpg: Boolean) = launchNamed(logger, "refreshAsync", {}) {
        cacheApi.clear()
        if (clearEpg) {
            epgApi.clear()
        }
        reload()
    }

    companion object {
        private val logger = LoggerFactory.newLogger("EpgChannelsApi_Combined")
    }

    /**
     * List<Nothing> is a subtype of every List<T>, so this single stateless instance serves any
     * element type.
     */
    object EmptyListProvider : () -> List<Nothing> {
        override fun invoke(): List<Nothing> = emptyList()
    }

    object NullChannelProvider : () -> EpgChannelDbo? {
        override fun invoke(): EpgChannelDbo? = null
    }

    object NullChannelFallbackProvider : () -> EpgChannelDbo? {
        override fun invoke(): EpgChannelDbo? = null
    }

    object ZeroIntProvider : () -> Int {
        override fun invoke() = 0
    }

    object NoopProvider : () -> Unit {
        override fun invoke() {}
    }
}
