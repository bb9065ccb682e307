/*
 * Supplies the shared behaviour of EPG assets on top of abstract fields that subclasses such as
 * EpgAsset provide: display name and description, an info line, id-based equality and time
 * formatting. The archive window and the time-shifted start and end come from
 * SubscriptionSettingsCache and are cached per instance. Each getter calls checkForUpdate, which
 * recomputes only when the cache's time-shift value differs from the last one seen or enrich has
 * cleared the flag. Formatted times go through one shared HH:mm formatter whose zone is reset from
 * TimeZoneMonitor on each use.
 */
package com.selnolix.model.epg

import android.os.Parcel
import android.os.Parcelable
import app.asset2.AssetType
import com.selnolix.model.Asset
import app.common.TimeZoneMonitor
import app.ext.getFormattedString
import app.clock.LocaleHolder
import app.res2.StringIds
import app.streamsettings.SubscriptionSettingsCache
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

abstract class EpgBaseAsset : Asset, Parcelable {
    private var stubbed = false

    // True once the cached times below match the offset stored in lastTimeout
    private var enriched = false
    /**
     * Time-shift value seen at the last recompute; when the settings cache reports a different
     * one, checkForUpdate refreshes the caches.
     */
    private var lastTimeout = 0L
    private var timeShiftOffset = 0L
    private var cachedArchiveStart = 0L
    private var cachedArchiveEnd = 0L

    override fun getAssetType(): AssetType = AssetType.EpgAsset

    override val name: String by lazy {
        // Series "News" and episode "Late" give "News. Late"; with no series the name is just the
        // episode name. Lazy, so it is computed once per instance.
        if (seriesName.isNotEmpty()) "$seriesName. $episodeName" else episodeName
    }

    // Falls back to the series plot when the episode has none
    override val description: String by lazy {
        // A null or empty episode plot falls back to the series plot, and a null series plot gives
        // an empty string.
        val plot = episodePlot
        (if (plot.isNullOrEmpty()) seriesPlot else plot) ?: ""
    }

    val info: String by lazy { buildInfo() }

    /**
     * -1 marks not yet set; the adjusted getters then seed them with the raw times.
     */
    private var cachedAdjustedStart = -1L
    private var cachedAdjustedEnd = -1L

    abstract val ratings: List<Parcelable>

    abstract val season: Int

    abstract val seriesName: String

    abstract val seriesPlot: String?

    abstract val startTime: Long

    abstract val thumbnail: String

    // As for the other assets, the subtitle is the thumbnail.
    override val subtitle: String
        get() = thumbnail

    abstract val thumbnailBig: String

    abstract val thumbnailBigFallback: String

    abstract val thumbnailFallback: String

    abstract val year: String

    abstract val isArchiveEnabled: Boolean

    abstract val isTimeShiftEnabled: Boolean

    abstract val categories: List<String>

    abstract val channelId: String

    abstract val channelType: ChannelType

    abstract val endTime: Long

    abstract val episode: Int

    abstract val episodeName: String

    abstract val episodePlot: String?

    abstract val extra: EpgAssetExtra

    abstract val genres: List<String>

    abstract val part: Int

    abstract val pgRating: Int

    open val isStubbed: Boolean
        get() = stubbed

    val rawStartTime: Long
        get() = startTime

    val rawEndTime: Long
        get() = endTime

    /**
     * Raw, unshifted length in milliseconds; a slot from 21:00 to 21:30 gives 1_800_000.
     */
    val duration: Long
        get() = endTime - startTime

