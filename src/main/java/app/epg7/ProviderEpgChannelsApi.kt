/*
 * Supplies the EPG channel list and builds playback data for a channel stream, choosing a live or
 * an archive fetch command from the requested start time. getPlaybackData looks the channel up,
 * finds the programme airing at the relevant moment, sends the chosen command through ProviderApi,
 * and fills a PlaybackDataBuilder with the URL, markers, resume state and analytics. Each
 * dependency is resolved lazily on first access. Any failed lookup or invalid command ends the
 * call with null.
 */
package app.epg7

import app.api2.ApiCommand
import app.api2.ProviderApi
import app.asset2.hasId
import app.base2.AssetRef
import app.base2.EpgChannelsHelper
import app.clock.TimeSync
import app.epg12.EpgAssetEntity
import app.epg12.ProgramStatus
import app.epg6.EpgRepository
import app.epg9.ArchiveAssets
import app.logging.LoggerFactory
import app.playback.resume.PlaybackResumer
import app.playback19.PlaybackRequestBuilder
import com.selnolix.model.epg.ChannelType
import com.selnolix.model.epg.EpgChannelDbo
import com.selnolix.model.playback.PlaybackData
import com.selnolix.model.playback.PlaybackDataBuilder
import com.selnolix.model.playback.PlaybackDataOptions
import kotlinx.coroutines.yield
import java.util.concurrent.TimeUnit
import playback.markers.GetUrlResponse
import app.tracing.profileSuspend

/** Channel repository backed by the provider's EPG API (live and archive playback URLs). */
class ProviderEpgChannelsApi : ChannelRepository.DefaultChannelRepository() {

    companion object {
        private val logger = LoggerFactory.forTag("EpgChannelsApi_Provider")
    }

    private val cacheStore: ProviderApi by lazy { resolve(ProviderApi::class) }
    private val channelsApi: EpgChannelsHelper by lazy { resolve(EpgChannelsHelper::class) }
    private val catchupApi: EpgRepository.EnrichingEpgRepository by lazy { resolve(EpgRepository.EnrichingEpgRepository::class) }
    private val liveApi: ChannelRepository.RefreshableChannelRepository by lazy { resolve(ChannelRepository.RefreshableChannelRepository::class) }
    private val urlResolver: PlaybackRequestBuilder by lazy { resolve(PlaybackRequestBuilder::class) }
    private val adsApi: PlaybackResumer by lazy { resolve(PlaybackResumer::class) }
    private val timeshiftStore: ArchiveAssets by lazy { resolve(ArchiveAssets::class) }

    /**
     * Yields once so other coroutines can run, then returns only the channels from the full EPG
     * response.
     */
    override suspend fun getChannelList(): List<EpgChannelDbo> {
        return logger.profileSuspend("get") {
            yield()
            val response = channelsApi.fetchEpg()
            response.channels
        }
    }

    override suspend fun getPlaybackData(
        streamId: String,
        options: PlaybackDataOptions,
    ): PlaybackDataBuilder? {
        return logger.profileSuspend("getPlaybackData") {
            yield()
            // Only the asset id of the parsed stream reference is used from here on.
            val assetId = AssetRef.FACTORY.fromString(streamId).assetId
            val dbo = liveApi.getChannelById(assetId) ?: return@profileSuspend null
            if (!dbo.hasId()) return@profileSuspend null
            val startAt = options.startTime
            // Archive mode needs a positive start time on a channel that is not Teleteka. A start
            // of 1700000000 on an ordinary channel picks the archive command, a start of 0 picks
            // live, and a Teleteka channel always takes the live path.
            val isTeleteka = dbo.channelType == ChannelType.Teleteka
            val isArchive = startAt > 0 && !isTeleteka
            val command = if (isArchive) {
                val archiveCommand = dbo.itemsFetchCommandV2
                if (!archiveCommand.isValid()) return@profileSuspend null
                // The archive path is a format string that receives the start time in seconds.
                ApiCommand(archiveCommand.method, archiveCommand.path.format(startAt), name = "epg_get_playback_url", params = archiveCommand.params)
            } else {
                val liveCommand = dbo.itemsFetchCommand
                if (!liveCommand.isValid()) return@profileSuspend null
                ApiCommand(liveCommand.method, liveCommand.path, name = "epg_get_playback_url", params = liveCommand.params)
            }
            val extra = HashMap<String, String>()
            // The pin code travels as the "protect" extra, and only when it is non-empty.
            if (options.pinCode.isNotEmpty()) {
                extra["protect"] = options.pinCode
            }
            val catchup = if (isArchive) {
                // The start time is given in seconds and converted to milliseconds for the lookup,
                // so 120 becomes 120000.
                catchupApi.getProgramAt(assetId, TimeUnit.SECONDS.toMillis(startAt))
            } else {
                fetchCatchupUrl(dbo)
            } ?: return@profileSuspend null
            // The programme is checked before the command is sent, so a missing or id-less
            // programme means no network request.
            if (!catchup.hasId()) return@profileSuspend null
            val resp = cacheStore.send(command, extra, serializer = GetUrlResponse.serializer())
            val builder = PlaybackDataBuilder()
            // Falls back to an empty content id when sanitizeUrl yields null.
            builder.contentId = GetUrlResponse.sanitizeUrl(resp.url) ?: ""
            builder.extra.fetchUrl = resp.fetchUrl
            // A response without markers adds nothing to the item list.
            val markers = resp.markers?.toMarkerList() ?: emptyList()
            builder.items.addAll(markers)
            adsApi.resumePlayback(builder)
            val programStatus = if (isArchive) ProgramStatus.Archive else ProgramStatus.Live
            urlResolver.fillEpgAnalytics(builder, catchup, dbo, programStatus, options.entryPoint)
            // Teleteka channels keep the builder's default ad data, and all other channels get
            // timeline ads.
            if (!isTeleteka) {
                builder.imaAdData = PlaybackData.ImaAdData.Timeline
            }
            builder
        }
    }

    /**
     * Returns null when the channel has no archive offset. Otherwise it looks up the programme at
     * the synced current time minus that offset, so a time of 1000000 with an offset of 60000
     * queries 940000.
     */
    private suspend fun fetchCatchupUrl(channel: EpgChannelDbo): EpgAssetEntity? {
        val timeShift = timeshiftStore.computeArchiveOffset(channel) ?: return null
        val targetTime = TimeSync.getInstance().currentTime - timeShift
        return catchupApi.getProgramAt(channel.id, targetTime)
    }
}
