/*
 * Maps the details of an EPG history asset to and from kotlinx.serialization structures as a flat
 * object of thirteen optional elements. Indices 0 to 10 belong to BaseHistoryAssetDetailsInfo:
 * they are passed through its bitmask constructor and written by its write. This class adds
 * "category" (index 11, default "") and "type" (index 12, default "live"). DetailsSerializer
 * decodes every element into a local, records the seen indices in a 13-bit mask and builds the
 * object through the bitmask constructor, while encoding goes through the companion's write. The
 * category and epgType getters replace an explicitly decoded null with those same defaults.
 */
package epg.history

import app.ratings.RatingsInfo
import history.data.BaseHistoryAssetDetailsInfo
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.ArrayListSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.SerializationConstructorMarker
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.builtins.nullable

@Serializable
class HistoryEpgAssetDetailsInfo : BaseHistoryAssetDetailsInfo {

    /**
     * Holds "category" (index 11). It is "" when the element is absent and null when the input
     * sends an explicit null, which the category getter turns back into "".
     */
    private var categoryOrNull: String? = ""

    val category: String
        get() {
            return categoryOrNull ?: ""
        }

    /**
     * Holds "type" (index 12) with the default "live", under the same absent and null rules as
     * categoryOrNull.
     */
    private var epgTypeOrNull: String? = "live"

    val epgType: String
        get() = epgTypeOrNull ?: "live"

    /**
     * The serializers array has thirteen slots, one per descriptor index, and only slot 4
     * ("genres") is filled. childSerializers and deserialize cast that slot to
     * KSerializer<List<String>>, so its length and positions must stay in step with the
     * descriptor.
     */
    companion object {

        /**
         * Serializers of the elements that need one of their own; index 4 is 'genres'.
         */
        private val serializers: Array<KSerializer<*>?> = arrayOf(
            null,
            null,
            null,
            null,
            ArrayListSerializer(StringSerializer),
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null
        )

        /**
         * The default instance of this class.
         */
        private val defaultInstance: HistoryEpgAssetDetailsInfo = HistoryEpgAssetDetailsInfo()

        /**
         * The shared default that HistoryEpgAssetInfo uses for its details. Its write skips
         * "details" while the field still equals this object and defaults are not requested.
         */
        val default: HistoryEpgAssetDetailsInfo
            get() = defaultInstance

        /**
         * Writes the elements of [self]; those still at their default value are written only
         * if the encoder asks for defaults.
         */
        @JvmStatic
        fun write(self: HistoryEpgAssetDetailsInfo, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            // The parent writes indices 0 to 10 first. Indices 11 and 12 here must match the
            // descriptor order.
            BaseHistoryAssetDetailsInfo.write(self, output, serialDesc)
            // Uses string comparison, so any category other than "" is always written. A null also
            // differs from "" and goes out as an explicit null.
            if (output.shouldEncodeElementDefault(serialDesc, 11) || self.categoryOrNull != "") {
                output.encodeNullableSerializableElement(serialDesc, 11, StringSerializer, self.categoryOrNull)
            }
            // Any value other than "live" is written even when defaults are not encoded. "live"
            // itself is written only if shouldEncodeElementDefault returns true.
            if (output.shouldEncodeElementDefault(serialDesc, 12) || self.epgTypeOrNull != "live") {
                output.encodeNullableSerializableElement(serialDesc, 12, StringSerializer, self.epgTypeOrNull)
            }
        }

        /**
         * Returns DetailsSerializer, the serializer that HistoryEpgAssetInfo uses for its
         * "details" element.
         */
        fun serializer(): KSerializer<HistoryEpgAssetDetailsInfo> = HistoryEpgAssetDetailsInfo.DetailsSerializer
    }

    /**
     * Starts category at "" and epgType at "live". The companion's default instance is built from
     * this constructor.
     */
    constructor() : super()

    /**
     * Called by deserialize with the seen-mask, where bit n is set when element n was read. seen1
     * and the first eleven values go to the parent. Bit 11 (0x800) and bit 12 (0x1000) decide
     * whether category and epgType take the decoded value or their defaults. Example: {"type":
     * null} gives seen1 0x1000 = 4096, so epgTypeOrNull becomes null while categoryOrNull stays
     * "".
     */
    constructor(
        seen1: Int,
        _id: String?,
        _parentName: String?,
        _name: String?,
        _plot: String?,
        _genres: List<String>?,
        _ratings: RatingsInfo?,
        _years: String?,
        _pgRating: Int?,
        _position: Long?,
        _duration: Long?,
        _thumbnailBig: String?,
        _category: String?,
        _epgType: String?,
        serializationConstructorMarker: SerializationConstructorMarker?
    ) : super(
        seen1, _id, _parentName, _name, _plot, _genres, _ratings, _years, _pgRating, _position, _duration,
        _thumbnailBig, serializationConstructorMarker
    ) {
        categoryOrNull = if ((seen1 and 0x800) == 0) "" else _category
        epgTypeOrNull = if ((seen1 and 0x1000) == 0) "live" else _epgType
    }

