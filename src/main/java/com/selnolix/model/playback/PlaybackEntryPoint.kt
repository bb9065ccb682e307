/*
 * Represents, as one sealed tree of Parcelable values, the point from which playback was entered,
 * so a value can go through an Android Parcel and come back as the same variant. Variants without
 * data are Kotlin objects: each writes one placeholder Int and reads it back, returning the same
 * singleton. Variants with data write their fields in a fixed order, and their creator reads them
 * back in that same order. Every concrete variant has its own static CREATOR field, which the
 * framework finds from the class name that Parcel.writeParcelable records, so a variant's own
 * bytes never say which variant they are. The Vod-related variants embed a CmsVodServiceTag inline
 * by calling its writer and its CREATOR directly.
 */
package com.selnolix.model.playback

import android.os.Parcel
import android.os.Parcelable
import com.selnolix.model.vod.service.CmsVodServiceTag

/**
 * Sealed root with six direct branches: Null, Dashboard, Epg, Vod, Search and Favorites, so a when
 * over it can be exhaustive. No writer here emits a type tag, so a reader must already know the
 * concrete class, normally from the class name that writeParcelable stores before calling
 * writeToParcel.
 */
sealed class PlaybackEntryPoint : Parcelable {

    /**
     * Marks the absence of an entry point, and isValid is false only for this value. Its creator
     * returns this same instance rather than a new object, so identity checks against Null still
     * hold after a Parcel round trip.
     */
    object Null : PlaybackEntryPoint() {
        /** The singleton under the name Kotlin callers use. */
        val instance: Null get() = this

        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<Null> = NullCreator()

        /**
         * Must consume exactly the bytes that writeToParcel produced, no more and no fewer, so
         * that values written after this one in the same Parcel stay aligned.
         */
        private class NullCreator : Parcelable.Creator<Null> {
            override fun createFromParcel(parcel: Parcel): Null {
                // Reads and discards the placeholder. Skipping this read would shift every later
                // read in the same Parcel by one Int. The value is never checked, so any Int found
                // here still restores Null.
                parcel.readInt()
                return Null
            }
            // The framework calls this when it needs a typed array; the slots start as null and
            // are filled one by one through createFromParcel.
            override fun newArray(size: Int): Array<Null?> = arrayOfNulls(size)
        }

        /**
         * Writes exactly one Int, which matches the single readInt in NullCreator. If one side
         * changes, the other must change with it.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Garbage code, for proper serialization
            parcel.writeInt(1)
        }

        /**
         * Returns 0 because no file descriptors are written. Every variant in this tree does the
         * same.
         */
        override fun describeContents(): Int = 0
    }

    /**
     * Compares against the Null object with !=. No class in this tree overrides equals, so this is
     * a reference check, and it holds after unparcelling only because NullCreator hands back the
     * singleton. Every other variant, object or class, returns true.
     */
    fun isValid(): Boolean = this != Null

    /**
     * Carries one categoryId string. This is not a data class, so two Dashboards with the same
     * categoryId are not equal under ==, and an unparcelled copy is a new instance that is not
     * equal to the original.
     */
    class Dashboard(val categoryId: String) : PlaybackEntryPoint() {

        companion object {
            @JvmField
            @Suppress("unused")
            val CREATOR: Parcelable.Creator<Dashboard> = DashboardCreator()
        }

        /**
         * Writes only categoryId. The property is non-null, so this always writes a real string
         * and never a null.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
            writeString(categoryId)
        }

        private class DashboardCreator : Parcelable.Creator<Dashboard> {

            override fun createFromParcel(parcel: Parcel) = with(parcel) {
                // readString returns null when a null string was written, and !! turns that into a
                // NullPointerException. Bytes produced by the writer above always contain a string
                // here. For example, Dashboard("42") writes "42" and comes back as a new
                // Dashboard("42").
                Dashboard(readString()!!)
            }

            override fun newArray(size: Int) = arrayOfNulls<Dashboard>(size)
        }

        override fun describeContents(): Int = 0
    }

    /**
     * Epg adds no fields of its own, so each subtype is parcelled only by its own writer and
     * creator.
     */
    sealed class Epg : PlaybackEntryPoint() {

        /**
         * All five Playback subtypes are objects without data that follow the same one-Int pattern
         * as Null.
         */
        sealed class Playback : Epg() {

            object ActionNext : Playback() {

                @Suppress("unused")
                @JvmField
                val CREATOR: Parcelable.Creator<ActionNext> = ObroBexActionNextCreator()

                private class ObroBexActionNextCreator : Parcelable.Creator<ActionNext> {
                    override fun createFromParcel(parcel: Parcel): ActionNext {
                        // Discards the Int written by writeToParcel below. The pair must stay
                        // balanced, or any later values in the same Parcel will be read from the
                        // wrong position.
                        parcel.readInt()
                        return ActionNext
                    }
                    override fun newArray(size: Int): Array<ActionNext?> = arrayOfNulls(size)
                }

                override fun writeToParcel(parcel: Parcel, flags: Int) {
                    // Garbage code, for proper serialization
                    parcel.writeInt(1)
                }

