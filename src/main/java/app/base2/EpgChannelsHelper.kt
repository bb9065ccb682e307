/*
 * Downloads the channel list from the content API, turns each group into a category record and
 * each channel into a database channel plus a live programme asset, then stores all three lists.
 * fetchEpg runs buildEpgData through the shared runner and saves only when at least one category
 * came back. The three stores are written in parallel and awaited before the data is returned.
 * Channel numbers come from one counter that is shared across all groups of a fetch.
 */
package app.base2

import app.api2.ApiCommand
import app.api2.ContentApi
import app.tracing.asyncLogged
import app.coroutine2.SingleActiveRunner
import app.epg.categories.CategoryRepository.FallbackCategorySource
import app.epg6.EpgRepository.EnrichingEpgRepository
import app.epg7.ChannelRepository.RefreshableChannelRepository
import app.epg9.ArchiveAssets
import app.epg9.EpgAssetMapper
import app.logging.LoggerFactory
import app.logging.TaggedLogger
import app.epg12.EpgAssetEntity
import app.epg12.EpgCategoryRecord
import app.prefs.AppSettings
import app.prefs.PreferenceHelper
import benchmark.BenchmarkElement
import com.selnolix.model.epg.ChannelType
import com.selnolix.model.epg.EpgChannelDbo
import epg2.ChannelGroup
import epg2.EpgChannelInfo
import epg2.EpgChannelListResponse
import java.util.concurrent.atomic.AtomicInteger

class EpgChannelsHelper : ApiBase() {

    private val apiService: ContentApi by lazy { resolve(ContentApi::class) }
    private val channelStore: RefreshableChannelRepository by lazy { resolve(RefreshableChannelRepository::class) }
    private val categoryStore: FallbackCategorySource by lazy { resolve(FallbackCategorySource::class) }
    private val programStore: EnrichingEpgRepository by lazy { resolve(EnrichingEpgRepository::class) }
    private val epgRepository: EpgAssetMapper by lazy { resolveJava(EpgAssetMapper::class.java) }

    data class EpgData(
        val categories: List<EpgCategoryRecord> = emptyList(),
        val channels: List<EpgChannelDbo> = emptyList(),
        val liveEpg: List<EpgAssetEntity> = emptyList()
    )

    /**
     * fetchEpg passes each buildEpgData call through this runner under the class's simple name as
     * the key.
     */
    private val runner = SingleActiveRunner()

    /**
     * Unknown type strings fall back to Regular. For example, "tv" becomes Regular, while
     * "playlist" becomes Teleteka.
     */
    private fun String.toChannelType(): ChannelType {
        return when (this) {
            "channel" -> ChannelType.Regular
            "playlist" -> ChannelType.Teleteka
            "radio" -> ChannelType.Radio
            else -> ChannelType.Regular
        }
    }

    //convert api item to epg category record
    private fun ChannelGroup.toCategory() = EpgCategoryRecord().apply {
        this.status = CachePriority.Cms
        this.id = this@toCategory.id.toString()
        this@apply.name = this@toCategory.name
        // Hidden is taken from the first channel only, so an empty group yields false.
        this@apply.hidden = this@toCategory.channels.firstOrNull()?.isProtected ?: false
    }