    /**
     * Element indices are shared by the descriptor, childSerializers, deserialize, the bitmask
     * constructor and write. Changing one requires matching changes in all of them.
     */
    internal object DetailsSerializer : GeneratedSerializer<HistoryEpgAssetDetailsInfo> {

        override val descriptor: SerialDescriptor =
            PluginGeneratedSerialDescriptor(
                serialName = "com.selnolix.central.v2.utils.data.history.epg.HistoryEpgAssetDetailsInfo",
                generatedSerializer = this,
                elementsCount = 13
            ).apply {
                // Indices 0 to 10 are mapped in order: "content_id" to _id, "title" to
                // _parentName, "subtitle" to _name and "description" to _plot. Then come "genres",
                // "rating" to _ratings, "years", "age_limit" to the _pgRating parameter,
                // "position", "duration", and "background" to _thumbnailBig. All of them are
                // optional.
                addElement("content_id", true)
                addElement("title", true)
                addElement("subtitle", true)
                addElement("description", true)
                addElement("genres", true)
                addElement("rating", true)
                addElement("years", true)
                addElement("age_limit", true)
                addElement("position", true)
                addElement("duration", true)
                addElement("background", true)
                // Indices 11 and 12 are the two elements this class stores itself.
                addElement("category", true)
                addElement("type", true)
            }

        /**
         * Nullable serializers in descriptor order. The list serializer comes from slot 4 of the
         * companion array, and the rating uses RatingsInfo.Serializer.
         */
        override fun childSerializers(): Array<KSerializer<*>> {

            val serializers = HistoryEpgAssetDetailsInfo.serializers

            return arrayOf(
                StringSerializer.nullable,
                StringSerializer.nullable,
                StringSerializer.nullable,
                StringSerializer.nullable,
                (serializers[4] as KSerializer<List<String>>).nullable,  // List<String>?
                RatingsInfo.Serializer.nullable,  // RatingsInfo?
                StringSerializer.nullable,
                IntSerializer.nullable,
                LongSerializer.nullable,
                LongSerializer.nullable,
                StringSerializer.nullable,
                StringSerializer.nullable,
                StringSerializer.nullable
            )
        }

