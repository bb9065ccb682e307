/*
 * Converts search results into VodAssetDbo records plus VodExternalExtra entries, then writes both
 * to two repositories at once and returns the assets. fetchSearchItems reads the size and TTL
 * values once and calls buildSearchItem for each item. It drops items whose service tag is missing
 * or disabled. buildSearchItem fills basic info and posters through VodAssetDetailsLoader, then
 * sets further fields, and derives the extra from the item's link command. Duration text is parsed
 * into seconds with one regex per unit.
 */
package app.vod.assets

import app.base2.KtvUtils
import app.asset2.AssetType
import app.inject.Injectable
import app.logging.LoggerFactory
import app.tracing.AsyncTracer
import app.vod11.SeasonRequest
import app.vod11.VodExternalExtra
import app.vod11.VodUtils
import app.vod12.VodAssetInfoLoader
import app.vod6.VodExtraApi
import app.vod.cache2.VodPostersApi
import app.vod8.VodAssetSearchInfo
import com.selnolix.model.vod.VodAssetDbo
import com.selnolix.model.vod.service.CmsVodServiceTag
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

class TorrovoVodSearchParser : Injectable() {

    private val cmsService by lazy { resolve(KtvUtils::class) }
    private val vodService by lazy { resolve(VodAssetDetailsLoader::class) }

    private val assetRepository by lazy { resolve(VodPostersApi.ForceRefresh::class) }
    private val seasonRepository by lazy { resolve(VodExtraApi.FallbackApi::class) }

    /**
     * A skipped item adds to neither list, so assets and extras stay aligned item for item.
     */
    suspend fun fetchSearchItems(items: List<VodAssetSearchInfo>, tag: CmsVodServiceTag?): List<VodAssetDbo> {
        val assets = mutableListOf<VodAssetDbo>()
        val extras = mutableListOf<VodExternalExtra>()

        val ageLimit = cmsService.maxImageSize()
        val expirationTime = VodUtils.getServiceTtlMillis()

        items.forEach {
            val data = buildSearchItem(it, ageLimit, expirationTime, tag)
            if (data != null) {
                assets += data.asset
                extras += data.extra
            }
        }

        // Both caches are filled in parallel, then each task is awaited in turn
        val tasks = arrayOf(
            AsyncTracer.launchTask(LOGGER, {}) { assetRepository.forceRefresh(assets) },
            AsyncTracer.launchTask(LOGGER, {}) { seasonRepository.put(extras.map { it.buildRequest() }) }
        )

        // The function returns only after both repository tasks have been awaited.
        tasks.forEach { it.await() }

        return assets
    }

    fun buildSearchItem(item: VodAssetSearchInfo, ageLimit: Int, expirationTime: Long, tag: CmsVodServiceTag?): SearchItemData? {
        // A tag passed in wins over the lookup by item.source. If that tag is disabled, no lookup
        // is tried; the item yields null.
        val serviceTag = (tag ?: VodUtils.findTag(CmsVodServiceTag, item.source)).takeIf { it.isEnabled } ?: return null

        // Written onto the input item before the item is passed to fillBasicInfo.
        item.duration = parseDurationSeconds(item.durationString)

        val asset = VodAssetDbo().apply {
            vodService.fillBasicInfo(this, item, ageLimit, serviceTag)
            vodService.fillPosters(this, item.thumbnails, serviceTag)
            shareUrl = overview
            coverUrl = studio
            isAvailable = false
            level = 1
            type = AssetType.Movie
            this.assetId = SeasonRequest(serviceTag, item.id).toString()
            posterUrl = id
            syncTime = expirationTime
            displayName = item.name.orEmpty()
            // cast takes the KtvUtils.stripHtml result for the plot, and tagline reuses that same
            // value.
            cast = KtvUtils.stripHtml(item.plot)
            tagline = cast
        }

        val extra = run {
            // The extra is keyed by asset.id as left after the apply block, and carries the
            // command's path, method and params.
            val command = item.links.getCommandInfo().toRequest()
            VodExternalExtra(asset.id, command.path, command.method, command.params)
        }

        return SearchItemData(asset, extra)
    }

    private fun parseDurationSeconds(string: String?): Long {
        if (string.isNullOrEmpty()) {
            return 0
        }

        // Each unit is matched on its own, and a missing unit adds 0; for example, "1ч 30м" gives
        // 3600 + 1800 = 5400.
        val days = TimeUnit.DAYS.toSeconds(parseDurationPart(string, DURATION_DAYS_PATTERN))
        val hours = TimeUnit.HOURS.toSeconds(parseDurationPart(string, DURATION_HOURS_PATTERN))
        val minutes = TimeUnit.MINUTES.toSeconds(parseDurationPart(string, DURATION_MINUTES_PATTERN))
        val seconds = parseDurationPart(string, DURATION_SECONDS_PATTERN)
        return days + hours + minutes + seconds
    }

    private fun parseDurationPart(string: String, pattern: Pattern): Long {
        // Only the first match counts. Keeping just the digits drops the unit letter, and a digit
        // run too long for a Long falls back to 0.
        return pattern.matcher(string).run { if (find()) group() else null }
            ?.filter(Char::isDigit)
            ?.toLongOrNull()
            ?: 0
    }

    data class SearchItemData(
        val asset: VodAssetDbo,
        val extra: VodExternalExtra
    )

    companion object {
        private val LOGGER = LoggerFactory.newLogger("TorrovoVodSearchParser")

        /**
         * Each pattern is a digit run followed by one unit letter, compiled on first use.
         */
        private val DURATION_DAYS_PATTERN by lazy { Pattern.compile("[0-9]+[д]") }
        private val DURATION_HOURS_PATTERN by lazy { Pattern.compile("[0-9]+[ч]") }
        private val DURATION_MINUTES_PATTERN by lazy { Pattern.compile("[0-9]+[м]") }
        private val DURATION_SECONDS_PATTERN by lazy { Pattern.compile("[0-9]+[с]") }
    }
}