                override fun describeContents(): Int = 0
            }

            /**
             * Has the same byte layout as ActionNext, a single Int. The bytes alone cannot tell
             * the two apart; only the class name recorded by the enclosing Parcel can.
             */
            object ActionPrevious : Playback() {

                @Suppress("unused")
                @JvmField
                val CREATOR: Parcelable.Creator<ActionPrevious> = ObroBexActionPreviousCreator()

                private class ObroBexActionPreviousCreator : Parcelable.Creator<ActionPrevious> {
                    override fun createFromParcel(parcel: Parcel): ActionPrevious {
                        parcel.readInt()
                        return ActionPrevious
                    }
                    override fun newArray(size: Int): Array<ActionPrevious?> = arrayOfNulls(size)
                }

                override fun writeToParcel(parcel: Parcel, flags: Int) {
                    // Garbage code, for proper serialization
                    parcel.writeInt(1)
                }

                override fun describeContents(): Int = 0
            }

            object Completed : Playback() {

                @Suppress("unused")
                @JvmField
                val CREATOR: Parcelable.Creator<Completed> = ObroBexCompletedCreator()

                private class ObroBexCompletedCreator : Parcelable.Creator<Completed> {
                    override fun createFromParcel(parcel: Parcel): Completed {
                        // The placeholder is read and ignored, exactly as in the other objects,
                        // and the one Completed instance is returned.
                        parcel.readInt()
                        return Completed
                    }
                    override fun newArray(size: Int): Array<Completed?> = arrayOfNulls(size)
                }

                override fun writeToParcel(parcel: Parcel, flags: Int) {
                    // Garbage code, for proper serialization
                    parcel.writeInt(1)
                }

                override fun describeContents(): Int = 0
            }

            object ActionStop : Playback() {

                @Suppress("unused")
                @JvmField
                val CREATOR: Parcelable.Creator<ActionStop> = ObroBexActionStopCreator()

                private class ObroBexActionStopCreator : Parcelable.Creator<ActionStop> {
                    override fun createFromParcel(parcel: Parcel): ActionStop {
                        // The value read here is never compared with the 1 that was written, so a
                        // different Int would still yield ActionStop.
                        parcel.readInt()
                        return ActionStop
                    }
                    override fun newArray(size: Int): Array<ActionStop?> = arrayOfNulls(size)
                }

                override fun writeToParcel(parcel: Parcel, flags: Int) {
                    // Garbage code, for proper serialization
                    parcel.writeInt(1)
                }

                override fun describeContents(): Int = 0
            }

            /**
             * Seek is an object like its siblings, so it carries no data through the Parcel.
             */
            object Seek : Playback() {

                @Suppress("unused")
                @JvmField
                val CREATOR: Parcelable.Creator<Seek> = ObroBexSeekCreator()

                private class ObroBexSeekCreator : Parcelable.Creator<Seek> {
                    override fun createFromParcel(parcel: Parcel): Seek {
                        // Reads the placeholder so that the Parcel's position advances past this
                        // value, and returns the singleton.
                        parcel.readInt()
                        return Seek
                    }
                    override fun newArray(size: Int): Array<Seek?> = arrayOfNulls(size)
                }

                override fun writeToParcel(parcel: Parcel, flags: Int) {
                    // Garbage code, for proper serialization
                    parcel.writeInt(1)
                }

                override fun describeContents(): Int = 0
            }
        }

        /**
         * Mixes one object, Live, with two classes that each carry a startTime.
         */
        sealed class EpgList : Epg() {

            object Live : EpgList() {

                @Suppress("unused")
                @JvmField
                val CREATOR: Parcelable.Creator<Live> = EpgListLiveCreator()

                private class EpgListLiveCreator : Parcelable.Creator<Live> {
                    override fun createFromParcel(parcel: Parcel): Live {
                        parcel.readInt()
                        return Live
                    }
                    override fun newArray(size: Int): Array<Live?> = arrayOfNulls(size)
                }

                override fun writeToParcel(parcel: Parcel, flags: Int) {
                    // Garbage code, for proper serialization
                    parcel.writeInt(1)
                }

                override fun describeContents(): Int = 0
            }

            /**
             * Carries startTime as a Long. Nothing here fixes its unit, and any Long, negatives
             * included, round-trips unchanged.
             */
            class Teleteka(val startTime: Long) : EpgList() {

                companion object {
                    @JvmField
                    @Suppress("unused")
                    val CREATOR: Parcelable.Creator<Teleteka> = EpgListTeletekaCreator()
                }

                private class EpgListTeletekaCreator : Parcelable.Creator<Teleteka> {

                    override fun createFromParcel(parcel: Parcel) = with(parcel) {
                        // Reads the one Long that writeToParcel wrote. For example,
                        // Teleteka(1000L) writes a Long holding 1000 and comes back as a new
                        // Teleteka whose startTime is 1000.
                        Teleteka(readLong())
                    }

                    override fun newArray(size: Int) = arrayOfNulls<Teleteka>(size)
                }

                override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
                    writeLong(startTime)
                }

