/*
 * Converts a LayoutMode to and from a single string for kotlinx.serialization, writing its id and
 * rebuilding the value with LayoutMode.fromId.
 */
package com.selnolix.model.stripe

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@androidx.annotation.Keep
internal object ItemSelectorStyleSerializer : KSerializer<LayoutMode> {
    /**
     * A primitive string descriptor makes formats such as JSON emit a bare string, not an object.
     */
    override val descriptor = PrimitiveSerialDescriptor(
        "ItemSelectorStyleSerializer",
        PrimitiveKind.STRING
    )

    override fun deserialize(decoder: Decoder): LayoutMode {
        return LayoutMode.fromId(decoder.decodeString())
    }

    override fun serialize(encoder: Encoder, value: LayoutMode) {
        encoder.encodeString(value.id)
    }
}