    //convert api item to epgChannel db record, null when the channel is protected and mature content is disabled
    private fun EpgChannelInfo.toEpgChannel(category: EpgCategoryRecord, number: AtomicInteger) = let {
        val type = it.type.toChannelType()
        EpgChannelDbo().apply {
            this.setChannelType(type)
            this.setPriority(CachePriority.Cms)
            // The number is taken before the mature check below. A dropped protected channel still
            // uses one up: if channel A is protected and skipped, A takes 1 and the next kept
            // channel gets 2.
            this.setChannelNumber(number.getAndIncrement())
            this.setId(it.id.toString())
            this.setChannelKey(category.id)
            this.setName(it.name)
            this.setDescription(ArchiveAssets.toIconUrl(it.thumbnail))
            this.setProgramTitle(it.thumbnail)
            this.setThumbnailUrl(ArchiveAssets.toThumbnailUrl(it.background))
            this.setLogoUrl(it.background)
            val protected = it.isProtected
            // Returning null from let throws away the record built so far, so buildEpgData adds
            // neither the channel nor its live asset.
            if (protected && !PreferenceHelper.instance.getValue<Boolean>(AppSettings.instance.maturePref)) {
                return@let null
            }
            this.setCatchup(protected)
            // Timeshift is never enabled for radio, even when the API flag is set.
            this.setTimeshift(type != ChannelType.Radio && it.isTimeShiftEnabled)
            this.setRecording(it.isArchiveEnabled)
            this.streams.add(epgToChannel(this))
            // Teleteka channels keep whatever default itemsFetchCommandV2 the record starts with.
            if (this.channelType != ChannelType.Teleteka) {
                this.itemsFetchCommandV2 = it.links.archivePlaybackLink.toRequest()
            }
            // Live playback ("play") is the items fetch command and archive playback ("seek") the
            // V2 one; the programme list ("epg") is the live command and the favourite links the
            // archive (add) and restart (remove) commands.
            this.setLiveCommand(it.links.itemsFetchLink.toRequest())
            this.setArchiveCommand(it.links.favoritesAddLink.toRequest())
            this.setItemsFetchCommand(it.links.livePlaybackLink.toRequest())
            this.setRestartCommand(it.links.favoritesRemoveLink.toRequest())
            return@let this
        }
    }

    private suspend fun buildEpgData(): EpgData = BenchmarkElement.withAsync(logger, "fetch") {
        val response = apiService.send(ApiCommand.Cms.Epg.Channels, serializer = EpgChannelListResponse.serializer())
        // With no groups, this returns an empty EpgData, and fetchEpg then skips every save.
        if (response.groups.isEmpty()) {
            return@withAsync EpgData()
        }

        // The counter starts at 1 and is not reset per group, so numbering runs on across
        // categories.
        val number = AtomicInteger(1)
        val categories = ArrayList<EpgCategoryRecord>()
        val channels = ArrayList<EpgChannelDbo>()
        val liveEpg = ArrayList<EpgAssetEntity>()

        response.groups.forEach { group ->
            val category = group.toCategory()
            categories.add(category)
            group.channels.forEach { info ->
                info.toEpgChannel(category, number)?.let { channel ->
                    channels.add(channel)
                    // A live asset is created only for kept channels, using the channel's window
                    // start from ArchiveAssets.
                    liveEpg.add(epgRepository.createAsset(info.liveEpg, channel, ArchiveAssets.getChannelWindowStart(channel), 1))
                }
            }
        }

        EpgData(categories, channels, liveEpg)
    }

    suspend fun fetchEpg(): EpgData = BenchmarkElement.withAsync(logger, "fetch") {
        val data = runner.runExclusive(EpgChannelsHelper::class.simpleName.toString()) {
            asyncLogged(logger) { buildEpgData() }
        } as EpgData
        // When no categories came back, nothing is written, and the stores keep whatever they
        // already held.
        if (data.categories.isEmpty()) {
            return@withAsync data
        }

        // store channels, categories and live epg, then wait for all of them
        arrayOf(
            asyncLogged(logger) { channelStore.saveChannels(data.channels) },
            asyncLogged(logger) { categoryStore.setCategories(data.categories) },
            asyncLogged(logger) { programStore.putLiveEpg(data.liveEpg) }
        ).forEach { it.await() }
        // The data is returned only after all three save jobs have been awaited, one after another
        // in array order.
        data
    }


    companion object {
        /**
         * This one logger is shared by every instance and also handed to the benchmark and
         * asyncLogged wrappers.
         */
        private val logger: TaggedLogger = LoggerFactory.newLogger("EpgChannelsHelper")
    }
}