                override fun describeContents(): Int = 0
            }

            /**
             * Uses the same one-Long layout as Teleteka in this branch, yet it is a distinct class
             * with its own CREATOR. Which class is rebuilt depends only on the class name stored
             * by the enclosing Parcel.
             */
            class Archive(val startTime: Long) : EpgList() {

                companion object {
                    @JvmField
                    @Suppress("unused")
                    val CREATOR: Parcelable.Creator<Archive> = EpgListArchiveCreator()
                }

                private class EpgListArchiveCreator : Parcelable.Creator<Archive> {

                    override fun createFromParcel(parcel: Parcel) = with(parcel) {
                        Archive(readLong())
                    }

                    override fun newArray(size: Int) = arrayOfNulls<Archive>(size)
                }

                override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
                    writeLong(startTime)
                }

                override fun describeContents(): Int = 0
            }
        }

        /**
         * This object sits directly under Epg and is a different type from Info.Episodes, even
         * though both write the same single Int.
         */
        object Episodes : Epg() {

            @Suppress("unused")
            @JvmField
            val CREATOR: Parcelable.Creator<Episodes> = EpgEpisodesCreator()

            private class EpgEpisodesCreator : Parcelable.Creator<Episodes> {
                override fun createFromParcel(parcel: Parcel): Episodes {
                    // Discards the placeholder and returns the one Episodes instance.
                    parcel.readInt()
                    return Episodes
                }
                override fun newArray(size: Int): Array<Episodes?> = arrayOfNulls(size)
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                // Garbage code, for proper serialization
                parcel.writeInt(1)
            }

            override fun describeContents(): Int = 0
        }

        /**
         * Info mixes objects without data and two classes that carry a startTime, like EpgList,
         * but its types are separate from EpgList's.
         */
        sealed class Info : Epg() {

            /**
             * A separate class from EpgList.Teleteka despite the identical layout. A when over
             * PlaybackEntryPoint has to match each of them by its full nested name.
             */
            class Teleteka(val startTime: Long) : Info() {

                companion object {

                    @JvmField
                    @Suppress("unused")
                    val CREATOR: Parcelable.Creator<Teleteka> = InfoTeletekaCreator()
                }

                private class InfoTeletekaCreator : Parcelable.Creator<Teleteka> {

                    override fun createFromParcel(parcel: Parcel) = with(parcel) {
                        // Within this creator, the name Teleteka resolves to Info.Teleteka, the
                        // enclosing class, so the value comes back as the Info variant.
                        Teleteka(readLong())
                    }

                    override fun newArray(size: Int) = arrayOfNulls<Teleteka>(size)
                }

                override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
                    writeLong(startTime)
                }

                override fun describeContents(): Int = 0
            }

            /**
             * Shares the one-Long format of Info.Teleteka. Only the class, and therefore its
             * CREATOR, decides which of the two is rebuilt.
             */
            class Archive(val startTime: Long) : Info() {

                companion object {

                    @JvmField
                    @Suppress("unused")
                    val CREATOR: Parcelable.Creator<Archive> = InfoArchiveCreator()
                }

                private class InfoArchiveCreator : Parcelable.Creator<Archive> {

                    override fun createFromParcel(parcel: Parcel) = with(parcel) {
                        Archive(readLong())
                    }

                    override fun newArray(size: Int) = arrayOfNulls<Archive>(size)
                }

                override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
                    writeLong(startTime)
                }

