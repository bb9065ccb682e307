/*
 * Maps one EPG history entry to and from kotlinx.serialization structures as four optional
 * elements. "id" and "source" are received and written by the BaseHistoryItem parent. "details"
 * and "_links" nest the HistoryEpgAssetDetailsInfo and EpgHistoryListItemLinks structures.
 * AssetSerializer reads each element into a local, tracks seen indices in a 4-bit mask, and
 * delegates the nested objects to DetailsSerializer and LinksSerializer. The bitmask constructor
 * then fills absent objects with those classes' shared defaults. Encoding runs serialize, then the
 * companion's write, then the parent's write and the nested serializers.
 */
package epg.history

import history.data.BaseHistoryItem
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.SerializationConstructorMarker
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.builtins.nullable

@Serializable
open class HistoryEpgAssetInfo : BaseHistoryItem {

    /**
     * Holds "details" (index 2). It is the shared default when the element is absent and null
     * after an explicit null; assetDetails hides the null by returning the default.
     */
    private var detailsOrNull: HistoryEpgAssetDetailsInfo? = HistoryEpgAssetDetailsInfo.default

    override val assetDetails: HistoryEpgAssetDetailsInfo
        get() = detailsOrNull ?: HistoryEpgAssetDetailsInfo.default

    /**
     * Holds "_links" (index 3) under the same rules, falling back to
     * EpgHistoryListItemLinks.instance.
     */
    private var linksOrNull: EpgHistoryListItemLinks? = EpgHistoryListItemLinks.instance

    override val links: EpgHistoryListItemLinks
        get() = linksOrNull ?: EpgHistoryListItemLinks.instance

    companion object {
        /**
         * Writes the elements of [self]; those still at their default value are written only
         * if the encoder asks for defaults.
         */
        @JvmStatic
        fun write(self: HistoryEpgAssetInfo, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            // The parent writes indices 0 and 1 first, so the indices below must follow the
            // descriptor order.
            BaseHistoryItem.write(self, output, serialDesc)
            // "details" is skipped only when it still equals the shared default and defaults are
            // not requested. Otherwise it is written through DetailsSerializer, which runs that
            // class's own write.
            if (output.shouldEncodeElementDefault(serialDesc, 2) ||
                self.detailsOrNull != HistoryEpgAssetDetailsInfo.default
            ) {
                output.encodeNullableSerializableElement(
                    serialDesc, 2, HistoryEpgAssetDetailsInfo.DetailsSerializer, self.detailsOrNull
                )
            }
            // The same rule applies to "_links" at index 3, written through LinksSerializer. A
            // null field is written as an explicit null.
            if (output.shouldEncodeElementDefault(serialDesc, 3) ||
                self.linksOrNull != EpgHistoryListItemLinks.instance
            ) {
                output.encodeNullableSerializableElement(
                    serialDesc, 3, EpgHistoryListItemLinks.LinksSerializer, self.linksOrNull
                )
            }
        }

        fun serializer(): KSerializer<HistoryEpgAssetInfo> = HistoryEpgAssetInfo.AssetSerializer
    }

    /**
     * deserialize calls this with bit 2 (0b0100) for "details" and bit 3 (0b1000) for "_links".
     * seen1, _parentId and _source go to the parent. Example: input with only "id" and "_links"
     * gives seen1 0b1001, so details takes HistoryEpgAssetDetailsInfo.default and links takes the
     * decoded object.
     */
    constructor(
        seen1: Int,
        _parentId: String?,
        _source: String?,
        _details: HistoryEpgAssetDetailsInfo?,
        _links: EpgHistoryListItemLinks?,
        serializationConstructorMarker: SerializationConstructorMarker?
    ) : super(seen1, _parentId, _source, serializationConstructorMarker) {
        detailsOrNull = if ((seen1 and 0b0100) == 0) HistoryEpgAssetDetailsInfo.default else _details
        linksOrNull = if ((seen1 and 0b1000) == 0) EpgHistoryListItemLinks.instance else _links
    }

