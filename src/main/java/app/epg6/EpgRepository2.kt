package app.epg6

import app.api2.ApiCommand
import app.api2.ProviderApi
import app.asset2.AssetType
import app.base2.AssetRef
import app.base2.ChannelRange
import app.base2.EpgChannelsHelper
import app.base2.EpgRangeTracker
import app.clock.TimeSync
import app.epg12.EpgAssetEntity
import app.epg12.PrineZoItem
import app.epg7.ChannelRepository
import app.epg9.ArchiveAssets
import app.logging.LoggerFactory
import app.tracing.named
import com.selnolix.model.epg.EpgEpisodeAsset
import com.selnolix.model.playback.PlaybackDataBuilder
import com.selnolix.model.playback.PlaybackDataOptions
import com.selnolix.model.search.epg.PrineZoList
import java.util.concurrent.TimeUnit
import playback.markers.GetUrlResponse

/**
 * The EPG repository the program reads (EnrichingEpgRepository): the memory cache first, then the
 * database, then the provider. What a lower tier finds is stored back in the tiers above it.
 */
class EpgRepository2 : EpgRepository.EnrichingEpgRepository() {

    private val memoryApi by lazy { resolve(EpgRepository.EpgRepositoryCache::class) }
    private val diskApi by lazy { resolve(EpgRepository.EpgRepositoryDisk::class) }
    private val remoteApi by lazy { resolve(EpgRepository.EpgRepositoryLive::class) }
    private val channelsApi by lazy { resolve(ChannelRepository.RefreshableChannelRepository::class) }
    private val channelsHelper by lazy { resolve(EpgChannelsHelper::class) }
    private val providerApi by lazy { resolve(ProviderApi::class) }

    override suspend fun clear(clearLive: Boolean, clearEpisodes: Boolean, clearEpg: Boolean) = named(logger, "clear") {
        memoryApi.clear(clearLive, clearEpisodes, clearEpg)
        diskApi.clear(clearLive, clearEpisodes, clearEpg)
    }

    /**
     * Fills the tracker's channel ranges tier by tier, dropping what has expired in between; a gap
     * the server leaves gets stub programmes. The filled ranges are then cached.
     */
    override suspend fun saveRanges(rangeList: EpgRangeTracker) = named(logger, "fetchByRange") {
        memoryApi.saveRanges(rangeList)
        diskApi.saveRanges(rangeList)
        val now = TimeSync.getInstance().currentTime
        rangeList.retainItems { it.expirationTime > now }
        remoteApi.saveRanges(rangeList)
        if (!rangeList.isFullyLoaded) {
            val ids = rangeList.rangesView.values.filterIsInstance<ChannelRange>().map { it.channelId }
            rangeList.updateChannels(channelsApi.getChannelsByIds(ids))
        }
        memoryApi.putByRangesList(rangeList)
        diskApi.putByRangesList(rangeList)
    }

    override suspend fun putLiveEpg(list: List<EpgAssetEntity>) = named(logger, "putLive") {
        memoryApi.putLiveEpg(list)
        diskApi.putByList(list)
    }

    /** The programmes on air now, one a channel; loaded with the channel list when none is held. */
    override suspend fun getAll(): List<EpgAssetEntity> = named(logger, "getLiveEpg") {
        memoryApi.getAll().ifEmpty {
            channelsHelper.fetchEpg()
            memoryApi.getAll()
        }
    }

    /** The programmes held (on air now, loaded as getAll loads them) whose name holds the query. */
    override suspend fun searchEpg(query: String, limit: Int): List<EpgAssetEntity> = named(logger, "searchEpg") {
        getAll().filter { it.nameText?.contains(query, ignoreCase = true) == true }.take(limit)
    }

    override suspend fun getById(id: String): EpgAssetEntity? = named(logger, "getById") {
        memoryApi.getById(id)
            ?: diskApi.getById(id)?.also { memoryApi.putByList(listOf(it)) }
            ?: ArchiveAssets.splitIdAndOffset(id).let { pair ->
                // Ids are "<channelId>#<startTime>", so the channel's programme at that time is it.
                if (pair.first.isEmpty()) null
                else getProgramAt(pair.first, pair.second)?.takeIf { it.id == id }
            }
    }

    override suspend fun getProgramAt(channelId: String, time: Long): EpgAssetEntity? = named(logger, "getByTime") {
        memoryApi.getProgramAt(channelId, time)
            ?: EpgRangeTracker(listOf(channelId), time, time).let { tracker ->
                saveRanges(tracker)
                tracker.rangeFor(channelId).itemAt(time)
            }
    }

    /** The held episodes, else those the server gives, which are then held. */
    override suspend fun getEpisodes(epgAssetDbo: EpgAssetEntity): PrineZoItem? =
        memoryApi.getEpisodes(epgAssetDbo) ?: remoteApi.getEpisodes(epgAssetDbo)?.also { memoryApi.putEpisode(it) }

    override suspend fun getEpisodes(list: PrineZoList): PrineZoItem? =
        memoryApi.getEpisodes(list) ?: remoteApi.getEpisodes(list)?.also { memoryApi.putEpisode(it) }

    /** The episodes held for the programme [id]. */
    override suspend fun getChannelById(id: String): PrineZoItem? =
        getById(id)?.let { getEpisodes(it) }

    override suspend fun getSearchResultsCached(list: PrineZoList?): PrineZoItem? =
        list?.let { getEpisodes(it) }

    /** Archive playback of a programme: its channel's stream from the programme's start. */
    override suspend fun getPlaybackById(id: String, options: PlaybackDataOptions): PlaybackDataBuilder? {
        val asset = getById(id) ?: return null
        val channelRef = AssetRef.FACTORY.create(asset.channelId, AssetType.EpgChannel, false).toString()
        return channelsApi.getPlaybackData(channelRef, options.withStartTime(TimeUnit.MILLISECONDS.toSeconds(asset.startTime)))
    }

    /**
     * An episode's stream (the episode-playlist players): the address its own command (its
     * recording's or its Teleteka link) answers, with the PIN when one is given. A recording asked
     * from a time (the player's start or seek: its link holds the airing's start only) is asked by
     * its channel's archive command, formatted with that time as the channel's archive playback does.
     */
    override suspend fun getPlaybackData(stream: EpgEpisodeAsset.Stream?, options: PlaybackDataOptions): PlaybackDataBuilder? {
        val available = stream?.takeIf { it.isAvailable } ?: return null
        val own = available.command
        var request = ApiCommand(own.method, own.path, name = "epg_get_playback_url", params = own.params)
        if (available.type == EpgEpisodeAsset.Stream.StreamType.Archive && options.startTime > 0) {
            val seek = channelsApi.getChannelById(ArchiveAssets.splitIdAndOffset(available.id).first)?.itemsFetchCommandV2
            if (seek != null && seek.isValid()) {
                request = ApiCommand(seek.method, seek.path.format(options.startTime), name = "epg_get_playback_url", params = seek.params)
            }
        }
        val pin = if (options.pinCode.isNotEmpty()) mapOf("protect" to options.pinCode) else emptyMap()
        val resp = providerApi.send(request, pin, serializer = GetUrlResponse.serializer())
        val builder = PlaybackDataBuilder()
        builder.contentId = GetUrlResponse.sanitizeUrl(resp.url) ?: ""
        builder.extra.fetchUrl = resp.fetchUrl
        builder.items.addAll(resp.markers?.toMarkerList() ?: emptyList())
        return builder
    }

    companion object {
        private val logger = LoggerFactory.newLogger("EpgApi_Combined")
    }
}
