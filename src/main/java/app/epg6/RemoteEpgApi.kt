package app.epg6

import api.data.BaseResponse
import app.api2.ApiClient
import app.base2.CachePriority
import app.api2.ApiCommand
import app.base2.ChannelRange
import app.base2.EpgRangeTracker
import app.coroutine2.SingleActiveRunner
import app.epg12.EpgAssetEntity
import app.epg12.PrineZoItem
import app.epg9.ArchiveAssets
import app.epg7.ChannelRepository
import app.epg9.EpgAssetMapper
import app.logging.LoggerFactory
import app.logging.TaggedLogger
import app.tracing.runAsync
import com.selnolix.model.search.epg.PrineZoList
import epg2.EpgInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import java.util.Calendar

/**
 * The provider's programme guide (the live EPG tier): a channel's programmes are fetched by time
 * over the channel's live command, the "epg" link of the channel list.
 */
class RemoteEpgApi : EpgRepository.EpgRepositoryLive() {

    @Serializable
    class EpgResponse(
        @SerialName("epg") private val _epg: List<EpgInfo>? = emptyList()
    ) : BaseResponse() {
        val epg: List<EpgInfo> get() = _epg ?: emptyList()
    }

    val apiClient: ApiClient by lazy { resolve(ApiClient::class) }
    val epgApi: EpgAssetMapper by lazy { resolve(EpgAssetMapper::class) }
    private val channelsApi by lazy { resolve(ChannelRepository.RefreshableChannelRepository::class) }

    /** Identical requests running at the same time share one fetch. */
    val fetchRunner = SingleActiveRunner()

    /** The server keeps programmes of the years 2000 to 2100 only. */
    fun isYearSupported(time: Long): Boolean {
        val year = Calendar.getInstance().apply { timeInMillis = time }.get(Calendar.YEAR)
        return year in 2000..2100
    }

    /** Fetches the programmes of one channel over the tracker's bounds into its range. */
    suspend fun refreshRangesFor(range: ChannelRange) {
        val channel = channelsApi.getChannelById(range.channelId) ?: return
        // The range's gap runs from the end of its run from the earliest time (end) to the start
        // of its run back from the latest time (start).
        @Suppress("UNCHECKED_CAST")
        val items = FetchByTimeTask(range.end, range.start, this, channel).runSuspend() as List<EpgAssetEntity>
        range.merge(CachePriority.Cms, items)
    }

    /** Fills every channel range that is not fully loaded yet from the server. */
    override suspend fun saveRanges(rangeList: EpgRangeTracker) {
        if (rangeList.isFullyLoaded) return
        rangeList.rangesView.values.filterIsInstance<ChannelRange>()
            .filter { !it.isFullyLoaded }
            .map { range -> runAsync(logger, {}) { SaveSuspendTask(this, range).runSuspend() } }
            .forEach { it.await() }
    }

    /** A programme's episodes, over its episodes command. */
    override suspend fun getEpisodes(epgAssetDbo: EpgAssetEntity): PrineZoItem? = with(epgAssetDbo.extra.episodesCommand) {
        if (!isValid()) null
        else fetchEpisodes(ApiCommand(method, path, name = "epg_episodes", params = params), epgAssetDbo.channelId,
            PrineZoItem.Companion.fromEpg(epgAssetDbo))
    }

    /** The programmes of a search result, over its command. */
    override suspend fun getEpisodes(list: PrineZoList): PrineZoItem? = with(list.command) {
        if (!isValid) null
        else fetchEpisodes(ApiCommand(method, path, name = "epg_episodes", params = params), list.channelId,
            PrineZoItem.Companion.fromSearchList(list))
    }

    private suspend fun fetchEpisodes(command: ApiCommand, channelId: String, item: PrineZoItem): PrineZoItem? {
        val channel = channelsApi.getChannelById(channelId) ?: return null
        val window = ArchiveAssets.getChannelWindowStart(channel)
        val response = apiClient.send(command, emptyMap(), serializer = EpgResponse.serializer())
        item.setEpisodes(response.epg.map { epgApi.createEpisode(it, channel, window, 2) })
        return item
    }

    companion object {
        val logger: TaggedLogger = LoggerFactory.newLogger("EpgApi_Torrovo")
    }
}