    override fun equals(other: Any?): Boolean {
        val asset = other as? EpgBaseAsset
        // Only the id counts, here and in hashCode, so any two EpgBaseAsset objects with the same
        // id compare equal at this level.
        return asset != null && id == asset.id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    open fun hasId(): Boolean {
        return id.length > 0
    }

    /**
     * Clears the flag so the next checkForUpdate recomputes even when the time-shift value has not
     * changed.
     */
    protected fun enrich() {
        enriched = false
    }

    // Refreshes the archive window and the time-shifted times when the offset changes
    private fun checkForUpdate() {
        val timeout = SubscriptionSettingsCache.getInstance().getTimeShiftMillis()
        // Returns early when the caches already match the current time-shift value.
        if (enriched && lastTimeout == timeout) {
            return
        }
        lastTimeout = timeout
        // Archive values are only filled for archive-enabled assets; for others they stay 0.
        if (isArchiveEnabled) {
            cachedArchiveStart = SubscriptionSettingsCache.getInstance().getCatchupLength()
            cachedArchiveEnd = SubscriptionSettingsCache.getInstance().getCatchupDelay()
        }
        if (isTimeShiftEnabled) {
            timeShiftOffset = lastTimeout
            // Start 1_000_000 with offset 60_000 gives an adjusted start of 1_060_000; without
            // time shift the offset stays 0.
            cachedAdjustedStart = startTime + timeShiftOffset
            cachedAdjustedEnd = endTime + timeShiftOffset
        }
        enriched = true
    }

    val archiveStart: Long
        get() {
            // Assets without archive skip the settings cache and return the cached value, which is
            // 0 for them.
            if (isArchiveEnabled) {
                checkForUpdate()
            }
            return cachedArchiveStart
        }

    val archiveEnd: Long
        get() {
            if (isArchiveEnabled) {
                checkForUpdate()
            }
            return cachedArchiveEnd
        }

    fun getAdjustedStart(): Long {
        // Seeding with the raw start first means an asset without time shift returns startTime
        // unchanged.
        if (cachedAdjustedStart < 0) {
            cachedAdjustedStart = startTime
        }
        if (isTimeShiftEnabled) {
            checkForUpdate()
        }
        return cachedAdjustedStart
    }

    fun getAdjustedEnd(): Long {
        if (cachedAdjustedEnd < 0) {
            cachedAdjustedEnd = endTime
        }
        if (isTimeShiftEnabled) {
            checkForUpdate()
        }
        return cachedAdjustedEnd
    }

    /**
     * Returns the offset added to start and end, which is 0 for assets without time shift.
     */
    fun getAdjustedTime(): Long {
        if (isTimeShiftEnabled) {
            checkForUpdate()
        }
        return timeShiftOffset
    }

    fun formatStartTime(): String {
        return dateFormatHolder.format(Date(getAdjustedStart()))
    }

    fun formatEndTime(): String {
        return dateFormatHolder.format(Date(getAdjustedEnd()))
    }

    /**
     * Gives a string such as "21:00 - 21:30", both ends shifted when time shift is enabled.
     */
    fun formatTimeRange(): String {
        return "${formatStartTime()} - ${formatEndTime()}"
    }

    private fun buildInfo(): String {
        return buildList<String> {
            // Season 2, episode 5 and no part give the two formatted labels joined by ":"; with
            // all three at 0 the result is empty.
            if (season > 0) add(getFormattedString(StringIds.season, season))
            if (episode > 0) add(getFormattedString(StringIds.episode, episode))
            if (part > 0) add(getFormattedString(StringIds.part, part))
        }.takeIf { it.isNotEmpty() }?.joinToString(":") ?: ""
    }

    companion object {
        private val locale: Locale by lazy { LocaleHolder.getInstance().getLocale() }

        /**
         * The locale is read once on first use and kept from then on.
         */
        private val timeFormat: SimpleDateFormat by lazy { SimpleDateFormat("HH:mm", locale) }

        // Placeholder asset with empty values
        private val empty: EpgBaseAsset = object : EpgBaseAsset() {
            override val startTime: Long = 0
            override val endTime: Long = 0
            override val isArchiveEnabled: Boolean = false
            override val isTimeShiftEnabled: Boolean = false
            override val season: Int = 0
            override val episode: Int = 0
            override val part: Int = 0
            override val pgRating: Int = 0
            override val isStubbed: Boolean = false
            override fun getId(): String = ""
            override val channelId: String = ""
            override val channelType: ChannelType = ChannelType.Regular
            override val episodeName: String = ""
            override val seriesName: String = ""
            override val episodePlot: String = ""
            override val seriesPlot: String = ""
            override val thumbnail: String = ""
            override val thumbnailFallback: String = ""
            override val thumbnailBig: String = ""
            override val thumbnailBigFallback: String = ""
            override val year: String = ""
            override val ratings: List<Parcelable> = emptyList()
            private val countries: List<String> = emptyList()
            override val categories: List<String> = emptyList()
            override val genres: List<String> = emptyList()
            private val productions: List<String> = emptyList()
            override val extra: EpgAssetExtra = EpgAssetExtra.empty

            override fun describeContents(): Int {
                return 0
            }

            // Writes nothing, so the placeholder adds no data to a parcel.
            override fun writeToParcel(dest: Parcel, flags: Int) {
            }
        }

        fun getEmpty(): EpgBaseAsset {
            return empty
        }

        fun empty(): EpgBaseAsset = empty

        private val dateFormatHolder: SimpleDateFormat
            get() {
                val simpleDateFormat = timeFormat
                // The zone is set on every access so a time-zone change shows in the next
                // formatted time; this one formatter object is shared by all assets.
                simpleDateFormat.setTimeZone(TimeZoneMonitor.getInstance().getCurrentZone())
                return simpleDateFormat
            }
    }
}
