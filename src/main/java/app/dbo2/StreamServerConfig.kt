/*
 * Pairs a stream server value with its title, converts the pair to a StreamServer, and serializes
 * it as a two-element structure. serialize hands off to companion write, which skips empty strings
 * unless the format asks for defaults. deserialize records the elements it saw in a mask and
 * passes it to the mask constructor, which resets every unseen field to empty. Indices 0 (value)
 * and 1 (title) and mask bits 1 and 2 must stay aligned across write, the descriptor and
 * deserialize.
 */
@file:OptIn(InternalSerializationApi::class)

package app.dbo2

import com.selnolix.model.subscriptions.StreamServer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor

@Serializable(with = StreamServerConfig.StreamServerConfigSerializer::class)
class StreamServerConfig {

    var value: String = ""

    var title: String = ""

    constructor()

    // Used by the serializer: each bit of seen1 marks a field that was present in the input
    constructor(seen1: Int, value: String, title: String) {
        // Example: seen1 = 2 keeps title and sets value to "", even if a value was passed.
        this.value = if (0 != seen1 and 1) value else ""
        this.title = if (0 != seen1 and 2) title else ""
    }

    /**
     * The arguments are positional: value fills StreamServer's first parameter and title its
     * second.
     */
    fun toStreamServer(): StreamServer = StreamServer(value, title)


    companion object {

        private val instance = StreamServerConfig()

        // Writes a field only when it differs from its default or the format asks for defaults
        @JvmStatic
        fun write(self: StreamServerConfig, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            // An empty value is left out and decodes back as "", so an empty value and a missing
            // one read the same.
            if (output.shouldEncodeElementDefault(serialDesc, 0) || self.value != "") {
                output.encodeStringElement(serialDesc, 0, self.value)
            }

            if (output.shouldEncodeElementDefault(serialDesc, 1) || self.title != "") {
                output.encodeStringElement(serialDesc, 1, self.title)
            }
        }
    }

    internal object StreamServerConfigSerializer : GeneratedSerializer<StreamServerConfig> {
        /**
         * The serial name and element names fix the encoded keys; changing them stops data written
         * earlier from matching.
         */
        override val descriptor: SerialDescriptor =
            buildClassSerialDescriptor("com.selnolix.model.core.StreamServerDbo") {
                    element("value", String.serializer().descriptor, isOptional = true)
                    element("title", String.serializer().descriptor, isOptional = true)
                }

        override fun childSerializers(): Array<KSerializer<*>> =
            arrayOf(String.serializer(), String.serializer())

        override fun serialize(encoder: Encoder, value: StreamServerConfig) {
            val descriptor = descriptor
            val output = encoder.beginStructure(descriptor)
            write(value, output, descriptor)
            output.endStructure(descriptor)
        }

        override fun deserialize(decoder: Decoder): StreamServerConfig {
            var mask = 0
            val descriptor = descriptor
            val composite = decoder.beginStructure(descriptor)
            var decoded0: String? = null
            var decoded1: String? = null
            // A sequential format delivers both elements in order, which gives mask 3.
            if (composite.decodeSequentially()) {
                decoded0 = composite.decodeStringElement(descriptor, 0)
                mask = mask or 1
                decoded1 = composite.decodeStringElement(descriptor, 1)
                mask = mask or 2
            } else {
                var elementIdx = 0
                var cond = true
                // Reads indices until -1. A missing element keeps null and its bit stays clear, a
                // repeat overwrites the earlier value, and any index other than 0 or 1 throws.
                while (cond) {
                    elementIdx = composite.decodeElementIndex(descriptor)
                    when (elementIdx) {
                        -1 -> cond = false
                        0 -> {
                            decoded0 = composite.decodeStringElement(
                                descriptor,
                                0
                            )
                            mask = mask or 1
                        }
                        1 -> {
                            decoded1 = composite.decodeStringElement(
                                descriptor,
                                1
                            )
                            mask = mask or 2
                        }
                        else -> throw SerializationException("Unknown field $elementIdx")
                    }
                }
            }

            composite.endStructure(descriptor)
            // Example: input with only title "X" gives mask 2, value "" and title "X".
            val result =
                StreamServerConfig(
                    mask,
                    decoded0 ?: "",
                    decoded1 ?: ""
                )

            return result
        }
    }

}
