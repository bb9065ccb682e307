/*
 * Defines the Parcelable navigation arguments for starting playback: a single shared placeholder,
 * a plain URI, VOD assets and trailers, and EPG channel playback in Live, Archive and Teleteka
 * forms. Each concrete class writes its fields to a Parcel in a fixed order, and its nested
 * Creator reads them back in exactly that order. Any change to one side must be mirrored on the
 * other, or later fields are read from the wrong bytes. Enums travel as their constant names and
 * are rebuilt with valueOf, lists as a count followed by their elements, and booleans as an int
 * where 0 means false.
 */
package com.torrovo.navigation.playback

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import app.asset2.AssetType
import app.epg12.EpgListKind
import com.selnolix.model.epg.ChannelType
import com.selnolix.model.playback.PlaybackEntryPoint
import com.selnolix.model.vod.service.CmsVodServiceTag
import com.torrovo.navigation.NavArgs
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicLong

abstract class PlaybackNavArgs : NavArgs {
    /**
     * Asset, Archive and Teleteka override this with a constructor value; every other subclass
     * reports -1.
     */
    open val startPosition: Long = -1L
    /**
     * Being private, this is a separate field from the public entryPoint properties that
     * subclasses declare; those do not override it.
     */
    private val entryPoint: PlaybackEntryPoint = PlaybackEntryPoint.Null

    /**
     * Creating it from a parcel always returns this same object, so identity comparisons still
     * hold after the arguments are parceled.
     */
    object Dummy : PlaybackNavArgs() {
        @JvmField
        val CREATOR: Parcelable.Creator<PlaybackNavArgs.Dummy> = DummyCreator()

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The object carries no state; this int is written only so the creator has something
            // to consume, and its value is never checked.
            parcel.writeInt(1)
        }

        class DummyCreator : Parcelable.Creator<PlaybackNavArgs.Dummy> {

            override fun createFromParcel(parcel: Parcel): PlaybackNavArgs.Dummy {
                // The value is discarded, but it must still be read to keep the parcel position in
                // step with what writeToParcel wrote.
                parcel.readInt()
                return PlaybackNavArgs.Dummy
            }

