/*
 * Describes one playable stream as an Asset and moves it through Parcels: writeToParcel and the
 * protected Parcel constructor handle fields in the same fixed order, and CREATOR calls that
 * constructor. Identity rests on the id alone, so equals and hashCode agree. The nested quality
 * enum orders levels by declaration, and findNearestQuality walks that order through lower or
 * higher to pick the closest stream a list offers.
 */
package com.selnolix.model.common

import android.os.Parcel
import android.os.Parcelable
import app.asset2.AssetType
import app.ext.writeEnum
import app.ext.getString
import app.res2.StringIds
import com.selnolix.model.Asset

open class Stream : Asset {

    private val streamId: String
    private val streamName: String
    private val thumbnail: String
    val thumbnailFallback: String
    private val video: Boolean

    val format: StreamFormat
    val quality: StreamQuality
    val extra: StreamExtra
        get() = field

    override fun getAssetType(): AssetType
        = AssetType.Stream


    constructor(
        id: String = "",
        name: String = "",
        thumbnail: String = "",
        thumbnailFallback: String = "",
        isVideo: Boolean = true,
        format: StreamFormat = StreamFormat.Unknown,
        quality: StreamQuality = StreamQuality.Unknown,
        extra: StreamExtra = StreamExtra()
    ) {

        this.streamId = id
        this.streamName = name
        this.thumbnail = thumbnail
        this.thumbnailFallback = thumbnailFallback
        this.video = isVideo
        this.extra = extra
        this.format = format
        this.quality = quality
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them; null strings become empty
     * strings here rather than failing.
     */
    protected constructor(parcel: Parcel) {
        this.streamId = parcel.readString() ?: ""
        this.streamName = parcel.readString() ?: ""
        this.thumbnail = parcel.readString() ?: ""
        this.thumbnailFallback = parcel.readString() ?: ""
        this.video = parcel.readInt() != 0
        // Enums are parcelled by name; unknown names fall back to Unknown
        val formatName = parcel.readString()
        this.format = StreamFormat.values().firstOrNull { it.name == formatName } ?: StreamFormat.Unknown
        val qualityName = parcel.readString()
        this.quality = StreamQuality.values().firstOrNull { it.name == qualityName } ?: StreamQuality.Unknown
        this.extra = parcel.readParcelable<StreamExtra>(StreamExtra::class.java.classLoader) ?: StreamExtra.empty
    }

    /**
     * Computed on first access and cached; extra is a val, so the cached value cannot go stale.
     */
    val isDefaultExtra: Boolean by lazy {
        extra.isDefaultType
    }

    fun hasId(): Boolean {
        return streamId.isNotEmpty()
    }

    /** What opening the stream needs besides its address; the middleware's streams name no headers. */
    val details: Details get() = Details.none

    /**
     * Wraps headers to send when opening a stream; none is one shared instance with no headers.
     */
    class Details(val headers: Map<String, String>) {
        companion object {
            val none = Details(emptyMap())
        }
    }

    fun isVideo(): Boolean {
        return video
    }

    final override val subtitle: String
        get() {
            return thumbnail
        }

    override val description: String
        get() {
            return ""
        }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Streams with the same id are equal whatever their other fields; hashCode hashes the same id,
     * keeping the two consistent.
     */
    override fun equals(other: Any?): Boolean {
        return other is Stream && other.id == id
    }

    final override fun getId(): String
        {
            return streamId
        }

    final override val name: String
        get() {
            return streamName
        }

    override fun hashCode(): Int {
        return streamId.hashCode()
    }

    override fun toString(): String {
        return "Stream(" +
                "id='$streamId', " +
                "name='$streamName', " +
                "quality='$quality', " +
                "format='$format')"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(streamId)
        dest.writeString(streamName)
        dest.writeString(thumbnail)
        dest.writeString(thumbnailFallback)
        // Stored as 1 or 0; the reader treats any non-zero value as true.
        dest.writeInt(if (video) 1 else 0)
        dest.writeEnum(format)
        dest.writeEnum(quality)
        dest.writeParcelable(extra, flags)
    }

    // PRAGMA MARK - StreamFormat
    enum class StreamFormat(val title: String) {
        /**
         * Each title is fetched through getString once, when the enum class is first initialized,
         * not on each read.
         */
        Unknown(getString(StringIds.formatUnknown)),
        Hls(getString(StringIds.formatHls)),
        Dash(getString(StringIds.formatDash)),
        Mp4(getString(StringIds.formatMp4)),

        ;
    }

    // PRAGMA MARK - StreamQuality
    enum class StreamQuality(val title: String) {
        Unknown(getString(StringIds.qualityUnknown)),
        Tv(getString(StringIds.qualityTv)),
        Low(getString(StringIds.qualityLow)),
        Dvd(getString(StringIds.qualityDvd)),
        Hd(getString(StringIds.qualityHd)),
        FullHd(getString(StringIds.qualityFullHd)),
        Dynamic(getString(StringIds.qualityDynamic)),

        ;

        /**
         * The level declared just before this one, or null when that is Unknown or there is none;
         * for example Tv.lower is null and Dvd.lower is Low.
         */
        val lower: StreamQuality? by lazy {
            values.getOrNull(ordinal - 1).takeUnless {
                it == Unknown
            }
        }

        /**
         * The level declared just after this one, or null past the end; FullHd.higher is Dynamic
         * and Dynamic.higher is null.
         */
        val higher: StreamQuality? by lazy {
            values.getOrNull(ordinal + 1).takeUnless {
                it == Unknown
            }
        }

        companion object {

            private val values = StreamQuality.values()
        }
    }

    // PRAGMA MARK - Companion
    companion object {

        val empty: Stream = Stream()

        @JvmField
        val CREATOR: Parcelable.Creator<Stream> = object : Parcelable.Creator<Stream> {

            override fun createFromParcel(source: Parcel): Stream {
                return Stream(source)
            }

            override fun newArray(size: Int): Array<Stream?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Returns the first stream whose name matches exactly, or null.
         */
        fun findByName(name: String, streams: List<Stream>): Stream? {
            return streams.firstOrNull {
                it.name == name
            }
        }

        /**
         * Tries the requested level, then steps one level at a time down or up until a stream
         * matches: from Hd with streams at Dvd and Low it returns the Dvd one going down, while
         * going up it checks FullHd and Dynamic, then returns null. A null or Unknown quality
         * returns null at once, and streams with Unknown quality are never picked.
         */
        fun findNearestQuality(
            quality: StreamQuality?,
            streams: List<Stream>,
            byHigher: Boolean = false
        ): Stream? {
            if (streams.isEmpty()) return null

            var current = quality.takeUnless {
                it == StreamQuality.Unknown
            }

            while (current != null) {

                streams.firstOrNull {
                    it.quality == current
                }?.let {
                    return it
                }
                current = when (byHigher) {
                    true -> current.higher
                    else -> current.lower
                }
            }
            return null
        }
    }


}