                override fun describeContents(): Int = 0
            }

            /**
             * A different object from EpgList.Live; each has its own singleton and its own
             * creator.
             */
            object Live : Info() {

                @Suppress("unused")
                @JvmField
                val CREATOR: Parcelable.Creator<Live> = InfoLiveCreator()

                private class InfoLiveCreator : Parcelable.Creator<Live> {
                    override fun createFromParcel(parcel: Parcel): Live {
                        // Returns Info.Live after reading the placeholder; the simple name Live
                        // resolves to the enclosing object here.
                        parcel.readInt()
                        return Live
                    }
                    override fun newArray(size: Int): Array<Live?> = arrayOfNulls(size)
                }

                override fun writeToParcel(parcel: Parcel, flags: Int) {
                    // Garbage code, for proper serialization
                    parcel.writeInt(1)
                }

                override fun describeContents(): Int = 0
            }

            /**
             * A different type from Epg.Episodes even though their parcel bytes are the same.
             */
            object Episodes : Info() {

                @Suppress("unused")
                @JvmField
                val CREATOR: Parcelable.Creator<Episodes> = InfoEpisodesCreator()

                private class InfoEpisodesCreator : Parcelable.Creator<Episodes> {
                    override fun createFromParcel(parcel: Parcel): Episodes {
                        parcel.readInt()
                        return Episodes
                    }
                    override fun newArray(size: Int): Array<Episodes?> = arrayOfNulls(size)
                }

                override fun writeToParcel(parcel: Parcel, flags: Int) {
                    // Garbage code, for proper serialization
                    parcel.writeInt(1)
                }

                override fun describeContents(): Int = 0
            }

            /**
             * Follows the same single-Int scheme as the other objects without data.
             */
            object StartOver : Info() {

                @Suppress("unused")
                @JvmField
                val CREATOR: Parcelable.Creator<StartOver> = InfoStartOverCreator()

                private class InfoStartOverCreator : Parcelable.Creator<StartOver> {
                    override fun createFromParcel(parcel: Parcel): StartOver {
                        parcel.readInt()
                        return StartOver
                    }
                    override fun newArray(size: Int): Array<StartOver?> = arrayOfNulls(size)
                }

                override fun writeToParcel(parcel: Parcel, flags: Int) {
                    // Garbage code, for proper serialization
                    parcel.writeInt(1)
                }

                override fun describeContents(): Int = 0
            }
        }

        /**
         * A different type from the Favorites sealed class at the root and from Vod.Favorites;
         * within Epg, the bare name Favorites refers to this object.
         */
        object Favorites : Epg() {

            @Suppress("unused")
            @JvmField
            val CREATOR: Parcelable.Creator<Favorites> = EpgFavoritesCreator()

            private class EpgFavoritesCreator : Parcelable.Creator<Favorites> {
                override fun createFromParcel(parcel: Parcel): Favorites {
                    parcel.readInt()
                    return Favorites
                }
                override fun newArray(size: Int): Array<Favorites?> = arrayOfNulls(size)
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                // Garbage code, for proper serialization
                parcel.writeInt(1)
            }

            override fun describeContents(): Int = 0
        }

        /**
         * An object without data; unparcelling always yields this same instance.
         */
        object ChannelList : Epg() {

            @Suppress("unused")
            @JvmField
            val CREATOR: Parcelable.Creator<ChannelList> = EpgChannelListCreator()

            private class EpgChannelListCreator : Parcelable.Creator<ChannelList> {
                override fun createFromParcel(parcel: Parcel): ChannelList {
                    parcel.readInt()
                    return ChannelList
                }
                override fun newArray(size: Int): Array<ChannelList?> = arrayOfNulls(size)
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                // Garbage code, for proper serialization
                parcel.writeInt(1)
            }

            override fun describeContents(): Int = 0
        }

        /**
         * Writes and reads one placeholder Int like the other Epg objects.
         */
        object Digits : Epg() {

            @Suppress("unused")
            @JvmField
            val CREATOR: Parcelable.Creator<Digits> = EpgDigitsCreator()

            private class EpgDigitsCreator : Parcelable.Creator<Digits> {
                override fun createFromParcel(parcel: Parcel): Digits {
                    parcel.readInt()
                    return Digits
                }
                override fun newArray(size: Int): Array<Digits?> = arrayOfNulls(size)
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                // Garbage code, for proper serialization
                parcel.writeInt(1)
            }

            override fun describeContents(): Int = 0
        }

        /**
         * Its singleton identity survives a round trip because the creator returns QuickZapping
         * itself.
         */
        object QuickZapping : Epg() {

            @Suppress("unused")
            @JvmField
            val CREATOR: Parcelable.Creator<QuickZapping> = EpgQuickZappingCreator()

            private class EpgQuickZappingCreator : Parcelable.Creator<QuickZapping> {
                override fun createFromParcel(parcel: Parcel): QuickZapping {
                    parcel.readInt()
                    return QuickZapping
                }
                override fun newArray(size: Int): Array<QuickZapping?> = arrayOfNulls(size)
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                // Garbage code, for proper serialization
                parcel.writeInt(1)
            }

            override fun describeContents(): Int = 0
        }

        /**
         * Carries no data through the Parcel; only the variant itself is preserved.
         */
        object DeepLink : Epg() {

            @Suppress("unused")
            @JvmField
            val CREATOR: Parcelable.Creator<DeepLink> = EpgDeepLinkCreator()

            private class EpgDeepLinkCreator : Parcelable.Creator<DeepLink> {
                override fun createFromParcel(parcel: Parcel): DeepLink {
                    parcel.readInt()
                    return DeepLink
                }
                override fun newArray(size: Int): Array<DeepLink?> = arrayOfNulls(size)
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                // Garbage code, for proper serialization
                parcel.writeInt(1)
            }

            override fun describeContents(): Int = 0
        }

        /**
         * A different type from Vod.StandBy: this one is an object without data, while the Vod one
         * carries a service tag.
         */
        object StandBy : Epg() {

            @Suppress("unused")
            @JvmField
            val CREATOR: Parcelable.Creator<StandBy> = EpgStandByCreator()

            private class EpgStandByCreator : Parcelable.Creator<StandBy> {
                override fun createFromParcel(parcel: Parcel): StandBy {
                    parcel.readInt()
                    return StandBy
                }
                override fun newArray(size: Int): Array<StandBy?> = arrayOfNulls(size)
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                // Garbage code, for proper serialization
                parcel.writeInt(1)
            }

            override fun describeContents(): Int = 0
        }
    }

    /**
     * Every Vod variant must supply serviceTag, so callers can read it from any Vod without
     * knowing the subtype. Search.Vod and Favorites.Vod hold a tag of the same type but sit
     * outside this branch and do not satisfy this property.
     */
    sealed class Vod : PlaybackEntryPoint() {

        abstract val serviceTag: CmsVodServiceTag

        sealed class Playback : Vod() {

            /**
             * Like every class under Vod except Category, its parcel form is nothing but the
             * inline service tag.
             */
            class EpisodeList(override val serviceTag: CmsVodServiceTag) : Playback() {

                companion object {
                    @JvmField
                    @Suppress("unused")
                    val CREATOR: Parcelable.Creator<EpisodeList> = PelleLixEpisodeListCreator()
                }

                private class PelleLixEpisodeListCreator : Parcelable.Creator<EpisodeList> {

                    override fun createFromParcel(parcel: Parcel) = with(parcel) {
                        // Calls CmsVodServiceTag.CREATOR directly instead of readParcelable, so no
                        // class name or null marker comes before the tag. The read lines up only
                        // if that creator consumes exactly what the tag's writeToParcel emitted.
                        EpisodeList(CmsVodServiceTag.CREATOR.createFromParcel(parcel))
                    }

                    override fun newArray(size: Int) = arrayOfNulls<EpisodeList>(size)
                }

                override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
                    // Writes the tag's contents inline, passing the same flags through. The
                    // creator above reads them back with CmsVodServiceTag.CREATOR, in the same
                    // position.
                    serviceTag.writeToParcel(parcel, flags)
                }

                override fun describeContents(): Int = 0
            }

            class ActionNext(override val serviceTag: CmsVodServiceTag) : Playback() {

                @Suppress("unused")
                companion object {
                    @JvmField
                    val CREATOR: Parcelable.Creator<ActionNext> = PelleLixActionNextCreator()
                }

                private class PelleLixActionNextCreator : Parcelable.Creator<ActionNext> {

                    override fun createFromParcel(parcel: Parcel) = with(parcel) {
                        // Within this creator, ActionNext names Vod.Playback.ActionNext, not the
                        // Epg object of the same simple name.
                        ActionNext(CmsVodServiceTag.CREATOR.createFromParcel(parcel))
                    }

                    override fun newArray(size: Int) = arrayOfNulls<ActionNext>(size)
                }

                override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
                    serviceTag.writeToParcel(parcel, flags)
                }

                override fun describeContents(): Int = 0
            }

            /**
             * A different type from Epg.Playback.ActionPrevious: this one holds a service tag,
             * while the Epg one is an object.
             */
            class ActionPrevious(override val serviceTag: CmsVodServiceTag) : Playback() {

                @Suppress("unused")
                companion object {
                    @JvmField
                    val CREATOR: Parcelable.Creator<ActionPrevious> = PelleLixActionPreviousCreator()
                }

                private class PelleLixActionPreviousCreator : Parcelable.Creator<ActionPrevious> {

                    override fun createFromParcel(parcel: Parcel) = with(parcel) {
                        ActionPrevious(CmsVodServiceTag.CREATOR.createFromParcel(parcel))
                    }

                    override fun newArray(size: Int) = arrayOfNulls<ActionPrevious>(size)
                }

                override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
                    serviceTag.writeToParcel(parcel, flags)
                }

                override fun describeContents(): Int = 0
            }

            /**
             * The class name Competed is used as it stands. It uses the same inline-tag layout as
             * the other Vod.Playback classes.
             */
            class Competed(override val serviceTag: CmsVodServiceTag) : Playback() {

                @Suppress("unused")
                companion object {
                    @JvmField
                    val CREATOR: Parcelable.Creator<Competed> = PelleLixCompetedCreator()
                }

                private class PelleLixCompetedCreator : Parcelable.Creator<Competed> {

                    override fun createFromParcel(parcel: Parcel) = with(parcel) {
                        Competed(CmsVodServiceTag.CREATOR.createFromParcel(parcel))
                    }

                    override fun newArray(size: Int) = arrayOfNulls<Competed>(size)
                }

                override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
                    serviceTag.writeToParcel(parcel, flags)
                }

                override fun describeContents(): Int = 0
            }
        }

        /**
         * Its parcel form is only the inline service tag, the same as for EpisodeList.
         */
        class Related(override val serviceTag: CmsVodServiceTag) : Vod() {

            @Suppress("unused")
            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Related> = VodRelatedCreator()
            }

            private class VodRelatedCreator : Parcelable.Creator<Related> {

                override fun createFromParcel(parcel: Parcel) = with(parcel) {
                    Related(CmsVodServiceTag.CREATOR.createFromParcel(parcel))
                }

                override fun newArray(size: Int) = arrayOfNulls<Related>(size)
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
                serviceTag.writeToParcel(parcel, flags)
            }

            override fun describeContents(): Int = 0
        }

        /**
         * Same single-tag layout; unparcelling creates a new StandBy that holds a freshly read
         * tag.
         */
        class StandBy(override val serviceTag: CmsVodServiceTag) : Vod() {

            @Suppress("unused")
            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<StandBy> = VodStandByCreator()
            }

            private class VodStandByCreator : Parcelable.Creator<StandBy> {

                override fun createFromParcel(parcel: Parcel) = with(parcel) {
                    StandBy(CmsVodServiceTag.CREATOR.createFromParcel(parcel))
                }

                override fun newArray(size: Int) = arrayOfNulls<StandBy>(size)
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
                serviceTag.writeToParcel(parcel, flags)
            }

            override fun describeContents(): Int = 0
        }

        /**
         * The only variant with several fields. Parameters with defaults come before required
         * ones, so callers that rely on the defaults must pass categoryIndex, categoryId and
         * itemIndex by name.
         */
        class Category(
            override val serviceTag: CmsVodServiceTag,
            val type: CategoryType = CategoryType.V1,
            val parentCategoryIndex: Int = -1,
            val parentCategoryId: String = "",
            val categoryIndex: Int,
            val categoryId: String,
            val itemIndex: Int
        ) : Vod() {

            /**
             * Parcelled by name, not by ordinal. Reordering the constants keeps parcels readable,
             * but renaming a constant makes valueOf throw for bytes written under the old name.
             */
            enum class CategoryType { V1, Main, Catalog }

            companion object {
                @JvmField
                @Suppress("unused")
                val CREATOR: Parcelable.Creator<Category> = VodCategoryCreator()
            }

            private class VodCategoryCreator : Parcelable.Creator<Category> {

                override fun createFromParcel(parcel: Parcel) = with(parcel) {
                    // Reads the fields in exactly the order writeToParcel writes them: tag, type
                    // name, parent index, parent id, index, id, item index. valueOf throws
                    // IllegalArgumentException for a name other than V1, Main or Catalog, and each
                    // !! throws if a null string was read.
                    Category(
                        CmsVodServiceTag.CREATOR.createFromParcel(parcel),
                        CategoryType.valueOf(readString()!!),
                        readInt(),
                        readString()!!,
                        readInt(),
                        readString()!!,
                        readInt()
                    )
                }

                override fun newArray(size: Int) = arrayOfNulls<Category>(size)
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
                // The tag goes first because the creator reads it first. Each following write
                // matches one argument of the creator's constructor call, so a new field must be
                // added at the same position in both places.
                serviceTag.writeToParcel(parcel, flags)
                // Example: Category(tag, CategoryType.Main, 0, "p", 3, "c", 7) writes the tag,
                // then "Main", 0, "p", 3, "c" and 7. The creator rebuilds the same values, turning
                // "Main" back into the constant through valueOf.
                writeString(type.name)
                // The default of -1 is written as an ordinary Int; nothing in this class treats it
                // specially.
                writeInt(parentCategoryIndex)
                writeString(parentCategoryId)
                writeInt(categoryIndex)
                writeString(categoryId)
                writeInt(itemIndex)
            }

            override fun describeContents(): Int = 0
        }

        /**
         * Has the same single-tag format as Related and StandBy, and is a separate type from
         * Epg.Favorites and from the root Favorites branch.
         */
        class Favorites(override val serviceTag: CmsVodServiceTag) : Vod() {

            @Suppress("unused")
            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Favorites> = VodFavoritesCreator()
            }

            private class VodFavoritesCreator : Parcelable.Creator<Favorites> {

                override fun createFromParcel(parcel: Parcel) = with(parcel) {
                    Favorites(CmsVodServiceTag.CREATOR.createFromParcel(parcel))
                }

                override fun newArray(size: Int) = arrayOfNulls<Favorites>(size)
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
                serviceTag.writeToParcel(parcel, flags)
            }

            override fun describeContents(): Int = 0
        }

        /**
         * Its parcel form is just the inline service tag.
         */
        class History(override val serviceTag: CmsVodServiceTag) : Vod() {

            @Suppress("unused")
            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<History> = VodHistoryCreator()
            }

            private class VodHistoryCreator : Parcelable.Creator<History> {

                override fun createFromParcel(parcel: Parcel) = with(parcel) {
                    History(CmsVodServiceTag.CREATOR.createFromParcel(parcel))
                }

                override fun newArray(size: Int) = arrayOfNulls<History>(size)
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
                serviceTag.writeToParcel(parcel, flags)
            }

            override fun describeContents(): Int = 0
        }

        /**
         * A different type from Search.Promotions, which is a sealed class under Search.
         */
        class Promotions(override val serviceTag: CmsVodServiceTag) : Vod() {

            @Suppress("unused")
            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Promotions> = VodPromotionsCreator()
            }

            private class VodPromotionsCreator : Parcelable.Creator<Promotions> {

                override fun createFromParcel(parcel: Parcel) = with(parcel) {
                    Promotions(CmsVodServiceTag.CREATOR.createFromParcel(parcel))
                }

                override fun newArray(size: Int) = arrayOfNulls<Promotions>(size)
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
                serviceTag.writeToParcel(parcel, flags)
            }

            override fun describeContents(): Int = 0
        }
    }

    /**
     * Mixes objects without data and classes that carry a CmsVodServiceTag, all directly under
     * Search.
     */
    sealed class Search : PlaybackEntryPoint() {

        /**
         * Here Teleteka and Archive are objects with no startTime, unlike their counterparts under
         * Epg.
         */
        sealed class EpgAsset : Search() {

            object Live : EpgAsset() {

                @Suppress("unused")
                @JvmField
                val CREATOR: Parcelable.Creator<Live> = SearchEpgAssetLiveCreator()

                private class SearchEpgAssetLiveCreator : Parcelable.Creator<Live> {
                    override fun createFromParcel(parcel: Parcel): Live {
                        // Reads and drops the placeholder, then returns Search.EpgAsset.Live.
                        parcel.readInt()
                        return Live
                    }
                    override fun newArray(size: Int): Array<Live?> = arrayOfNulls(size)
                }

                override fun writeToParcel(parcel: Parcel, flags: Int) {
                    // Garbage code, for proper serialization
                    parcel.writeInt(1)
                }

                override fun describeContents(): Int = 0
            }

            /**
             * An object, so it carries no start time; each unparcel returns the same instance.
             */
            object Teleteka : EpgAsset() {

                @Suppress("unused")
                @JvmField
                val CREATOR: Parcelable.Creator<Teleteka> = SearchEpgAssetTeletekaCreator()

                private class SearchEpgAssetTeletekaCreator : Parcelable.Creator<Teleteka> {
                    override fun createFromParcel(parcel: Parcel): Teleteka {
                        parcel.readInt()
                        return Teleteka
                    }
                    override fun newArray(size: Int): Array<Teleteka?> = arrayOfNulls(size)
                }

                override fun writeToParcel(parcel: Parcel, flags: Int) {
                    // Garbage code, for proper serialization
                    parcel.writeInt(1)
                }

                override fun describeContents(): Int = 0
            }

            /**
             * Has the same single-Int layout as the other EpgAsset objects.
             */
            object Archive : EpgAsset() {

                @Suppress("unused")
                @JvmField
                val CREATOR: Parcelable.Creator<Archive> = SearchEpgAssetArchiveCreator()

                private class SearchEpgAssetArchiveCreator : Parcelable.Creator<Archive> {
                    override fun createFromParcel(parcel: Parcel): Archive {
                        parcel.readInt()
                        return Archive
                    }
                    override fun newArray(size: Int): Array<Archive?> = arrayOfNulls(size)
                }

                override fun writeToParcel(parcel: Parcel, flags: Int) {
                    // Garbage code, for proper serialization
                    parcel.writeInt(1)
                }

                override fun describeContents(): Int = 0
            }
        }

        /**
         * An object without data; the variant itself is all that is parcelled.
         */
        object EpgChannel : Search() {

            @Suppress("unused")
            @JvmField
            val CREATOR: Parcelable.Creator<EpgChannel> = SearchEpgChannelCreator()

            private class SearchEpgChannelCreator : Parcelable.Creator<EpgChannel> {
                override fun createFromParcel(parcel: Parcel): EpgChannel {
                    parcel.readInt()
                    return EpgChannel
                }
                override fun newArray(size: Int): Array<EpgChannel?> = arrayOfNulls(size)
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                // Garbage code, for proper serialization
                parcel.writeInt(1)
            }

            override fun describeContents(): Int = 0
        }

        /**
         * Follows the placeholder-Int pattern and keeps its identity across a round trip.
         */
        object Genre : Search() {

            @Suppress("unused")
            @JvmField
            val CREATOR: Parcelable.Creator<Genre> = SearchGenreCreator()

            private class SearchGenreCreator : Parcelable.Creator<Genre> {
                override fun createFromParcel(parcel: Parcel): Genre {
                    parcel.readInt()
                    return Genre
                }
                override fun newArray(size: Int): Array<Genre?> = arrayOfNulls(size)
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                // Garbage code, for proper serialization
                parcel.writeInt(1)
            }

            override fun describeContents(): Int = 0
        }

        /**
         * An object that shares its simple name with the sealed class Epg.EpgList. The two are
         * unrelated types, and references outside Search need the enclosing name to tell them
         * apart.
         */
        object EpgList : Search() {

            @Suppress("unused")
            @JvmField
            val CREATOR: Parcelable.Creator<EpgList> = SearchEpgListCreator()

            private class SearchEpgListCreator : Parcelable.Creator<EpgList> {
                override fun createFromParcel(parcel: Parcel): EpgList {
                    parcel.readInt()
                    return EpgList
                }
                override fun newArray(size: Int): Array<EpgList?> = arrayOfNulls(size)
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                // Garbage code, for proper serialization
                parcel.writeInt(1)
            }

            override fun describeContents(): Int = 0
        }

        /**
         * Its creator reads one Int and returns this singleton.
         */
        object QueryHistory : Search() {

            @Suppress("unused")
            @JvmField
            val CREATOR: Parcelable.Creator<QueryHistory> = SearchQueryHistoryCreator()

            private class SearchQueryHistoryCreator : Parcelable.Creator<QueryHistory> {
                override fun createFromParcel(parcel: Parcel): QueryHistory {
                    parcel.readInt()
                    return QueryHistory
                }
                override fun newArray(size: Int): Array<QueryHistory?> = arrayOfNulls(size)
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                // Garbage code, for proper serialization
                parcel.writeInt(1)
            }

            override fun describeContents(): Int = 0
        }

        /**
         * Not a subtype of PlaybackEntryPoint.Vod, so serviceTag here overrides nothing, and an is
         * check against PlaybackEntryPoint.Vod does not match it. Inside Search, the name Vod
         * refers to this class.
         */
        class Vod(val serviceTag: CmsVodServiceTag) : Search() {

            @Suppress("unused")
            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Vod> = SearchVodCreator()
            }

            private class SearchVodCreator : Parcelable.Creator<Vod> {

                override fun createFromParcel(parcel: Parcel) = with(parcel) {
                    // The name Vod resolves to Search.Vod, the enclosing class, so the read tag is
                    // wrapped in the Search variant.
                    Vod(CmsVodServiceTag.CREATOR.createFromParcel(parcel))
                }

                override fun newArray(size: Int) = arrayOfNulls<Vod>(size)
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
                serviceTag.writeToParcel(parcel, flags)
            }

            override fun describeContents(): Int = 0
        }

        /**
         * Groups one object and one class that carries a tag; it is separate from Vod.Promotions.
         */
        sealed class Promotions : Search() {

            object EpgPromotions : Promotions() {

                @Suppress("unused")
                @JvmField
                val CREATOR: Parcelable.Creator<EpgPromotions> = SearchEpgPromotionsCreator()

                private class SearchEpgPromotionsCreator : Parcelable.Creator<EpgPromotions> {
                    override fun createFromParcel(parcel: Parcel): EpgPromotions {
                        parcel.readInt()
                        // Returns the EpgPromotions singleton after consuming the placeholder.
                        return EpgPromotions
                    }
                    override fun newArray(size: Int): Array<EpgPromotions?> = arrayOfNulls(size)
                }

                override fun writeToParcel(parcel: Parcel, flags: Int) {
                    // Garbage code, for proper serialization
                    parcel.writeInt(1)
                }

                override fun describeContents(): Int = 0
            }

            /**
             * Has the same inline-tag layout as Search.Vod, but its own class and its own CREATOR.
             */
            class VodPromotions(val serviceTag: CmsVodServiceTag) : Promotions() {

                @Suppress("unused")
                companion object {
                    @JvmField
                    val CREATOR: Parcelable.Creator<VodPromotions> = SearchVodPromotionsCreator()
                }

                private class SearchVodPromotionsCreator : Parcelable.Creator<VodPromotions> {

                    override fun createFromParcel(parcel: Parcel) = with(parcel) {
                        // The whole parcel form is the tag, so reading it back fully rebuilds this
                        // variant.
                        VodPromotions(CmsVodServiceTag.CREATOR.createFromParcel(parcel))
                    }

                    override fun newArray(size: Int) = arrayOfNulls<VodPromotions>(size)
                }

                override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
                    serviceTag.writeToParcel(parcel, flags)
                }

                override fun describeContents(): Int = 0
            }
        }
    }

    /**
     * A root branch that shares its name with Epg.Favorites and Vod.Favorites; each is a distinct
     * type.
     */
    sealed class Favorites : PlaybackEntryPoint() {

        /**
         * Within this branch, the name Epg refers to this object, which shadows the sealed class
         * PlaybackEntryPoint.Epg for code written here.
         */
        object Epg : Favorites() {

            @Suppress("unused")
            @JvmField
            val CREATOR: Parcelable.Creator<Epg> = FavoritesEpgCreator()

            private class FavoritesEpgCreator : Parcelable.Creator<Epg> {
                override fun createFromParcel(parcel: Parcel): Epg {
                    parcel.readInt()
                    // Returns Favorites.Epg, the enclosing object, and not the sealed Epg branch.
                    return Epg
                }
                override fun newArray(size: Int): Array<Epg?> = arrayOfNulls(size)
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                // Garbage code, for proper serialization
                parcel.writeInt(1)
            }

            override fun describeContents(): Int = 0
        }

        /**
         * Not a subtype of PlaybackEntryPoint.Vod, even though it holds the same kind of tag. Its
         * parcel form is only that tag.
         */
        class Vod(val serviceTag: CmsVodServiceTag) : Favorites() {

            @Suppress("unused")
            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Vod> = FavoritesVodCreator()
            }

            private class FavoritesVodCreator : Parcelable.Creator<Vod> {

                override fun createFromParcel(parcel: Parcel) = with(parcel) {
                    // Wraps the inline tag read by CmsVodServiceTag.CREATOR in a new
                    // Favorites.Vod.
                    Vod(CmsVodServiceTag.CREATOR.createFromParcel(parcel))
                }

                override fun newArray(size: Int) = arrayOfNulls<Vod>(size)
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
                // Delegates all writing to the tag, so this variant's bytes are identical to the
                // tag's own.
                serviceTag.writeToParcel(parcel, flags)
            }

            override fun describeContents(): Int = 0
        }
    }
}
