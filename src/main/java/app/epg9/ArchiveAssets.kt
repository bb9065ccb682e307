/*
 * Builds stub archive EPG assets for a channel and holds the timing, id and image-size rules they
 * depend on. createAssets cuts a time range into chunks, buildAsset fills each stub, and
 * attachMetadata gives it a channel stream plus a teleteka stream when the channel has that type.
 * Ids made by buildAssetId are parsed back by splitIdAndOffset, and typeToString and parseType
 * convert program status to and from text. Window lengths are fixed companion constants added to
 * TimeSync's current time, while the instance part reads the account's time shift from the lazily
 * resolved service API.
 */
package app.epg9

import io.reactivex.Observable
import android.util.Pair
import app.api2.TorrovoApi as ServiceApi
import app.base2.AssetRef
import app.base2.CachePriority
import app.base2.KtvUtils as ImageUrls
import app.base2.channelToModel
import app.clock.TimeSync
import app.common.nextMultiple
import app.content.SubscriptionSetting
import app.dbo2.Settings2
import app.epg12.EpgAssetEntity
import app.epg12.ProgramStatus
import app.ext.getString3
import app.inject.Injectable
import app.res.StringIds
import app.subscription2.AuthSettingsBase
import com.selnolix.model.common.StreamDbo
import com.selnolix.model.common.StreamExtraDbo
import com.selnolix.model.epg.ChannelType
import com.selnolix.model.epg.EpgChannelDbo
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

class ArchiveAssets : Injectable() {
    /**
     * Resolved on first read through getEpgStore, not when the object is built.
     */
    private val epgStore: Lazy<ServiceApi> = lazy { resolve(ServiceApi::class) }

    private val getEpgStore: ServiceApi
        get() = this.epgStore.value

    /**
     * Returns a shift in milliseconds: for a null or recording channel it converts the account
     * time shift from hours, so 3 gives 10,800,000, or null when there are no account settings or
     * no time shift; every other channel gets 0.
     */
    fun computeArchiveOffset(channel: EpgChannelDbo? = null): Long? {
        return if (channel == null || channel.isRecording) {
            val settings = this.getEpgStore.accountSubject.getValue() as Settings2?
            if (settings == null) {
                null
            } else {
                val timeShift = settings.toTorrovoSettings().timeShift
                if (timeShift != null) TimeUnit.HOURS.toMillis(timeShift.value.toLong()) else null
            }
        } else {
            0L
        }
    }

