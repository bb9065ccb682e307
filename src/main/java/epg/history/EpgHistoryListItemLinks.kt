/*
 * Maps the links object of an EPG history item to and from kotlinx.serialization structures, using
 * three optional elements. "content" is passed to the parent class, while "play" and "blue_button"
 * are held here. LinksSerializer drives both directions. deserialize collects each element into a
 * local and records the seen indices in a bitmask, then hands both to the bitmask constructor,
 * which keeps absent elements at CommandInfo.getInstance(). serialize opens a structure and calls
 * write, which lets the parent write index 0 before this class writes indices 1 and 2. The public
 * getters fall back to CommandInfo.getInstance() when a link was decoded as an explicit null.
 */
package epg.history

import app.command.CommandInfo
import history.data.BaseHistoryListItemLinksInfo
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.SerializationConstructorMarker

/**
 * E.G.
 *  "_links": {
 *              "content": {...},
 *              "play": {...},
 *              "blue_button": {...},
 *           }
 */
@Serializable
class EpgHistoryListItemLinks : BaseHistoryListItemLinksInfo {

    /**
     * Holds the "play" element (index 1). It stays at CommandInfo.getInstance() when the element
     * is absent, but becomes null when the input carries an explicit null, so readers go through
     * playbackLink.
     */
    private var playbackLinkOrNull: CommandInfo? = CommandInfo.getInstance()

    /**
     * Never null: an explicitly decoded null is replaced by CommandInfo.getInstance() on each
     * read.
     */
    val playbackLink: CommandInfo
        get() = playbackLinkOrNull ?: CommandInfo.getInstance()

    /**
     * Holds the "blue_button" element (index 2), with the same absent and null rules as
     * playbackLinkOrNull.
     */
    private var episodesLinkOrNull: CommandInfo? = CommandInfo.getInstance()

    val episodesLink: CommandInfo
        get() = episodesLinkOrNull ?: CommandInfo.getInstance()

    companion object {
        /**
         * Default instance of this class.
         * It is used as the value wherever an object of this class has not been provided.
         */
        private val defaultInstance: EpgHistoryListItemLinks = EpgHistoryListItemLinks()

        // The shared default that HistoryEpgAssetInfo falls back to for its links. Its write
        // compares against this object to decide whether "_links" can be skipped.
        val instance: EpgHistoryListItemLinks
            get() = defaultInstance

        /**
         * Writes the elements of [self]; those still at their default value are written only
         * if the encoder asks for defaults.
         */
        @JvmStatic
        fun write(self: EpgHistoryListItemLinks, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            // The parent writes its own elements first, including index 0 ("content"). The indices
            // used below must stay aligned with the descriptor in LinksSerializer.
            BaseHistoryListItemLinksInfo.write(self, output, serialDesc)
            // A null link differs from the default instance, so it is written as an explicit null.
            // It decodes back to a null field, whose getter then yields the default.
            if (output.shouldEncodeElementDefault(serialDesc, 1) ||
                self.playbackLinkOrNull != CommandInfo.getInstance()
            ) {
                output.encodeNullableSerializableElement(
                    serialDesc, 1, CommandInfo.Serializer, self.playbackLinkOrNull
                )
            }
            // The same rule applies to "blue_button" at index 2. Writing index 1 before index 2
            // follows the descriptor order.
            if (output.shouldEncodeElementDefault(serialDesc, 2) ||
                self.episodesLinkOrNull != CommandInfo.getInstance()
            ) {
                output.encodeNullableSerializableElement(
                    serialDesc, 2, CommandInfo.Serializer, self.episodesLinkOrNull
                )
            }
        }

        // Returns the same LinksSerializer object that HistoryEpgAssetInfo uses for its "_links"
        // element.
        fun serializer(): KSerializer<EpgHistoryListItemLinks> = EpgHistoryListItemLinks.LinksSerializer
    }

    /**
     * Every link starts at CommandInfo.getInstance(), and the companion's defaultInstance is built
     * through this constructor.
     */
    constructor() : super()

    /**
     * Used by deserialize. In seen1, bit 0 is "content", bit 1 is "play" and bit 2 is
     * "blue_button". seen1 and _detailsLink go to the parent. Here, a clear bit restores the
     * default and a set bit stores the decoded value, null included. Example: {"play": null} gives
     * seen1 0b0010, so playbackLinkOrNull becomes null and episodesLinkOrNull stays at the
     * default.
     */
    constructor(
        seen1: Int,
        _detailsLink: CommandInfo?,
        _playbackLink: CommandInfo?,
        _episodes_link: CommandInfo?,
        serializationConstructorMarker: SerializationConstructorMarker?
    ) : super(seen1, _detailsLink, serializationConstructorMarker) {
        playbackLinkOrNull = if ((seen1 and 0b0010) == 0) CommandInfo.getInstance() else _playbackLink
        episodesLinkOrNull = if ((seen1 and 0b0100) == 0) CommandInfo.getInstance() else _episodes_link
    }