        /**
         * Reads an object of up to thirteen elements. Any element may be missing, and missing ones
         * fall back to the defaults chosen by the bitmask constructors.
         */
        override fun deserialize(decoder: Decoder): HistoryEpgAssetDetailsInfo {

            val input: CompositeDecoder = decoder.beginStructure(descriptor)

            /**
             * Initialize a value for each type of entity that needs to be deserialized.
             */
            val serializers = HistoryEpgAssetDetailsInfo.serializers

            // Bit n is set once element n has been read. It tells the constructors which locals
            // hold real input rather than their null start values.
            var bitMask = 0
            var _id: String? = null
            var _parentName: String? = null
            var _name: String? = null
            var _plot: String? = null
            var _genres: List<String>? = null
            var _ratings: RatingsInfo? = null
            var _years: String? = null
            var _ageLimit: Int? = null
            var _position: Long? = null
            var _duration: Long? = null
            var _thumbnailBig: String? = null
            var _category: String? = null
            var _epgType: String? = null

            // Sequential mode reads all thirteen elements in index order, so bitMask becomes
            // 0b1111111111111 (8191), marking every element as seen.
            if (input.decodeSequentially()) {
                /**
                 * The elements come in order, so read all of them one after another.
                 */
                _id = input.decodeNullableSerializableElement(descriptor, 0, StringSerializer, null)
                _parentName = input.decodeNullableSerializableElement(descriptor, 1, StringSerializer, null)
                _name = input.decodeNullableSerializableElement(descriptor, 2, StringSerializer, null)
                _plot = input.decodeNullableSerializableElement(descriptor, 3, StringSerializer, null)
                _genres = input.decodeNullableSerializableElement(
                    descriptor, 4, serializers[4] as KSerializer<List<String>>, null
                )
                _ratings = input.decodeNullableSerializableElement(descriptor, 5, RatingsInfo.Serializer, null)
                _years = input.decodeNullableSerializableElement(descriptor, 6, StringSerializer, null)
                _ageLimit = input.decodeNullableSerializableElement(descriptor, 7, IntSerializer, null)
                _position = input.decodeNullableSerializableElement(descriptor, 8, LongSerializer, null)
                _duration = input.decodeNullableSerializableElement(descriptor, 9, LongSerializer, null)
                _thumbnailBig = input.decodeNullableSerializableElement(descriptor, 10, StringSerializer, null)
                _category = input.decodeNullableSerializableElement(descriptor, 11, StringSerializer, null)
                _epgType = input.decodeNullableSerializableElement(descriptor, 12, StringSerializer, null)
                bitMask = 0b1111111111111
            } else {
                /**
                 * Start listening to the decoder...
                 */
                decoding@ while (true) {
                    // Each case sets bit (1 shl index) and reads with the previous value as the
                    // old value, so a repeated key replaces the earlier local. Example: input
                    // holding only "genres" and "category" gives 0b10000 or 0b100000000000 = 2064.
                    when (val index = input.decodeElementIndex(descriptor)) {

                        CompositeDecoder.DECODE_DONE -> {
                            /**
                             * Break out of the loop because we are done reading from the decoder!
                             */
                            break@decoding
                        }

                        0 -> {
                            bitMask = bitMask or 0b1
                            _id = input.decodeNullableSerializableElement(
                                descriptor, 0, StringSerializer, _id
                            )
                        }

                        1 -> {
                            bitMask = bitMask or 0b10
                            _parentName = input.decodeNullableSerializableElement(descriptor, 1, StringSerializer, _parentName)
                        }

                        2 -> {
                            bitMask = bitMask or 0b100
                            _name = input.decodeNullableSerializableElement(descriptor, 2, StringSerializer, _name)
                        }

                        3 -> {
                            bitMask = bitMask or 0b1000
                            _plot = input.decodeNullableSerializableElement(descriptor, 3, StringSerializer, _plot)
                        }

                        4 -> {
                            bitMask = bitMask or 0b10000
                            _genres = input.decodeNullableSerializableElement(
                                descriptor, 4, serializers[4] as KSerializer<List<String>>, _genres
                            )
                        }

                        5 -> {
                            bitMask = bitMask or 0b100000
                            _ratings = input.decodeNullableSerializableElement(
                                descriptor, 5, RatingsInfo.Serializer, _ratings
                            )
                        }

                        6 -> {
                            bitMask = bitMask or 0b1000000
                            _years = input.decodeNullableSerializableElement(descriptor, 6, StringSerializer, _years)
                        }

                        // Index 7 ("age_limit") is read as an Int into _ageLimit, which is passed
                        // in the _pgRating position of the constructor.
                        7 -> {
                            bitMask = bitMask or 0b10000000
                            _ageLimit = input.decodeNullableSerializableElement(descriptor, 7, IntSerializer, _ageLimit)
                        }

                        8 -> {
                            bitMask = bitMask or 0b100000000
                            _position = input.decodeNullableSerializableElement(descriptor, 8, LongSerializer, _position)
                        }

                        9 -> {
                            bitMask = bitMask or 0b1000000000
                            _duration = input.decodeNullableSerializableElement(descriptor, 9, LongSerializer, _duration)
                        }

                        // Index 10 ("background") fills _thumbnailBig.
                        10 -> {
                            bitMask = bitMask or 0b10000000000
                            _thumbnailBig = input.decodeNullableSerializableElement(
                                descriptor, 10, StringSerializer, _thumbnailBig
                            )
                        }

                        11 -> {
                            bitMask = bitMask or 0b100000000000
                            _category = input.decodeNullableSerializableElement(
                                descriptor, 11, StringSerializer, _category
                            )
                        }

                        // Index 12 is the last element. Any larger index reaches the else branch
                        // and throws UnknownFieldException before endStructure is called.
                        12 -> {
                            bitMask = bitMask or 0b1000000000000
                            _epgType = input.decodeNullableSerializableElement(
                                descriptor, 12, StringSerializer, _epgType
                            )
                        }

                        else -> throw UnknownFieldException(
                            index
                        )
                    }
                }
            }

            /**
             * End listening to the decoder.
             */
            input.endStructure(descriptor)

            /**
             * Create an instance of this class from the values that have been read from the decoder,
             * including the ones of the parent properties.
             */
            return HistoryEpgAssetDetailsInfo(
                bitMask,
                _id,
                _parentName,
                _name,
                _plot,
                _genres,
                _ratings,
                _years,
                _ageLimit,
                _position,
                _duration,
                _thumbnailBig,
                _category,
                _epgType,
                null
            )
        }

        /**
         * write must run between beginStructure and endStructure. write, not this method, decides
         * which elements are skipped.
         */
        override fun serialize(
            encoder: Encoder,
            value: HistoryEpgAssetDetailsInfo
        ) {

            val output = encoder.beginStructure(descriptor)

            write(value, output, descriptor)

            /**
             * Let the encoder know that we are done serializing.
             */
            output.endStructure(descriptor)
        }
    }
}