            override fun newArray(size: Int): Array<PlaybackNavArgs.Dummy?> = arrayOfNulls(size)
        }
    }

    class Online(val uri: Uri, val disableControls: Boolean) : PlaybackNavArgs() {
        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The URI is written with its class name, so the creator needs a class loader that can
            // resolve it; the flag follows it.
            parcel.writeParcelable(uri, flags)
            parcel.writeInt(if (disableControls) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<PlaybackNavArgs.Online> = OnlineCreator()
        }

        class OnlineCreator : Parcelable.Creator<PlaybackNavArgs.Online> {

            override fun createFromParcel(parcel: Parcel): PlaybackNavArgs.Online {
                return PlaybackNavArgs.Online(
                    uri = parcel.readParcelable(PlaybackNavArgs.Online::class.java.classLoader)!!,
                    disableControls = parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<PlaybackNavArgs.Online?> {
                return arrayOfNulls(size)
            }

        }
    }

    sealed class Vod : PlaybackNavArgs() {
        /**
         * These private defaults are distinct from the same-named constructor properties in Asset
         * and the trailers, which hide them rather than override them.
         */
        private val vodId: String = ""
        private val streamId: String = ""
        private val pinCode: String = ""

        class Asset(
            val vodId: String,
            val streamId: String,
            val pinCode: String,
            override val startPosition: Long,
            val entryPoint: PlaybackEntryPoint,
            val assetType: AssetType,
            val serviceTag: CmsVodServiceTag,
            val availableStreams: List<Parcelable>
        ) : Vod() {

            override fun describeContents() = 0

            /**
             * Order on the wire: three strings, the start position, entryPoint, the asset type
             * name, the inline service tag, then the stream count and the streams.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(vodId)
                parcel.writeString(streamId)
                parcel.writeString(pinCode)
                parcel.writeLong(startPosition)
                parcel.writeParcelable(entryPoint, flags)
                // Only the enum name is stored, so renaming or removing an AssetType constant
                // makes valueOf throw an IllegalArgumentException when an older parcel is read.
                parcel.writeString(assetType.name)
                // Written without a class-name header, unlike writeParcelable, so the reader must
                // know the type in advance and call CmsVodServiceTag's CREATOR directly.
                serviceTag.writeToParcel(parcel, flags)
                // Count first, so the reader knows how many entries to pull; an empty list writes
                // just 0 and reads back as an empty list.
                parcel.writeInt(availableStreams.size)
                // writeParcelable records each element's class, so a list that mixes Parcelable
                // types still reads back with the right types; for two streams the layout is 2
                // followed by two tagged entries.
                availableStreams.forEach { parcel.writeParcelable(it, flags) }
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<PlaybackNavArgs.Vod.Asset> = AssetCreator()
            }

            class AssetCreator : Parcelable.Creator<PlaybackNavArgs.Vod.Asset> {

                override fun createFromParcel(parcel: Parcel): PlaybackNavArgs.Vod.Asset {
                    return PlaybackNavArgs.Vod.Asset(
                        vodId = parcel.readString()!!,
                        streamId = parcel.readString()!!,
                        pinCode = parcel.readString()!!,
                        startPosition = parcel.readLong(),
                        entryPoint = parcel.readParcelable(PlaybackNavArgs.Vod.Asset::class.java.classLoader)!!,
                        assetType = AssetType.valueOf(parcel.readString()!!),
                        // the service tag is written inline by its own writeToParcel, so it is read back through its CREATOR
                        serviceTag = CmsVodServiceTag.CREATOR.createFromParcel(parcel),
                        availableStreams = parcel.readInt().let { size ->
                            ArrayList<Parcelable>(size).apply {
                                repeat(size) {
                                    // Each element's class must be loadable by the class loader of
                                    // Asset, and a null entry would fail on the !!.
                                    add(parcel.readParcelable(PlaybackNavArgs.Vod.Asset::class.java.classLoader)!!)
                                }
                            }
                        }
                    )
                }

                override fun newArray(size: Int): Array<PlaybackNavArgs.Vod.Asset?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * Both variants write three strings and no type marker, so which one a payload becomes
         * depends only on the creator that reads it.
         */
        sealed class Trailer() : Vod() {
            /**
             * Same wire layout as Ordinary, but the first string is a sessionId instead of a
             * vodId.
             */
            class View(
                val sessionId: String,
                val streamId: String,
                val pinCode: String
            ) : Trailer() {
                override fun describeContents() = 0

                override fun writeToParcel(parcel: Parcel, flags: Int) {
                    parcel.writeString(sessionId)
                    parcel.writeString(streamId)
                    parcel.writeString(pinCode)
                }

                companion object {
                    @JvmField
                    val CREATOR: Parcelable.Creator<PlaybackNavArgs.Vod.Trailer.View> = ViewCreator()

                    /**
                     * One counter shared by the whole process, starting at 0 and never persisted,
                     * so the ids it hands out are unique only within one process run.
                     */
                    private val idCounter = AtomicLong()

                    /**
                     * incrementAndGet is atomic, so concurrent callers each get a distinct value;
                     * the first three calls return "1", "2" and "3".
                     */
                    fun nextId() = idCounter.incrementAndGet().toString()
                }

                class ViewCreator : Parcelable.Creator<PlaybackNavArgs.Vod.Trailer.View> {

                    override fun createFromParcel(parcel: Parcel): PlaybackNavArgs.Vod.Trailer.View {
                        return PlaybackNavArgs.Vod.Trailer.View(
                            sessionId = parcel.readString()!!,
                            streamId = parcel.readString()!!,
                            pinCode = parcel.readString()!!
                        )
                    }

                    override fun newArray(size: Int): Array<PlaybackNavArgs.Vod.Trailer.View?> {
                        return arrayOfNulls(size)
                    }

                }
            }

            /**
             * Identical in layout to View; swapping the two creators would still decode the three
             * strings, only with the first one given a different meaning.
             */
            class Ordinary(
                val vodId: String,
                val streamId: String,
                val pinCode: String
            ) : Trailer() {
                override fun describeContents() = 0

                override fun writeToParcel(parcel: Parcel, flags: Int) {
                    parcel.writeString(vodId)
                    parcel.writeString(streamId)
                    parcel.writeString(pinCode)
                }

                companion object {
                    @JvmField
                    val CREATOR: Parcelable.Creator<PlaybackNavArgs.Vod.Trailer.Ordinary> = OrdinaryCreator()
                }

                class OrdinaryCreator : Parcelable.Creator<PlaybackNavArgs.Vod.Trailer.Ordinary> {

                    override fun createFromParcel(parcel: Parcel): PlaybackNavArgs.Vod.Trailer.Ordinary {
                        return PlaybackNavArgs.Vod.Trailer.Ordinary(
                            vodId = parcel.readString()!!,
                            streamId = parcel.readString()!!,
                            pinCode = parcel.readString()!!
                        )
                    }

                    override fun newArray(size: Int): Array<PlaybackNavArgs.Vod.Trailer.Ordinary?> {
                        return arrayOfNulls(size)
                    }

                }
            }
        }


    }

    abstract class Epg : PlaybackNavArgs() {

        private val epgTitle: String = ""
        private val adsCounter: Int = -1
        private val adsDelay: Long = -1
        /**
         * As in Vod, these private defaults are hidden by the same-named constructor properties of
         * the subclasses.
         */
        private val contentType: EpgListKind = EpgListKind.Ordinary

        /**
         * Every parameter except channelId and contentType has a default, so callers can build a
         * minimal instance from those two values alone.
         */
        class Live(
            val entryPoint: PlaybackEntryPoint = PlaybackEntryPoint.Null,
            val channelId: String,
            val errorId: String = "",
            val adsCounter: Int = -1,
            val adsDelay: Long = -1,
            val showEpg: Boolean = false,
            val contentType: EpgListKind,
            val excludedTypes: List<ChannelType> = emptyList()
        ) : Epg() {
            override fun describeContents() = 0

            /**
             * Order on the wire: entryPoint, channelId, errorId, the ads counter and delay,
             * showEpg, the contentType name, then the excluded types as a count followed by their
             * names.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeParcelable(entryPoint, flags)
                parcel.writeString(channelId)
                parcel.writeString(errorId)
                parcel.writeInt(adsCounter)
                parcel.writeLong(adsDelay)
                parcel.writeInt(if (showEpg) 1 else 0)
                parcel.writeString(contentType.name)
                parcel.writeInt(excludedTypes.size)
                // Each ChannelType is stored by name, so the reader depends on those constant
                // names staying stable.
                excludedTypes.forEach { type -> parcel.writeString(type.name) }
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<PlaybackNavArgs.Epg.Live> = LiveCreator()
            }

            class LiveCreator : Parcelable.Creator<PlaybackNavArgs.Epg.Live> {

                override fun createFromParcel(parcel: Parcel): PlaybackNavArgs.Epg.Live {
                    // List(size) runs its initializer for indices 0 up to size-1 in order, so the
                    // names are read back in the order they were written; a stored count of 2
                    // reads exactly two names.
                    return PlaybackNavArgs.Epg.Live(
                        entryPoint = parcel.readParcelable(PlaybackNavArgs.Epg.Live::class.java.classLoader)!!,
                        channelId = parcel.readString()!!,
                        errorId = parcel.readString()!!,
                        adsCounter = parcel.readInt(),
                        adsDelay = parcel.readLong(),
                        showEpg = parcel.readInt() != 0,
                        contentType = EpgListKind.valueOf(parcel.readString()!!),
                        excludedTypes = List(parcel.readInt()) { ChannelType.valueOf(parcel.readString()!!) }
                    )
                }

                override fun newArray(size: Int): Array<PlaybackNavArgs.Epg.Live?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * Carries the same fields as Live except that epgId replaces channelId, startPosition is
         * added, and there is no errorId or excluded-type list.
         */
        class Archive(
            val entryPoint: PlaybackEntryPoint = PlaybackEntryPoint.Null,
            val epgId: String,
            override val startPosition: Long = -1,
            val adsCounter: Int = -1,
            val adsDelay: Long = -1,
            val showEpg: Boolean = false,
            val contentType: EpgListKind
        ) : Epg() {
            override fun describeContents() = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeParcelable(entryPoint, flags)
                parcel.writeString(epgId)
                // The position is written immediately after epgId, and its default of -1
                // round-trips unchanged.
                parcel.writeLong(startPosition)
                parcel.writeInt(adsCounter)
                parcel.writeLong(adsDelay)
                parcel.writeInt(if (showEpg) 1 else 0)
                parcel.writeString(contentType.name)
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<PlaybackNavArgs.Epg.Archive> = ArchiveCreator()
            }

            class ArchiveCreator : Parcelable.Creator<PlaybackNavArgs.Epg.Archive> {

                override fun createFromParcel(parcel: Parcel): PlaybackNavArgs.Epg.Archive {
                    return PlaybackNavArgs.Epg.Archive(
                        entryPoint = parcel.readParcelable(PlaybackNavArgs.Epg.Archive::class.java.classLoader)!!,
                        epgId = parcel.readString()!!,
                        startPosition = parcel.readLong(),
                        adsCounter = parcel.readInt(),
                        adsDelay = parcel.readLong(),
                        showEpg = parcel.readInt() != 0,
                        contentType = EpgListKind.valueOf(parcel.readString()!!)
                    )
                }

                override fun newArray(size: Int): Array<PlaybackNavArgs.Epg.Archive?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * Same layout as Archive, with one extra completed flag.
         */
        class Teleteka(
            val entryPoint: PlaybackEntryPoint = PlaybackEntryPoint.Null,
            val epgId: String,
            override val startPosition: Long = -1,
            val adsCounter: Int = -1,
            val adsDelay: Long = -1,
            val showEpg: Boolean = false,
            val completed: Boolean = false,
            val contentType: EpgListKind
        ) : Epg() {
            override fun describeContents() = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeParcelable(entryPoint, flags)
                parcel.writeString(epgId)
                parcel.writeLong(startPosition)
                parcel.writeInt(adsCounter)
                parcel.writeLong(adsDelay)
                parcel.writeInt(if (showEpg) 1 else 0)
                // completed sits between showEpg and the contentType name; the creator must read
                // it in that same slot.
                parcel.writeInt(if (completed) 1 else 0)
                parcel.writeString(contentType.name)
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<PlaybackNavArgs.Epg.Teleteka> = TeletekaCreator()
            }

            class TeletekaCreator : Parcelable.Creator<PlaybackNavArgs.Epg.Teleteka> {

                /**
                 * Reads two consecutive ints as booleans, showEpg and then completed, so swapping
                 * either their writes or their reads would silently exchange the two values.
                 */
                override fun createFromParcel(parcel: Parcel): PlaybackNavArgs.Epg.Teleteka {
                    return PlaybackNavArgs.Epg.Teleteka(
                        entryPoint = parcel.readParcelable(PlaybackNavArgs.Epg.Teleteka::class.java.classLoader)!!,
                        epgId = parcel.readString()!!,
                        startPosition = parcel.readLong(),
                        adsCounter = parcel.readInt(),
                        adsDelay = parcel.readLong(),
                        showEpg = parcel.readInt() != 0,
                        completed = parcel.readInt() != 0,
                        contentType = EpgListKind.valueOf(parcel.readString()!!)
                    )
                }

                override fun newArray(size: Int): Array<PlaybackNavArgs.Epg.Teleteka?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