    /**
     * Its indices 0 to 3 must line up across the descriptor, childSerializers, deserialize, the
     * constructor bits and write.
     */
    internal object AssetSerializer : GeneratedSerializer<HistoryEpgAssetInfo> {

        override val descriptor: SerialDescriptor =
            PluginGeneratedSerialDescriptor(
                serialName = "com.selnolix.central.v2.utils.data.history.epg.HistoryEpgAssetInfo",
                generatedSerializer = this,
                elementsCount = 4
            ).apply {
                addElement("id", true)
                addElement("source", true)
                addElement("details", true)
                addElement("_links", true)
            }

        /**
         * The two nested serializers are wrapped as nullable, so "details" and "_links" may arrive
         * as null.
         */
        override fun childSerializers(): Array<KSerializer<*>> {

            return arrayOf(
                StringSerializer.nullable,
                StringSerializer.nullable,
                HistoryEpgAssetDetailsInfo.DetailsSerializer.nullable,
                EpgHistoryListItemLinks.LinksSerializer.nullable
            )
        }

        /**
         * Any element may be missing. An empty object yields bitMask 0, and every field then takes
         * its default.
         */
        override fun deserialize(decoder: Decoder): HistoryEpgAssetInfo {
            val input: CompositeDecoder = decoder.beginStructure(descriptor)

            // Initialize a value for each type of entity that needs to be deserialized.

            var bitMask = 0
            var _id: String? = null
            var _source: String? = null
            var _details: HistoryEpgAssetDetailsInfo? = null
            var _links: EpgHistoryListItemLinks? = null

            // Sequential mode reads all four elements in order and marks them all as seen
            // (0b1111).
            if (input.decodeSequentially()) {
                // The elements come in order, so read all of them one after another.
                _id = input.decodeNullableSerializableElement(descriptor, 0, StringSerializer, null)
                _source = input.decodeNullableSerializableElement(descriptor, 1, StringSerializer, null)
                _details = input.decodeNullableSerializableElement(descriptor, 2, HistoryEpgAssetDetailsInfo.DetailsSerializer, null)
                _links = input.decodeNullableSerializableElement(descriptor, 3, EpgHistoryListItemLinks.LinksSerializer, null)
                bitMask = 0b1111
            } else {
                // Start listening to the decoder...

                loop@ while (true) {
                    // Indices arrive in whatever order the input presents them, and each one sets
                    // its bit. A repeated key replaces the earlier local. An index above 3 throws
                    // UnknownFieldException.
                    when (val index = input.decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break@loop
                        0 -> {
                            bitMask = bitMask or 0b0001
                            _id = input.decodeNullableSerializableElement(descriptor, 0, StringSerializer, _id)
                        }
                        1 -> {
                            bitMask = bitMask or 0b0010
                            _source = input.decodeNullableSerializableElement(descriptor, 1, StringSerializer, _source)
                        }
                        2 -> {
                            bitMask = bitMask or 0b0100
                            _details = input.decodeNullableSerializableElement(descriptor, 2, HistoryEpgAssetDetailsInfo.DetailsSerializer, _details)
                        }
                        3 -> {
                            bitMask = bitMask or 0b1000
                            _links = input.decodeNullableSerializableElement(descriptor, 3, EpgHistoryListItemLinks.LinksSerializer, _links)
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
            }

            // End listening to the decoder.

            input.endStructure(descriptor)

            // Create an instance of the class to be returned.

            return HistoryEpgAssetInfo(
                bitMask, _id, _source, _details, _links, null
            )
        }

        /**
         * write must run between beginStructure and endStructure. The nested details and links
         * serializers open and close their own structures inside it.
         */
        override fun serialize(encoder: Encoder, value: HistoryEpgAssetInfo) {
            val output = encoder.beginStructure(descriptor)

            write(value, output, descriptor)

            // Let the encoder know that we are done serializing.

            output.endStructure(descriptor)
        }
    }
}