    companion object {
        private object ArchiveFeatureFilter {
            /**
             * True when the value passes at least one of the four subscription setting checks;
             * observeSubscription uses it to drop unrelated updates.
             */
            fun checkFeatures(value: Long): Boolean {
                return SubscriptionSetting.Bitrate.check(value) ||
                        SubscriptionSetting.TimeShift.check(value) ||
                        SubscriptionSetting.TeletekaEnabled.check(value) ||
                        SubscriptionSetting.StreamStandard.check(value)
            }
        }

        // Asset ids have the form "<channelId>#<startTime>".
        fun buildAssetId(channelId: String, startTime: Long): String {
            return channelId + '#' + startTime
        }

        /**
         * Its id comes from buildAssetId so splitIdAndOffset can later recover the channel id and
         * start time; teletekaId is set before attachMetadata runs because that call reads it to
         * decide on the second stream.
         */
        private fun buildAsset(
            source: CachePriority, channel: EpgChannelDbo,
            startTime: Long, endTime: Long, duration: Long
        ): EpgAssetEntity {
            val asset = EpgAssetEntity()
            asset.setStubbed(true)
            asset.startTime = startTime
            asset.endTime = endTime
            asset.id = buildAssetId(channel.id, startTime)
            asset.status = source
            asset.enrichmentLevel = 2
            asset.setChannelIdOrEmpty(channel.id)
            asset.duration = duration
            asset.setName(getString3(StringIds.archiveStubName))
            if (channel.channelType == ChannelType.Teleteka) {
                asset.extra.teletekaId = channel.id
            }
            attachMetadata(asset)
            return asset
        }

        // Splits [startTime, endTime) into stub assets aligned to the catch-up window.
        fun createAssets(
            source: CachePriority, channel: EpgChannelDbo,
            startTime: Long, endTime: Long, duration: Long =
                TimeSync.getInstance().currentTime + TimeUnit.MINUTES.toMillis(5)
        ): List<EpgAssetEntity> {
            // An empty or reversed range yields no assets rather than a zero-length stub.
            if (startTime >= endTime) {
                return emptyList()
            }
            val createListBuilder = ArrayList<EpgAssetEntity>()
            // The first chunk runs from startTime to the next window boundary, capped at endTime;
            // with the two-hour window, start 1h and end 6h, if nextMultiple gives 2h the chunks
            // are [1h,2h), [2h,4h), [4h,6h).
            val min = minOf(
                nextMultiple(startTime, defaultCatchupWindow),
                endTime
            )
            createListBuilder.add(buildAsset(source, channel, startTime, min, duration))
            // Later chunks begin on window boundaries; when min already equals endTime the range
            // is empty and only the first chunk is returned.
            val progression = min until endTime step defaultCatchupWindow
            var first = progression.first
            val last = progression.last
            val step = progression.step
            // Standard emptiness test for a progression; the step here is positive, so only first
            // <= last matters.
            if (if (step > 0 && first <= last) true
                else step < 0 && last <= first
            ) {
                while (true) {
                    createListBuilder.add(
                        buildAsset(
                            source, channel, first, minOf(
                                defaultCatchupWindow + first,
                                endTime
                            ), duration
                        )
                    )
                    // Stopping on the last element keeps first from being stepped past it.
                    if (first == last) {
                        break
                    }
                    first += step
                }
            }
            return createListBuilder
        }

        /**
         * Always adds the channel stream first; a second stream, typed "teleteka" to match
         * typeToString, is added only when the asset carries a non-empty teletekaId.
         */
        fun attachMetadata(asset: EpgAssetEntity) {
            asset.streams.add(channelToModel(asset))
            val teletekaId = asset.extra.teletekaId
            if (!teletekaId.isNullOrEmpty()) {
                val stream = StreamDbo().apply {
                    id = AssetRef.FACTORY.ofAsset(asset, false).toString()
                }
                val extra = StreamExtraDbo().apply {
                    type = "teleteka"
                }
                stream.extra = extra
                asset.streams.add(stream)
            }
        }

        fun getDefaultCatchupWindow(): Long {
            return defaultCatchupWindow
        }

        fun getCacheKey(): String {
            return cacheKey
        }

        fun getArchiveUpperBound(): Long {
            return TimeSync.getInstance().currentTime + archiveChunk
        }

        fun getChannelWindowStart(channel: EpgChannelDbo = EpgChannelDbo.defaultInstance()): Long {
            // Teleteka channels get 30 minutes ahead of the synced time, all other channel types
            // three hours.
            return TimeSync.getInstance().currentTime + if (channel.channelType != ChannelType.Teleteka) teletekaWindow else liveLookahead
        }

        /** Expiry time of a cache filled now: one archive chunk (an hour) from the synced time. */
        fun newExpiry(): Long = getArchiveUpperBound()

        fun getRefreshInterval(): Long {
            return refreshInterval
        }

        /**
         * Emits only after subscription values have been quiet for 30 seconds, and only values
         * ArchiveFeatureFilter accepts; the cast widens the stream to Any.
         */
        fun observeSubscription(subscriptionApi: AuthSettingsBase.SettingsStore): Observable<Any> {
            val timedUpdates = subscriptionApi.tempStore.debounce(30, TimeUnit.SECONDS)
            val featureFilter: (Long) -> Boolean = ArchiveFeatureFilter::checkFeatures
            val result = timedUpdates.filter { featureFilter(it) }.cast(Any::class.java)
            return result
        }

        /**
         * Inverse of parseType; None has no text form and throws IllegalArgumentException.
         */
        fun typeToString(type: ProgramStatus): String {
            return when (type) {
                ProgramStatus.Teleteka -> "teleteka"
                ProgramStatus.Archive -> "archive"
                ProgramStatus.Live -> "live"
                ProgramStatus.None -> throw IllegalArgumentException("Unknown epg type")
            }
        }

        /**
         * Matching is exact and case-sensitive; null or any other text maps to None.
         */
        fun parseType(name: String?): ProgramStatus {
            if (name != null) {
                when (name) {
                    "teleteka" -> return ProgramStatus.Teleteka
                    "archive" -> return ProgramStatus.Archive
                    "live" -> return ProgramStatus.Live
                }
            }
            return ProgramStatus.None
        }

        /**
         * The greedy first group splits "a#b#123" into "a#b" and 123; input without a trailing
         * "#digits" gives an empty id and 0, and digits too long for a Long make toLong throw
         * NumberFormatException.
         */
        fun splitIdAndOffset(id: String): Pair<String, Long> {
            val matcher = ArchiveAssets.channelIdPattern.matcher(id)
            return if (matcher.matches()) {
                Pair.create(matcher.group(1), matcher.group(2).toLong(10))
            } else {
                Pair.create("", 0L)
            }
        }

        /**
         * Card and thumbnail both ask for 400 by 225; a null from resizeUrl becomes an empty
         * string here and in the three methods below.
         */
        fun toCardUrl(url: String?): String {
            return ImageUrls.helpers.resizeUrl(url, 400, 225).orEmpty()
        }

        fun toIconUrl(url: String?): String {
            return ImageUrls.helpers.resizeUrl(url, 100, 100).orEmpty()
        }

        fun toThumbnailUrl(url: String?): String {
            return ImageUrls.helpers.resizeUrl(url, 400, 225).orEmpty()
        }

        fun toHdUrl(url: String?): String {
            return ImageUrls.helpers.resizeUrl(url, 1280, 720).orEmpty()
        }

        private val channelIdPattern: Pattern =
            Pattern.compile("^(.+)#(\\d+)$")

        private val defaultCatchupWindow: Long = TimeUnit.HOURS.toMillis(2).toLong()

        private val refreshInterval: Long = TimeUnit.MINUTES.toMillis(10).toLong()

        /**
         * Read from a string resource when the companion is first initialised.
         */
        private val cacheKey: String = getString3(StringIds.archiveCacheKey)

        private val liveLookahead: Long = TimeUnit.MINUTES.toMillis(30).toLong()

        private val teletekaWindow: Long = TimeUnit.HOURS.toMillis(3).toLong()

        private val archiveChunk: Long = TimeUnit.HOURS.toMillis(1).toLong()
    }
}