    /**
     * Element indices 0, 1 and 2 are shared by the descriptor, childSerializers, deserialize, the
     * bitmask constructor and write. Adding or reordering an element means changing all of them
     * together.
     */
    internal object LinksSerializer : GeneratedSerializer<EpgHistoryListItemLinks> {

        /**
         * All three elements are added as optional (second argument true), so any of them may be
         * absent from the input.
         */
        override val descriptor: SerialDescriptor =
            PluginGeneratedSerialDescriptor(
                serialName = "com.selnolix.central.v2.utils.data.history.epg.EpgHistoryListItemLinksInfo",
                generatedSerializer = this,
                elementsCount = 3
            ).apply {
                // '_detailsLink' is named 'content' (declared in parent i.e 'BaseHistoryListItemLinksInfo')
                addElement("content", true)
                // Index 1, stored in playbackLinkOrNull.
                addElement("play", true)
                // Index 2, stored in episodesLinkOrNull.
                addElement("blue_button", true)
            }

        /**
         * One nullable CommandInfo serializer per element, in descriptor order, so each link may
         * be written or read as null.
         */
        override fun childSerializers(): Array<KSerializer<*>> {

            return arrayOf(
                // '_detailsLink' is named 'content' (declared in parent i.e 'BaseHistoryListItemLinksInfo')
                CommandInfo.Serializer.nullable,
                CommandInfo.Serializer.nullable,
                CommandInfo.Serializer.nullable
            )
        }

        /**
         * Any element may be missing. An empty object yields bitMask 0, and the constructor then
         * gives every link its default.
         */
        override fun deserialize(decoder: Decoder): EpgHistoryListItemLinks {

            val input: CompositeDecoder = decoder.beginStructure(descriptor)

            // Initialize a value for each type of entity that needs to be deserialized.
            var bitMask = 0
            var _detailsLink: CommandInfo? = null
            var _playbackLink: CommandInfo? = null
            var _episodesLink: CommandInfo? = null

            // In sequential mode, every element is read in index order without asking for indices,
            // so all three bits are marked as seen.
            if (input.decodeSequentially()) {
                // The elements come in order, so read all of them one after another.
                _detailsLink = input.decodeNullableSerializableElement(descriptor, 0, CommandInfo.Serializer, null)
                _playbackLink = input.decodeNullableSerializableElement(descriptor, 1, CommandInfo.Serializer, null)
                _episodesLink = input.decodeNullableSerializableElement(descriptor, 2, CommandInfo.Serializer, null)
                bitMask = 0b0111
            } else {
                // Start listening to the decoder...
                loop@ while (true) {
                    // Each case sets its bit and passes the value read so far as the old value. A
                    // repeated key replaces the earlier local. An index above 2 throws
                    // UnknownFieldException before endStructure is reached.
                    when (val index = input.decodeElementIndex(descriptor)) {

                        CompositeDecoder.DECODE_DONE -> break@loop

                        0 -> {
                            bitMask = bitMask or 0b0001
                            _detailsLink = input.decodeNullableSerializableElement(
                                descriptor, 0,
                                CommandInfo.Serializer,
                                _detailsLink
                            )
                        }

                        1 -> {
                            bitMask = bitMask or 0b0010
                            _playbackLink = input.decodeNullableSerializableElement(
                                descriptor, 1,
                                CommandInfo.Serializer,
                                _playbackLink
                            )
                        }

                        2 -> {
                            bitMask = bitMask or 0b0100
                            _episodesLink = input.decodeNullableSerializableElement(
                                descriptor, 2,
                                CommandInfo.Serializer,
                                _episodesLink
                            )
                        }

                        else -> throw UnknownFieldException(
                            index
                        )
                    }
                }
            }

            // End listening to the decoder.
            input.endStructure(descriptor)

            // Create an instance of the class to be returned.
            return EpgHistoryListItemLinks(
                bitMask, _detailsLink, _playbackLink, _episodesLink, null
            )
        }

        /**
         * write must run between beginStructure and endStructure. write, not this method, decides
         * which elements are skipped.
         */
        override fun serialize(encoder: Encoder, value: EpgHistoryListItemLinks) {

            val output = encoder.beginStructure(descriptor)

            write(value, output, descriptor)

            // Let the encoder know that we are done serializing.
            output.endStructure(descriptor)
        }
    }
}
