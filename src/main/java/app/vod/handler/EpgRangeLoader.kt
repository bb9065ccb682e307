/*
 * Loads EPG assets for a set of channels within a time window. The range refresh and the
 * per-channel lookups run at the same time through runAsync. Each tracked entity that overlaps the
 * window is then paired with its channel. refreshRanges receives the tracker that the loop later
 * reads, so the loop starts only after assetRange.await().
 */
package app.vod.handler

import android.os.Bundle
import app.base2.EpgRangeTracker
import app.base2.ListBundleLoader
import app.epg6.EpgRepository
import app.epg7.ChannelRepository
import app.logging.LoggerFactory
import app.logging.TaggedLogger
import app.tracing.runAsync
import com.selnolix.model.epg.EpgAsset

class EpgRangeLoader : ListBundleLoader() {
    //region Properties
    private val catalogApi: EpgRepository.EnrichingEpgRepository by lazyInject()
    private val epgApi: ChannelRepository.RefreshableChannelRepository by lazyInject()
    //endregion Properties


    //region Supporting Classes
    companion object {
        private val logger: TaggedLogger = LoggerFactory.newLogger("Epg_GetByRange")
    }
    //endregion Supporting Classes


    //region Private Methods
    private fun truncateToSecond(time: Long): Long = time / 1000 * 1000
    //endregion Private Methods


    //region Overridden Methods
    override suspend fun fetchList(bundle: Bundle): List<EpgAsset>? {
        // Both bounds are cut to whole seconds, e.g. 12345 ms becomes 12000.
        val startTime = truncateToSecond(bundle.getLong("startTime"))
        val endTime = truncateToSecond(bundle.getLong("endTime"))
        val channelIds = bundle.getStringArrayList("channelIds") ?: return null
        val tracker = EpgRangeTracker(channelIds, startTime, endTime)

        val assetRange = runAsync(logger) { catalogApi.refreshRanges(tracker) }
        // Channels whose lookup yields null are left out, and their entities are skipped in the
        // loop below.
        val channelRange = channelIds.map { channelId ->
            runAsync(logger) { epgApi.getChannelById(channelId) }
        }.mapNotNull { it.await() }

        val channelsById = channelRange.associateBy { it.id }
        assetRange.await()

        val result = ArrayList<EpgAsset>()
        for (channelId in tracker.channels) {
            val channel = channelsById[channelId] ?: continue
            for (entity in tracker.rangeFor(channelId)) {
                // Strict overlap test: an entity that ends exactly at startTime or starts exactly
                // at endTime is excluded.
                if (entity.endTime > startTime && entity.startTime < endTime) {
                    result.add(entity.toEpgAsset(channel))
                }
            }
        }
        return result
    }
    //endregion Overridden Methods
}
