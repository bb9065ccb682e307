/*
 * Carries what a player needs to start one stream (URL, resume and start position, volume, repeat
 * and seek mode, markers, ad mode and analytics details) and moves it across Android Parcels.
 * PlaybackData.writeToParcel writes its fields in a fixed order, and PlaybackDataCreator reads
 * them back in that same order. analyticData and imaAdData go through writeParcelable, so the
 * reader picks the right subclass CREATOR from the recorded class name. Inside Vod and Epg, asset
 * data and metadata are written inline with no class header, so each creator calls the nested
 * CREATOR directly. Any field added or reordered must change writer and reader together.
 */
package com.selnolix.model.playback

import android.os.Parcel
import android.os.Parcelable

/**
 * With all defaults there is no URL, analytics and ad data are Null, volume is 1 and seeking is
 * PreviousSync. equals, hashCode and copy cover only these constructor properties. markers,
 * volume, startPosition and isVideo stay mutable, so changing one alters the hash of an instance
 * already stored in a hash set.
 */
data class PlaybackData(
    val url: String = "",
    val resumeTimeout: Long = -1L,
    val extra: String = "",
    val analyticData: AnalyticData = AnalyticData.Null,
    var markers: List<PlaybackMarker> = emptyList(),
    var volume: Float = 1F,
    val isRepeated: Boolean = false,
    var startPosition: Long? = null,
    var isVideo: Boolean = true,
    val seekParameters: SeekMode = SeekMode.PreviousSync,
    val imaAdData: ImaAdData = ImaAdData.Null
) : Parcelable {

    /**
     * False for the default empty URL; only emptiness is checked, not the URL's form.
     */
    val hasUrl: Boolean
        get() = url.isNotEmpty()

    /** HTTP headers the stream's requests carry; the stream's own details give them (none here). */
    var headers: Map<String, String> = emptyMap()

    /**
     * Analytics details are one of Vod, Epg or the Null object. Each has its own CREATOR, and the
     * enclosing parcel records which class was written.
     */
    sealed class AnalyticData : Parcelable {
        // Compares against the Null object; Vod and Epg are plain classes with identity equality,
        // so any instance of them counts as not null.
        val isNotNull: Boolean
            get() = this != Null

        // These empty defaults are what Null reports; Vod and Epg override every one from their
        // constructor arguments.
        open val sourceCdn = ""
        open val accountCode = ""
        open val userName = ""
        open val sessionId = ""
        open val entryPoint = ""
        open val contentType = ""
        open val isAppendPrivateData2UserAgent = false
        // Null keeps this field-less default, while Vod and Epg narrow the type to their own asset
        // class.
        open val assetData: AssetAnalyticData = AssetAnalyticData.defaultInstance

        // Only contentId is open here, so subclasses declare their title fields as their own
        // properties.
        abstract class AssetAnalyticData : Parcelable {
            open val contentId = ""
            private val contentTitle = ""
            private val contentEpisodeTitle = ""

            companion object {
                /**
                 * Its writeToParcel writes nothing and it has no creator; Null never parcels it,
                 * since Null writes only its own marker int.
                 */
                val defaultInstance: AssetAnalyticData = object : AssetAnalyticData() {
                    override fun describeContents(): Int = 0

                    override fun writeToParcel(dest: Parcel, flags: Int) {
                    }

                }
            }
        }

        class Vod(
            override val sourceCdn: String,
            override val accountCode: String,
            override val userName: String,
            override val sessionId: String,
            override val entryPoint: String,
            override val contentType: String,
            override val isAppendPrivateData2UserAgent: Boolean,
            override val assetData: VodAssetAnalyticData,
        ) : AnalyticData() {
            override fun describeContents(): Int = 0

            /**
             * Writes six strings, then the flag as 1 or 0, then the asset data inline. VodCreator
             * reads in exactly this order, so the two must change together.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                with(parcel) {
                    writeString(sourceCdn)
                    writeString(accountCode)
                    writeString(userName)
                    writeString(sessionId)
                    writeString(entryPoint)
                    writeString(contentType)
                    writeInt(if (isAppendPrivateData2UserAgent) 1 else 0)
                    // Written inline rather than with writeParcelable, because VodCreator always
                    // builds a VodAssetAnalyticData and needs no type tag.
                    assetData.writeToParcel(this, flags)
                }
            }
            
            /**
             * Inside Vod, Metadata resolves to Vod.Metadata, the two-int version, not Epg's.
             */
            data class VodAssetAnalyticData(
                override val contentId: String = "",
                val contentTitle: String = "",
                val contentEpisodeTitle: String = "",
                val metadata: Metadata = Metadata.defaultInstance
            ) : AssetAnalyticData() {

                override fun describeContents(): Int = 0

                /**
                 * Writes three strings, then the two metadata ints; the creator below reads the
                 * same layout.
                 */
                override fun writeToParcel(parcel: Parcel, flags: Int) {
                    with(parcel) {
                        writeString(contentId)
                        writeString(contentTitle)
                        writeString(contentEpisodeTitle)

                        metadata.writeToParcel(this, flags)
                    }
                }

                class VodAssetAnalyticDataCreator : Parcelable.Creator<VodAssetAnalyticData> {
                    override fun createFromParcel(parcel: Parcel): VodAssetAnalyticData =
                        with(parcel) {
                            // Each "as String" cast throws if the parcel holds a null string. The
                            // writer only stores non-null properties, so a stream it produced
                            // passes.
                            VodAssetAnalyticData(
                                readString() as String,
                                readString() as String,
                                readString() as String,
                                Metadata.CREATOR.createFromParcel(this)
                            )
                        }

                    override fun newArray(size: Int): Array<out VodAssetAnalyticData?> =
                        arrayOfNulls(size)
                }

                companion object {
                    @JvmField
                    val CREATOR: Parcelable.Creator<VodAssetAnalyticData> = VodAssetAnalyticDataCreator()

                    val defaultInstance = VodAssetAnalyticData()
                }
            }

            /**
             * Episode and season both default to 0.
             */
            data class Metadata(
                val episode: Int = 0,
                val season: Int = 0,
            ) : Parcelable {

                override fun describeContents(): Int = 0

                /**
                 * Writes episode first, then season. If the order here and in VodMetadataCreator
                 * disagreed, episode 3 of season 1 would read back as episode 1 of season 3, with
                 * no error.
                 */
                override fun writeToParcel(parcel: Parcel, flags: Int) {
                    with(parcel) {
                        writeInt(episode)
                        writeInt(season)
                    }
                }

                class VodMetadataCreator : Parcelable.Creator<Metadata> {
                    override fun createFromParcel(parcel: Parcel): Metadata =
                        with(parcel) {
                            Metadata(
                                readInt(),
                                readInt()
                            )
                        }

                    override fun newArray(size: Int): Array<out Metadata?> = arrayOfNulls(size)
                }

                companion object {
                    @JvmField
                    val CREATOR: Parcelable.Creator<Metadata> = VodMetadataCreator()

                    val defaultInstance = Metadata()
                }
            }

            class VodCreator : Parcelable.Creator<Vod> {
                override fun createFromParcel(parcel: Parcel): Vod =
                    with(parcel) {
                        // A flag written as true is stored as 1, and readInt() != 0 turns it back
                        // into true; any non-zero int also reads as true.
                        Vod(
                            readString() as String,
                            readString() as String,
                            readString() as String,
                            readString() as String,
                            readString() as String,
                            readString() as String,
                            (readInt() != 0),
                            VodAssetAnalyticData.CREATOR.createFromParcel(this)
                        )
                    }

                override fun newArray(size: Int): Array<out Vod?> = arrayOfNulls(size)
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Vod> = VodCreator()
            }
        }

        // Same parcel layout as Vod, plus isLive, which sits between the user-agent flag and the
        // asset data.
        class Epg(
            override val sourceCdn: String,
            override val accountCode: String,
            override val userName: String,
            override val sessionId: String,
            override val entryPoint: String,
            override val contentType: String,
            override val isAppendPrivateData2UserAgent: Boolean,
            val isLive: Boolean,
            override val assetData: EpgAssetAnalyticData
        ) : AnalyticData() {
            /**
             * Titles and metadata are var and can be filled in after construction. Because this is
             * a data class, such changes alter its equals and hash.
             */
            data class EpgAssetAnalyticData(
                override val contentId: String = "",
                var contentTitle: String = "",
                var contentEpisodeTitle: String = "",
                val contentChannelName: String = "",
                var metadata: Metadata = Metadata.defaultInstance
            ) : AssetAnalyticData() {

                override fun describeContents(): Int = 0

                /**
                 * Writes four strings, then the five Epg metadata fields;
                 * EpgAssetAnalyticDataCreator reads the same sequence.
                 */
                override fun writeToParcel(parcel: Parcel, flags: Int) {
                    with(parcel) {
                        writeString(contentId)
                        writeString(contentTitle)
                        writeString(contentEpisodeTitle)
                        writeString(contentChannelName)

                        metadata.writeToParcel(this, flags)
                    }
                }

                class EpgAssetAnalyticDataCreator : Parcelable.Creator<EpgAssetAnalyticData> {
                    override fun createFromParcel(parcel: Parcel): EpgAssetAnalyticData =
                        with(parcel) {
                            EpgAssetAnalyticData(
                                readString() as String,
                                readString() as String,
                                readString() as String,
                                readString() as String,
                                Metadata.CREATOR.createFromParcel(this)
                            )
                        }

                    override fun newArray(size: Int): Array<out EpgAssetAnalyticData?> =
                        arrayOfNulls(size)
                }

                companion object {
                    @JvmField
                    val CREATOR: Parcelable.Creator<EpgAssetAnalyticData> = EpgAssetAnalyticDataCreator()

                    val defaultInstance = EpgAssetAnalyticData()
                }
            }

            /**
             * Separate from Vod.Metadata: it adds start and end times as longs defaulting to -1,
             * plus part.
             */
            data class Metadata(
                val startTime: Long = -1,
                val endTime: Long = -1,
                val episode: Int = 0,
                val season: Int = 0,
                val part: Int = 0
            ) : Parcelable {

                override fun describeContents(): Int = 0

                /**
                 * Writes two longs, then three ints. EpgMetadataCreator must also read the longs
                 * before the ints, or every field comes back wrong.
                 */
                override fun writeToParcel(parcel: Parcel, flags: Int) {
                    with(parcel) {
                        writeLong(startTime)
                        writeLong(endTime)
                        writeInt(episode)
                        writeInt(season)
                        writeInt(part)
                    }
                }

                class EpgMetadataCreator : Parcelable.Creator<Metadata> {
                    override fun createFromParcel(parcel: Parcel): Metadata =
                        with(parcel) {
                            Metadata(
                                readLong(),
                                readLong(),
                                readInt(),
                                readInt(),
                                readInt()
                            )
                        }

                    override fun newArray(size: Int): Array<out Metadata?> = arrayOfNulls(size)
                }

                companion object {
                    @JvmField
                    val CREATOR: Parcelable.Creator<Metadata> = EpgMetadataCreator()

                    val defaultInstance = Metadata()
                }
            }

            override fun describeContents(): Int = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                with(parcel) {
                    writeString(sourceCdn)
                    writeString(accountCode)
                    writeString(userName)
                    writeString(sessionId)
                    writeString(entryPoint)
                    writeString(contentType)
                    writeInt(if (isAppendPrivateData2UserAgent) 1 else 0)
                    // isLive follows the user-agent flag. Example: flags true and false are
                    // written as 1 then 0, and EpgCreator's two readInt() calls read them back in
                    // that order.
                    writeInt(if (isLive) 1 else 0)
                    assetData.writeToParcel(this, flags)
                }
            }

            class EpgCreator : Parcelable.Creator<Epg> {
                override fun createFromParcel(parcel: Parcel): Epg =
                    with(parcel) {
                        Epg(
                            readString() as String,
                            readString() as String,
                            readString() as String,
                            readString() as String,
                            readString() as String,
                            readString() as String,
                            (readInt() != 0),
                            (readInt() != 0),
                            EpgAssetAnalyticData.CREATOR.createFromParcel(this)
                        )
                    }

                override fun newArray(size: Int): Array<out Epg?> = arrayOfNulls(size)
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Epg> = EpgCreator()
            }
        }

        // A single shared instance whose fields keep the empty base defaults.
        object Null : AnalyticData() {
            override fun describeContents(): Int = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                // Writes one int so the payload is not empty. The creator consumes it, which keeps
                // the stream aligned for PlaybackData's next field.
                parcel.writeInt(1)
            }

            class NullAnalyticDataCreator : Parcelable.Creator<Null> {
                override fun createFromParcel(parcel: Parcel): Null {
                    parcel.readInt()
                    // Returns the singleton, so isNotNull stays false after unparcelling.
                    return Null
                }

                override fun newArray(size: Int): Array<out Null?> = arrayOfNulls(size)
            }

            @JvmField
            val CREATOR: Parcelable.Creator<Null> = NullAnalyticDataCreator()
        }
    }

    /**
     * Mirrors writeToParcel field by field. A mismatch in order or count shifts every later read.
     */
    class PlaybackDataCreator : Parcelable.Creator<PlaybackData> {
        override fun createFromParcel(parcel: Parcel): PlaybackData = with(parcel) {
            val url = readString()!!
            val resumeTimeout = readLong()
            val extra = readString()!!
            // The class loader lets readParcelable load the recorded AnalyticData subclass; !!
            // throws if the parcel held a null parcelable.
            val analyticData = readParcelable<AnalyticData>(PlaybackData::class.java.classLoader)!!
            val markersSize = readInt()
            // The list is count-prefixed: markersSize comes first, then each marker inline.
            // this@with is the Parcel, because plain this inside apply is the list. A negative
            // count makes the ArrayList constructor throw.
            val markers = ArrayList<PlaybackMarker>(markersSize).apply {
                repeat(markersSize) { add(PlaybackMarker.CREATOR.createFromParcel(this@with)) }
            }
            val volume = readFloat()
            val isRepeated = readInt() != 0
            // A presence flag of 0 means null, with no long following; otherwise the long comes
            // next. Example: startPosition 5000 is stored as 1, then 5000.
            val startPosition = if (readInt() == 0) null else readLong()
            val isVideo = readInt() != 0
            // The enum is stored by name. valueOf throws IllegalArgumentException for a name no
            // constant has, such as one written before a constant was renamed.
            val seekParameters = SeekMode.valueOf(readString()!!)
            val imaAdData = readParcelable<ImaAdData>(PlaybackData::class.java.classLoader)!!

            PlaybackData(
                url,
                resumeTimeout,
                extra,
                analyticData,
                markers,
                volume,
                isRepeated,
                startPosition,
                isVideo,
                seekParameters,
                imaAdData
            )
        }

        override fun newArray(size: Int): Array<PlaybackData?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    /**
     * The field order here is the contract with PlaybackDataCreator and must stay identical to its
     * reads.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(url)
            writeLong(resumeTimeout)
            writeString(extra)
            // writeParcelable records the class name before the data, which is how the reader
            // tells Vod, Epg and Null apart.
            writeParcelable(analyticData, flags)
            writeInt(markers.size)
            markers.forEach { it.writeToParcel(this, flags) }
            writeFloat(volume)
            writeInt(if (isRepeated) 1 else 0)
            if (startPosition == null) writeInt(0)
            else {
                writeInt(1)
                // A mutable property cannot be smart-cast in Kotlin, so !! is used; the null check
                // just above guarantees a value.
                writeLong(startPosition!!)
            }
            writeInt(if (isVideo) 1 else 0)
            // Stored by name rather than ordinal, so reordering constants keeps streams readable,
            // but renaming one breaks valueOf.
            writeString(seekParameters.name)
            writeParcelable(imaAdData, flags)
        }
    }

    enum class SeekMode {
        Default, PreviousSync, NextSync
    }

    /**
     * The ad mode is Null or Timeline, both stateless objects; the class name in the enclosing
     * parcel tells them apart.
     */
    sealed class ImaAdData : Parcelable {

        object Null : ImaAdData() {
            override fun describeContents(): Int = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(1)
            }

            class NullImaAdDataCreator : Parcelable.Creator<ImaAdData.Null> {
                override fun createFromParcel(parcel: Parcel): ImaAdData.Null {
                    parcel.readInt()
                    return ImaAdData.Null
                }

                override fun newArray(size: Int): Array<out ImaAdData.Null?> = arrayOfNulls(size)
            }

            @JvmField
            val CREATOR: Parcelable.Creator<ImaAdData.Null> = NullImaAdDataCreator()

        }

        object Timeline : ImaAdData() {
            override fun describeContents(): Int = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                // Uses the same one-int placeholder as Null; the creator reads it and returns the
                // singleton.
                parcel.writeInt(1)
            }

            class TimelineImaAdDataCreator : Parcelable.Creator<ImaAdData.Timeline> {
                override fun createFromParcel(parcel: Parcel): ImaAdData.Timeline {
                    parcel.readInt()
                    return ImaAdData.Timeline
                }

                override fun newArray(size: Int): Array<out ImaAdData.Timeline?> = arrayOfNulls(size)
            }

            @JvmField
            val CREATOR: Parcelable.Creator<ImaAdData.Timeline> = TimelineImaAdDataCreator()

        }

    }

    companion object {
        /**
         * No Kotlin code here references it; Android finds it by reflection when reading a
         * PlaybackData.
         */
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<PlaybackData> = PlaybackDataCreator()

        private val defaultInstance = PlaybackData()
    }
}
